/*
 * Shows a radio live program screen whose only content, once its view is parsed, is an empty-state
 * view with the no-radio-program message.
 */
package com.talralio.mediapro.module.radio

import android.os.Bundle

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.widget.EmptyView

class RadioLiveProgramListFragment : CFragment() {
    private lateinit var mEmptyView: EmptyView

    override fun getContentViewResId(): Int {
        return R.layout.radio_live_program_list_fragment
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Throws if the view is absent, because mEmptyView must be assigned before
        // onParseViewComplete reads it.
        val view = this.view ?: throw Error()
        this.mEmptyView = view.findViewById(R.id.empty_view)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // The callback given to show is empty, so the empty state triggers no action.
        this.mEmptyView
                .show(R.string.no_data_radio_program) {

                }
    }
}
