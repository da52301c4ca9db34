/*
 * Map action that leaves the HashMap unchanged, for replies with nothing to store.
 */
package com.talralio.guilin.enjoy.personal.readers

object NoOpMapAction : (HashMap<String, Any>) -> Unit {

    override fun invoke(map: HashMap<String, Any>) {}

}
