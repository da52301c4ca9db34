/*
 * Caches paged module lists per module in memory, fetched via the "MODULE.LIST" loader. initialize
 * returns the cached list or falls back to refresh, which requests a fresh first page; loadMore
 * requests the following page and needs a prior successful refresh. Results update the shared maps
 * before details runs; failures report the last stored hasNext.
 */
package com.talralio.mediapro.module.news.channel.data

import android.content.Context
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.alribex.library.anko.bean
import com.alribex.library.anko.string

object DataCenter {

    /**
     * Cached list per module; filled by refresh, and later responses are passed to setup on the
     * stored object.
     */
    private val mModuleListMAP = mutableMapOf<ModuleTypeENUM, ModuleListVO>()
    // Last known "has next page" state per module, reported to the failure callback
    private val mMoreMAP = mutableMapOf<ModuleTypeENUM, Boolean>()

    fun initialize(context: Context?,
                   key: ModuleTypeENUM,
                   details: (hasNext: Boolean, items: List<ModuleItemVO>)->Unit,
                   failed: (hasNext: Boolean)->Unit) {
        val value = mModuleListMAP[key]
        // A cache hit answers synchronously from the cached page state without any request.
        if (value != null) {
            details(value.page.hasNext, value.list)
            return
        }

        refresh(context, key, details, failed)
    }

    fun refresh(context: Context?,
                key: ModuleTypeENUM,
                details: (hasNext: Boolean, items: List<ModuleItemVO>)->Unit,
                failed: (hasNext: Boolean)->Unit) {
        // With a null context nothing is requested and neither callback runs.
        context?.loader("MODULE.LIST") {
            params {
                string(key.name)
                bean(CLoader.Page())
            }
            completion {
                val value = it.bean<ModuleListVO>()
                // The first response is stored as is; later ones go to setup on the existing
                // object.
                if (mModuleListMAP[key] == null) {
                    mModuleListMAP[key] = value
                } else {
                    mModuleListMAP[key]?.setup(value)
                }
                mMoreMAP[key] = value.page.hasNext
                details(value.page.hasNext, value.list)
            }
            // Before any success the stored flag is absent, so failed receives false.
            failed {_, _ ->
                failed(mMoreMAP[key] ?: false)
            }
            request()
        }
    }

    fun loadMore(context: Context?,
                 key: ModuleTypeENUM,
                 details: (hasNext: Boolean, items: List<ModuleItemVO>)->Unit,
                 failed: (hasNext: Boolean)->Unit) {

        // Without a cached list, meaning no earlier successful refresh, it returns without calling
        // either callback.
        val value = mModuleListMAP[key] ?: return
        if (!value.page.hasNext) {
            details(false, arrayListOf())
            return
        }

        context?.loader("MODULE.LIST") {
            params {
                string(key.name)
                bean(value.page.next)
            }
            failed {_, _ ->
               failed(mMoreMAP[key] ?: false)
            }
            completion {
                val result = it.bean<ModuleListVO>()
                mModuleListMAP[key]?.setup(result)
                mMoreMAP[key] = result.page.hasNext
                details(result.page.hasNext, result.list)
            }
            request()
        }

    }

}
