/*
 * Builds sample news objects and turns loosely typed items into concrete news subclasses. The
 * create functions set fixed titles, current timestamps and type codes that match what parseNews
 * dispatches on: 1 for Banner, 3 for Images, 4 for ImageNews. parseNews serializes each item to
 * JSON with KJsonUtils, reads it once as News only to learn its type, then reads the same JSON
 * again as the matching subclass.
 */
package com.talralio.guilin.enjoy.news.been

import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

object NewsTest {
    /**
     * Produces a Banner with three child images, ids 1 to 3, each created with a null url.
     */
    fun createBanner(id: Long): Banner {
        val banner = Banner()
        banner.id = id
        banner.type = 1
        banner.images.add(createImage(1, "这是一个新闻标题"))
        banner.images.add(createImage(2, "这是一个新闻标题"))
        banner.images.add(createImage(3, "这是一个新闻标题"))
        return banner
    }

    fun createImageNews(id: Long): ImageNews {
        val imageNews = ImageNews()
        imageNews.id = id
        imageNews.type = 4
        imageNews.title = "这是一个新闻标题"
        imageNews.time = System.currentTimeMillis()
        return imageNews
    }

    fun createImages(id: Long): Images {
        val images = Images()
        images.title = "这是一个新闻标题"
        images.time = System.currentTimeMillis()
        images.id = id
        images.type = 3
        images.urls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1528461576776&di=cd18aef81cc0ae9b6bebe8a6e869b411&imgtype=0&src=http%3A%2F%2Fwww.5857.com%2Fuploadfile%2F2016%2F1014%2F20161014051013926.jpg")
        images.urls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1528461576776&di=78fff115664fecd8ecf9bbb44c26acf2&imgtype=0&src=http%3A%2F%2Flife.southmoney.com%2Ftuwen%2FUploadFiles_6871%2F201804%2F20180426145751471.jpg")
        images.urls.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1528461576775&di=d974116636935b96168f01e3bc7ee1e4&imgtype=0&src=http%3A%2F%2Fimg.kutoo8.com%2Fupload%2Fimage%2F88393951%2F19_134x200.jpg")
        return images
    }

    /**
     * url defaults to null and is handed to the Image constructor as is.
     */
    fun createImage(id: Long, title: String, url: String? = null): Image {
        val image = Image(url)
        image.title = title
        image.id = id
        return image
    }

    /**
     * Output keeps input order and drops items that fail to parse or whose type is not 1, 3 or 4;
     * for example, an input whose types are 1, 2 and 4 yields two entries.
     */
    fun parseNews(anyList: ArrayList<Any>): ArrayList<News> {
        val list = arrayListOf<News>()
        // Adds only items that could be parsed
        val addNews: (News?) -> Unit = { if (it != null) list.add(it) }
        for (i in 0 until anyList.size) {
            val json = KJsonUtils.toJson(anyList[i])
            val news: News? = if (KJsonUtils.canUse(json)) Gson().fromJson(json, News::class.java) else null
            when (news?.type) {
                1 -> addNews(if (KJsonUtils.canUse(json)) Gson().fromJson(json, Banner::class.java) else null)
                3 -> addNews(if (KJsonUtils.canUse(json)) Gson().fromJson(json, Images::class.java) else null)
                4 -> addNews(if (KJsonUtils.canUse(json)) Gson().fromJson(json, ImageNews::class.java) else null)
            }
        }

        return list
    }
}
