package com.talralio.mediapro.module.material

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.alribex.library.anko.getUniqueID
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.github.elrevex.krouter.api.core.KRouter
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.news.making.enum_.MaterialLibTypeENUM
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The material library: the common library shows its folders, and a folder opens on its pictures and sub-folders. */
@RunWith(RobolectricTestRunner::class)
class MaterialTest {
    @Before
    fun server() {
        AppRun.server
    }

    private fun signIn(account: String) {
        val app = RuntimeEnvironment.getApplication()
        app.loader("LOGIN.PASSWORD").params {
            string(account)
            stringI("123456")
            stringII(app.getUniqueID())
        }.request()
        assertTrue(AppRun.waitFor { UserVO.getLocalVO() != null })
    }

    private fun open(route: String, extras: Bundle): ResourceFragment {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        KRouter.create(route).withAll(extras).request(host)
        val intent = shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        return (screen as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ResourceFragment>().first()
    }

    @Test
    fun theCommonLibraryShowsItsFoldersAndAFolderItsPictures() {
        signIn("guilin")
        val library = open("APP.ROUTE.MATERIAL.RESOURCE.ACTIVITY", Bundle().apply { serializableI(MaterialLibTypeENUM.common) })
        assertTrue(AppRun.waitFor { library.list.any { it.dirs?.name == "风景图片" } })

        val folder = library.list.first { it.dirs?.name == "风景图片" }
        val children = open("APP.ROUTE.MATERIAL.CHILDREN.ACTIVITY", Bundle().apply { serializable(folder) })
        assertTrue(AppRun.waitFor { children.list.any { it.files?.name == "象鼻山.png" } })
        assertTrue(children.list.any { it.dirs?.name == "漓江" })
    }
}
