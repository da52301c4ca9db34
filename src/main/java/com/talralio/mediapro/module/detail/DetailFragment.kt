/*
 * Concrete detail fragment that adds nothing to DetailAbstractFragment.
 */
package com.talralio.mediapro.module.detail

class DetailFragment: DetailAbstractFragment() {
}
