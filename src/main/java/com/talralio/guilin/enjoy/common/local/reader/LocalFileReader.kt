/*
 * Extends CReader and overrides onRequest with an empty body, so the helper, key and params it
 * receives go unused.
 */
package com.talralio.guilin.enjoy.common.local.reader

import com.talralio.guilin.enjoy.base.models.CReader
import com.alribex.library.reader.api.core.KDelReader

class LocalFileReader : CReader() {

    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
    }
}
