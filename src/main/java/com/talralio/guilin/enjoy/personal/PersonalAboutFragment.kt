/*
 * Shows a fixed description text in one TextView. onParseView finds the view and
 * onParseViewComplete fills it, so the lateinit field must be set before the text is assigned.
 */
package com.talralio.guilin.enjoy.personal

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragment

class PersonalAboutFragment : CFragment() {
    private lateinit var aboutTextView: TextView
    override fun getContentViewResId(): Int = R.layout.fragment_personal_about

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // If view is null or the id is absent, the cast to a non-null TextView throws, so this
        // lookup needs the content layout already inflated.
        aboutTextView = view?.findViewById<TextView>(R.id.personal_about) as TextView
    }

    /**
     * Suppresses the lint warning about assigning a literal string rather than a string resource.
     */
    @SuppressLint("SetTextI18n")
    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Each paragraph starts with four spaces, and paragraphs are separated by blank lines.
        aboutTextView.text = "    示例网（demo-tv.example）是示例电视台旗下网站。2007年3月建立并试运行，是经自治区党委宣传部批准的的桂林市三家新闻网站之一，以及本市市区唯一的视听节目网站，集新闻、信息、娱乐、电子商务为一体，是我市重要的同城信息门户和综合性网络媒体。依托示例电视台和十一县电视台强大采编力量的支持，示例网网站内容不断丰富，浏览量稳步上升，迅速成长为影响力日渐扩大的第四媒体。\n\n    demo-tv.example目前已实现《桂林新闻》、《身边》、《板路》、《午间》、《影象桂林》等新闻、专题节目及时视频点播，并可查询、观看历年来的节目；深圳广电集团与桂林人民广播电台合作打造的飞扬883交通旅游音乐广播由本网站实时全天候直播。《桂林广播电视报》也即将在本站推出数字报。由此，示例网将集合广播、电视、报纸、网络于一身，成为我市最具特色的新型媒体。\n\n    此外网站对本市或本台的重点栏目、活动、特别报道、大赛晚会等制作网上视频直播、点播或专门网页，及时满足用户需求。 2008年6月6日示例网首次向全球直播了北京奥运会火炬桂林传递活动，五大洲网友蜂拥而至，几乎挤爆服务器。2008年，示例电视台与深圳卫视联合举办的《饭没了秀》魔力宝宝桂林选拔赛由本网站担任活动官方网站，该项活动的专门网页一个月浏览量近10万人次。\n\n    2009年9月，示例网全新改版，改版后的示例网重点建设电视指南、新闻、博客、百科、房产、电视剧、电影、美食、商城、公益、社区、网络电视、商务等内容版块；加大视频直播与点播等特色服务；引入主持人博客、播客和示例社区等互动新概念。\n\n    示例网（demo-tv.example）正不断借助互联网新技术研发网络媒体的新内容、新功能、新服务，计划逐步建立包括网站、手机、PC客户终端等在内的、覆盖面更广的新媒体服务平台。全新的示例网（demo-tv.example）计划用3至5年时间，全面加强电子商务和信息集成服务，努力打造成为国内强大的同城信息网站、杰出的城市多媒体门户网站，成为全世界了解桂林的窗口。"
    }
}
