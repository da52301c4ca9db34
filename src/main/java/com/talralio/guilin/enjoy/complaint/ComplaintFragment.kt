/*
 * Shows a complaint form of ten check boxes and a free-text reason, and on confirmation sends the
 * choices out as a "complaint" event. onParseView binds the widgets from the layout and must run
 * before onParseViewComplete, because the click handlers there read those lateinit fields. Tapping
 * the reason field opens an input helper, and its result replaces the field's text. Tapping
 * confirm gathers the labels of the checked boxes in box order, plus any non-empty reason, and
 * logs them. It then copies the complaint bean and type from the fragment's params into the event
 * and makes the confirm view unclickable.
 */
package com.talralio.guilin.enjoy.complaint

import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.widget.CheckBox
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragment
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.common.ankos.input
import com.talralio.guilin.enjoy.complaint.anko.complaintBean
import com.talralio.guilin.enjoy.complaint.anko.complaintReason
import com.talralio.guilin.enjoy.complaint.anko.complaintType
import com.alribex.library.anko.elementString
import org.jetbrains.anko.onClick

class ComplaintFragment: CFragment() {
    private lateinit var mBox1: CheckBox
    private lateinit var mBox2: CheckBox
    private lateinit var mBox3: CheckBox
    private lateinit var mBox4: CheckBox
    private lateinit var mBox5: CheckBox
    private lateinit var mBox6: CheckBox
    private lateinit var mBox7: CheckBox
    private lateinit var mBox8: CheckBox
    private lateinit var mBox9: CheckBox
    private lateinit var mBox10: CheckBox
    lateinit var mComplaintReason: TextView
    private lateinit var mSureComplaint: TextView

    override fun getContentViewResId(): Int = R.layout.complaint_fragment

    /**
     * Every lookup uses view?. followed by a non-null cast. This must therefore run once the
     * fragment's view exists: a null view, or a widget of another type at these ids, makes the
     * cast throw.
     */
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mBox1 = view?.findViewById(R.id.box1) as CheckBox

        mBox2 = view?.findViewById(R.id.box2) as CheckBox

        mBox3 = view?.findViewById(R.id.box3) as CheckBox

        mBox4 = view?.findViewById(R.id.box4) as CheckBox

        mBox5 = view?.findViewById(R.id.box5) as CheckBox

        mBox6 = view?.findViewById(R.id.box6) as CheckBox

        mBox7 = view?.findViewById(R.id.box7) as CheckBox

        mBox8 = view?.findViewById(R.id.box8) as CheckBox

        mBox9 = view?.findViewById(R.id.box9) as CheckBox

        mBox10 = view?.findViewById(R.id.box10) as CheckBox

        mComplaintReason = view?.findViewById(R.id.complaint_reason) as TextView
        // Together these four calls let the reason text wrap onto several lines from the top,
        // instead of scrolling sideways on a single line.
        mComplaintReason.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        mComplaintReason.setGravity(Gravity.TOP)
        mComplaintReason.setSingleLine(false)
        mComplaintReason.setHorizontallyScrolling(false)

        mSureComplaint = view?.findViewById(R.id.sure_complaint) as TextView
        mSureComplaint.setClickable(true)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        getToolbar()?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        getToolbar()?.setTitle(R.string.complaint)

        mComplaintReason.onClick {
            input {
                mComplaintReason.setText(it)
            }?.show()
        }

        mSureComplaint.onClick {
            // Order follows box1 to box10, then the reason. With boxes 2 and 5 checked and reason
            // "noisy", the list is [box2 label, box5 label, "noisy"].
            val list = ArrayList<String>()
            if(mBox1.isChecked) {
                list.add(mBox1.text.toString())
            }
            if(mBox2.isChecked) {
                list.add(mBox2.text.toString())
            }
            if(mBox3.isChecked) {
                list.add(mBox3.text.toString())
            }
            if(mBox4.isChecked) {
                list.add(mBox4.text.toString())
            }
            if(mBox5.isChecked) {
                list.add(mBox5.text.toString())
            }
            if(mBox6.isChecked) {
                list.add(mBox6.text.toString())
            }
            if(mBox7.isChecked) {
                list.add(mBox7.text.toString())
            }
            if(mBox8.isChecked) {
                list.add(mBox8.text.toString())
            }
            if(mBox9.isChecked) {
                list.add(mBox9.text.toString())
            }
            if(mBox10.isChecked) {
                list.add(mBox10.text.toString())
            }
            // An empty reason adds nothing. With no box checked and no reason, the list stays
            // empty and is still posted.
            if(!mComplaintReason.text.isNullOrEmpty()) {
                list.add(mComplaintReason.text.toString())
            }

            // Both values are read at tap time and captured by the event block below.
            val complaintBean = getParams().complaintBean
            val complaintType = getParams().complaintType

            list.elementString()
            // Debug trace: join the arguments with "|||| " and log them with the current thread id
            val traceArgs = arrayOf<Any?>("------------------------------list.elementString()=" + list.elementString() + "----------------------------")
            // With a single argument, the loop just sets traceMessage to that string. The
            // separator only appears between two or more arguments.
            var traceMessage: String? = null
            for (arg in traceArgs) {
                traceMessage = if (traceMessage == null) {
                    arg?.toString() ?: "null"
                } else {
                    traceMessage + "|||| " + arg
                }
            }
            Log.i(this@ComplaintFragment.toString(), " -->>  trace start thread=" + Thread.currentThread().id + "  <<--  (((" + (traceMessage ?: "null") + ")))   -->>  trace end  <<--")

            postEvent("complaint") {
                // A null bean or type is not assigned, so the event keeps its own value for that
                // field.
                if(complaintBean != null) {
                    this.complaintBean = complaintBean
                }
                if(complaintType != null) {
                    this.complaintType = complaintType
                }
                complaintReason = list.elementString()
            }

            // Turns off clicking on the confirm view once the event is posted. Nothing in this
            // file turns it back on.
            mSureComplaint.setClickable(false)
        }
    }

    override fun generateFragmentMgrI(): CFragmentMgr? = ComplaintNewsMgr()
}
