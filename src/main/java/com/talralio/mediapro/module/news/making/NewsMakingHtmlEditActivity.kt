/*
 * Edits the HTML body of a news item and uploads media for it. onParseView binds the keyboard
 * panel, then onParseViewComplete styles the toolbar, adds the save menu and hands toSetupHtml to
 * toInitEditorToolbar as a callback. toSetupHtml takes the news item from the screen params and
 * requests its content by id. Video uploads go through mVideoStrategy into upload, which posts the
 * files and returns a cover URL or null. dispatchKeyEvent lets the back key close the panel first,
 * and getImgSrc pulls media source values out of HTML.
 */
package com.talralio.mediapro.module.news.making

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.ImageView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.core.html.editor.strategies.VideoStrategy
import com.talralio.mediapro.core.html.editor.util.video.VideoInterface
import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.common.local.vo.UploadFileVO
import com.talralio.mediapro.module.news.making.vo.HtmlVo
import com.talralio.mediapro.module.news.making.vo.NewsMakingHtmlVO
import com.talralio.mediapro.module.news.making.vo.NewsMakingVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.color
import com.alribex.library.anko.list
import com.alribex.library.anko.long
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.keyboard.util.KPSwitchConflictUtil
import com.alribex.library.keyboard.widget.KPSwitchPanelLinearLayout
import com.alribex.library.widget.KToolbar

import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * @Description: 新闻制作-模块中, actvity
 */
class NewsMakingHtmlEditActivity : CActivity() {

    /**
     * Read anew from the screen params on every access; it is nullable, and toSetupHtml does
     * nothing when it is null.
     */
    private val mNewsData: NewsMakingVO?
        get() {
            return params.serializableAny()
        }


    /**
     * Assigned in onParseView; dispatchKeyEvent reads it, so a key event arriving before
     * onParseView would throw for an uninitialized lateinit property.
     */
    private lateinit var mPanelRoot: KPSwitchPanelLinearLayout

    private var scrollerAtEnd: Boolean = false

    override fun getContentViewResId(): Int =
        R.layout.news_html_fragment


    //上传文件
    fun upload(files: Array<File?>, callback: (String?) -> Unit) {

        val list    = files.toList()
        // Sends the file list and then the news module value as request params; a failed request
        // reports null, and a completed one reports the cover URL, which is also null when the
        // response bean, fileInfo or coverURL is missing.
        loader("Upload.File") { helper ->

            helper.params {
                this.list(list)
                string(ModuleTypeENUM.news.value)
            }.failed { _, _ ->
                callback(null)
            }.completion {
                val vo = it.beanAny<UploadFileVO>()
                callback(vo?.fileInfo?.coverURL)
            }.request()
        }

    }


    /**
     *  视频控制器实现
     */
    private val mVideoStrategy: VideoStrategy = object : VideoInterface {
        // Each video file is wrapped in a one-element array, and the resulting URL, or null, is
        // passed straight back to the caller's callback.
        override fun uploadVideo(file: File?, callback: (String?) -> Unit) {
            upload(arrayOf(file)) { url ->
                callback(url)
            }
        }
    } as VideoStrategy


    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        mPanelRoot = findViewById(R.id.panel_root)

    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toolbar?.apply {

            this.setBackgroundColor(this.color(R.color.colorPrimary))

            this.setNavigationIcon(R.drawable.ic_arrow_left_white)

            this.setTitle(R.string.news_edit_content_title, KToolbar.Location.Left)

            // Items from save_menu arrive in onMenuItemSelected, which matches them against
            // R.id.save_id.
            this.inflateMenu(R.menu.save_menu)

        }
        // Content loading is passed as a callback, so toSetupHtml runs only when
        // toInitEditorToolbar invokes it.
        toInitEditorToolbar {
            toSetupHtml()
        }


    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event == null) {
            return super.dispatchKeyEvent(event)
        }
        println("============--------执行事件：：：$event")
        // Only the key release is checked, so the press of BACK still goes on to super.
        if (event.action == KeyEvent.ACTION_UP) {
            //按下的如果是BACK
            if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {

                // 0 is View.VISIBLE: while the panel shows, releasing BACK hides panel and
                // keyboard and returns true, so the event is consumed and the usual back handling
                // does not run.
                if (mPanelRoot.visibility == 0) {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot)
                    return true
                }

            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun toSetupHtml() {

        val newsData = mNewsData ?: return
        val newsId = newsData.newsId
        // The news id is sent as a long param.
        loader("News.GetContent") { helper ->
            helper.params {
                long(newsId)
            }.completion {
                // An empty response shows a no-data toast and ends the completion early.
                val content = it.beanAny<HtmlVo>() ?: run {
                    toast("暂无数据")
                    return@completion
                }
                val aHtml = NewsMakingHtmlVO(null, content.htmlContent)
                // A wrapped NewsMakingHtmlVO whose content is null also ends the completion here.
                val html = aHtml.content ?: return@completion

                val baseURL = Url.baseURL()
            }.request()
        }


    }

    private fun toInitToolbarArrow() {
        val arrow: ImageView = findViewById(R.id.arrow)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onMenuItemSelected(item: MenuItem) {
        super.onMenuItemSelected(item)
        when (item.itemId) {
            R.id.save_id -> {
            }
        }
    }


    /**
     * Returns the src values of video tags first, then of img tags, each group in the order the
     * tags appear in the HTML.
     */
    private fun getImgSrc(htmlStr: String): List<String> {
        val pics: MutableList<String> = ArrayList()
        val img = "<img.*src\\s*=\\s*(.*?)[^>]*?>"

        val video = "<video.*src\\s*=\\s*(.*?)[^>]*?>"

        val p_image: Pattern
        val p_video: Pattern

        p_image = Pattern.compile(
            img,
            Pattern.CASE_INSENSITIVE
        )
        p_video = Pattern.compile(
            video,
            Pattern.CASE_INSENSITIVE
        )

        val m_video: Matcher
        val m_image: Matcher

        m_video = p_video.matcher(htmlStr)
        m_image = p_image.matcher(htmlStr)

        var video_url = ""
        var image_url = ""

        // Whole matched tags are joined with a leading comma, so the src pattern below scans one
        // string per tag type.
        while (m_video.find()) {
            val quote: String


            quote = m_video.group()
            video_url += ",$quote"
        }
        while (m_image.find()) {
            val quote: String


            quote = m_image.group()
            image_url += ",$quote"
        }

        // Captures the text after src= up to a quote, > or whitespace, skipping one optional
        // opening quote; unlike the tag patterns it has no CASE_INSENSITIVE flag, so an upper-case
        // SRC yields nothing here.
        val p_video_url = "src\\s*=\\s*\"?(.*?)(\"|>|\\s+)"

        val p = Pattern.compile(p_video_url)
        val m = p.matcher(video_url)
        val v = p.matcher(image_url)
        var quote: String
        while (m.find()) {


            quote = m.group(1)

            pics.add(quote)
        }
        while (v.find()) {

            quote = v.group(1)

            pics.add(quote)
        }

        // 取第一个 "=" 之后的部分, 再截掉后续的 "=" 与 "&" 参数
        val collect = pics.map {
            // Example: play?url=v.mp4&t=2 becomes v.mp4&t=2 after the first =, then v.mp4 after
            // both splits; a value with no = becomes an empty string.
            var videoURL = ""
            val indexVideo = it.indexOf("=")
            if (indexVideo != -1) {
                videoURL = it.substring(indexVideo + 1)
            }
            videoURL.split("=")[0].split("&")[0]
        }
        return collect
    }


    private fun toInitEditorToolbar(callback: () -> Unit) {
    }


}
