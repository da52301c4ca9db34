/*
 * Edits the basic fields of a news item (title, subtitle, keywords, channel, source, description
 * and classification) and sends them to the server as a new item or as an update. onParseView
 * binds the views and wires the classify spinner so that each selection writes its typeId into
 * mClassifyId. onParseViewComplete then starts loading the spinner from the local LitePal table,
 * filtered by the logged-in user's role, and pre-fills the fields from a NewsMakingVO in params
 * when one is present. The options menu checks the required fields and then dispatches to the add
 * or edit request through loader. On success, an EventBus event is posted and the activity
 * finishes.
 */
package com.talralio.mediapro.module.news.making

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.news.making.data.INewsFilter
import com.talralio.mediapro.module.news.making.data.NewsMakingBasicData
import com.talralio.mediapro.module.news.making.data.NewsMakingClassifySQL
import com.talralio.mediapro.module.news.making.data.NewsMakingVO
import com.talralio.mediapro.module.news.making.events.NewsAddedEvent
import com.talralio.mediapro.module.news.making.events.NewsBasicEditedEvent
import com.alribex.library.anko.bean
import com.alribex.library.anko.dip
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializableAnyII
import com.alribex.library.anko.toast
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class NewsMakingBasicEditFragment : CFragment() {

    private lateinit var mClassifySpinner: Spinner
    private lateinit var mTitleInputT: EditText
    private lateinit var mSubtitleInputT: EditText
    private lateinit var mKeywordInputT: EditText
    private lateinit var mChannelInputT: EditText
    private lateinit var mSourceInputT: EditText
    private lateinit var mDescInputT: EditText

    /**
     * Built when the fragment is constructed, so it already exists when onParseView attaches it to
     * the spinner.
     */
    private val mClassifyAdapter = InnerSpinnerAdapter<NewsMakingClassifySQL>()

    /**
     * Shared by the spinner callback, the pre-fill step and both requests. It starts at 0L and can
     * become null when the passed VO has no columnId, and in that case add and edit send nothing.
     */
    private var mClassifyId: Long? = 0L

    override fun getContentViewResId(): Int {
        return R.layout.news_add_fragment
    }

    /**
     * Re-read from params on every call; null means the screen is creating a new item rather than
     * editing one.
     */
    private fun getMNewsData(): NewsMakingVO? = params.serializableAnyII<NewsMakingVO>()

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        // Needs the fragment's root view; if the view is missing, an Error is thrown instead of a
        // null being returned.
        mClassifySpinner = (view ?: throw Error()).findViewById(R.id.type)
        // The callback also fires for the programmatic setSelection after the list loads. That
        // selection can therefore replace the columnId set during pre-fill with the typeId of the
        // selected row.
        setup(mClassifySpinner, mClassifyAdapter) { mClassifyId = it.typeId }

        mTitleInputT = (view ?: throw Error()).findViewById(R.id.title_input)
        mSubtitleInputT = (view ?: throw Error()).findViewById(R.id.subtitle_input)
        mKeywordInputT = (view ?: throw Error()).findViewById(R.id.keywords_input)
        mChannelInputT = (view ?: throw Error()).findViewById(R.id.channel_input)
        mSourceInputT = (view ?: throw Error()).findViewById(R.id.source_input)
        mDescInputT = (view ?: throw Error()).findViewById(R.id.describe_input)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // The spinner data is loaded asynchronously, so its selection lands after the pre-fill
        // below has run.
        toInitializeSpinner()

        // Without a VO the inputs stay empty, and mClassifyId keeps 0L until the spinner reports a
        // selection.
        val data = getMNewsData() ?: return

        mTitleInputT.setText(data.title)
        mSubtitleInputT.setText(data.subTitle)
        mKeywordInputT.setText(data.keywords)
        mDescInputT.setText(data.summary)
        mSourceInputT.setText(data.source)
        mChannelInputT.setText(data.channel)

        mClassifyId = getMNewsData()?.columnId

        view?.alpha = 1f
    }

    private fun toInitializeSpinner() {
        // The block receives the logged-in user, whose role id decides which classifications are
        // offered.
        UserVO.login(
            context,
            true
        ) {
            LitePal.findAllAsync(NewsMakingClassifySQL::class.java).listen { list ->
                val data: List<NewsMakingClassifySQL> = list.filter { e ->
                    e.roleIds.contains(it.role.id)
                }

                // Visibility follows the whole table, not the role-filtered list.
                mClassifySpinner.visibility = if (list.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                // Copied into a new ArrayList because toChangeList takes an ArrayList and clears
                // its own list before adding.
                mClassifyAdapter.toChangeList(ArrayList<NewsMakingClassifySQL>().apply {
                    addAll(data)
                })

                // The selection index must refer to the filtered items shown by the adapter
                val index = data.indexOfFirst { e ->
                    val vo = getMNewsData()
                    vo != null && e.typeId == vo.columnId
                }

                // For example, if the filtered rows have typeIds [3, 7] and the VO's columnId is
                // 7, the index is 1 and row 1 is selected. With no VO, or no matching row, row 0
                // is chosen.
                if (index >= 0) {
                    mClassifySpinner.setSelection(index)
                } else {
                    mClassifySpinner.setSelection(0)
                }
            }
        }
    }

    /**
     * Title, channel and source are checked in that order, and the first empty one shows a toast
     * and stops. Subtitle, keywords and description may be empty. Every path returns the
     * superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val title = mTitleInputT.text.toString()
        if (title.isEmpty()) {
            toast(R.string.news_toast_input_title)
            return super.onOptionsItemSelected(item)
        }
        val channel = mChannelInputT.text.toString()
        if (channel.isEmpty()) {
            toast(R.string.news_toast_input_channel)
            return super.onOptionsItemSelected(item)
        }
        val source = mSourceInputT.text.toString()
        if (source.isEmpty()) {
            toast(R.string.news_toast_input_source)
            return super.onOptionsItemSelected(item)
        }
        val subTitle = mSubtitleInputT.text.toString()
        val keywords = mKeywordInputT.text.toString()
        val describe = mDescInputT.text.toString()
        when (item.itemId) {
            // The arguments are passed with source before channel, matching the parameter order of
            // toAddNews and toEditNews.
            R.id.create_id -> toAddNews(title, source, channel, subTitle, keywords, describe)
            R.id.save_id -> toEditNews(title, source, channel, subTitle, keywords, describe)
        }

        return super.onOptionsItemSelected(item)
    }

    private fun toAddNews(
        title: String,
        source: String,
        channel: String,
        subTitle: String,
        keywords: String,
        describe: String
    ) {
        // When no classification id is present, nothing is sent and no message is shown.
        if (mClassifyId != null) {
            val build = NewsMakingBasicData(
                mClassifyId!!,
                title,
                source,
                channel,
                subTitle,
                keywords,
                describe
            )
            // Sends the NEWS.MAKING.ADD request with the built data as its body. A failure shows a
            // toast and leaves the screen open.
            loader(R.string.news_loading_add, "NEWS.MAKING.ADD") { helper ->
                helper.params {
                    bean(build)
                }.failed { _, _ ->
                    toast(R.string.news_toast_add_failed)
                }.completion {
                    // The response body is read back as the created NewsMakingVO and carried in
                    // NewsAddedEvent to subscribers before the activity closes.
                    val vo: NewsMakingVO = it.bean()
                    toast(R.string.news_toast_add_success)
                    EventBus.getDefault().post(NewsAddedEvent(vo))
                    activity?.finish()
                }.request()
            }
        }
    }

    private fun toEditNews(
        title: String,
        source: String,
        channel: String,
        subTitle: String,
        keywords: String,
        describe: String
    ) {
        if (mClassifyId != null) {
            val build = NewsMakingBasicData(
                mClassifyId!!,
                title,
                source,
                channel,
                subTitle,
                keywords,
                describe
            )
            // The edit request sends the newsId from params, or null when there is no VO, ahead of
            // the same body that add uses.
            loader(R.string.news_loading_save, "NEWS.MAKING.EDIT") { helper ->
                helper.params {
                    val data = getMNewsData()
                    long_(data?.newsId)
                    bean(build)
                }.completion {
                    val vo: NewsMakingVO = it.bean()
                    toast(R.string.news_toast_edit_success)
                    // Subscribers receive the server's updated copy of the item, not the local
                    // inputs.
                    EventBus.getDefault().post(NewsBasicEditedEvent(vo))
                    activity?.finish()
                }.request()
            }
        }
    }

    /**
     * Attaches the adapter and forwards the selected item, typed as T, to the callback.
     */
    private fun <T : INewsFilter> setup(
        spinner: Spinner,
        adapter: InnerSpinnerAdapter<T>,
        callback: (T) -> Unit
    ) {
        spinner.apply {
            setAdapter(adapter)
            setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The position indexes the adapter's current list, so it refers to the
                    // filtered rows.
                    callback(adapter.getItem(position))
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            })
        }
    }

    /**
     * 过滤器
     */
    inner class InnerSpinnerAdapter<T : INewsFilter> : BaseAdapter() {

        /**
         * Owned by the adapter and replaced wholesale by toChangeList; getCount, getItem and
         * getView all read it.
         */
        private val mList: ArrayList<T> = ArrayList()

        fun toChangeList(list: ArrayList<T>) {
            mList.clear()
            mList.addAll(list)
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return mList.size
        }

        override fun getItem(position: Int): T {
            return mList[position]
        }

        /**
         * Item ids are simply the positions.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new row is inflated on every call, and convertView is not reused.
            val view = LayoutInflater.from(context).inflate(R.layout.drop_item, null)
            val text = view.findViewById<TextView>(R.id.text_id)
            text.text = mList[position].text

            // The left indent grows with spinnerSTEP: a step of 2 gives dip(20) on the left, with
            // dip(5) above and below.
            text.setPadding(
                dip(mList[position].spinnerSTEP * 10),
                dip(5),
                0,
                dip(5)
            )

            return view
        }
    }
}
