/*
 * Loads a list filtered by a selected type and keeps it in step with user events. A type-selected
 * event stores the type and reloads its list, refresh repeats that read, and load-more asks for
 * the next page of the stored type. Each read goes through request with a key, and results are
 * pushed to the view as a TypeListFragment. Every call here passes a null key, and the base read
 * methods return without sending anything when the key is null.
 */
package com.talralio.guilin.enjoy.common.app

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.common.app.bean.IType
import com.talralio.guilin.enjoy.common.app.bean.ITypeBean
import com.talralio.guilin.enjoy.common.app.bean.iType
import com.talralio.guilin.enjoy.common.app.bean.iTypeBeanList
import com.talralio.guilin.enjoy.common.app.bean.iTypeList
import com.alribex.library.events.KEvent

abstract class TypeListMgr<Type : IType, Bean : ITypeBean> : CFragmentMgr() {
    /**
     * Currently selected type; null means the root list is shown. Set by the selection event and
     * by each root result.
     */
    private var mType: Type? = null
    //<editor-fold desc="event">
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        // Registering the event name is what lets handleEvent receive it.
        types.add("on_type_selected")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {
            "on_type_selected" -> {
                val iType: Type? = param.iType() as Type?
                mType = iType
                // A selection with no type becomes toReadListByType(null, null, Refresh), which
                // falls through to toReadRoot.
                toReadListByType(null, mType, RequestState.Refresh)
            }
            else -> {
            }
        }
    }
    //</editor-fold>
    override fun onParseViewComplete() {
        super.onParseViewComplete()
        // The first load runs once the view is parsed, so theView() can already return the
        // fragment.
        toReadRoot(null)
    }

    override fun onHiddenChanged(hidden: Boolean) {

    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        // With no type selected, the refresh reloads the root instead.
        toReadListByType(null, mType, RequestState.Refresh)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        // With no selected type there is nothing to page, so the call returns early.
        val theType = mType ?: return
        toReadListByType(null, theType, RequestState.LoadMore)
    }
    //<editor-fold desc="protected request">
    protected open fun toReadRoot(key: String?) {
        val theKey:String? = key
        if(null !=  theKey) {
            // A request is sent only when a key is given.
            request(theKey) {
                onComplete { result ->
                    mType = result.iType() as Type?
                    val fragment = theView() as TypeListFragment?
                    fragment?.initializeType(result.iTypeList())
                    // The root result fills the type tabs and the list, and sets mType to the type
                    // it returns.
                    fragment?.changeList(result.iTypeBeanList())
                }
            }
        }
    }

    protected open fun toReadTypeList(key: String?) {
        val theKey:String? = key
        if(null !=  theKey) {
            request(theKey) {
                onComplete { result ->
                    (theView() as TypeListFragment?
                            )?.initializeType(result.iTypeList())
                }
            }
        }
    }

    /**
     * @param key requestKey
     * @param type Type, if null the root is read instead
     */
    private fun toReadListByType(key: String?, type: IType?, state: RequestState) {
        // A null type reads the root, with the same key.
        if (null == type) {
            toReadRoot(key)
            return
        }
        // An empty lambda adds no extra request parameters.
        toReadListByType(
                key,
                {
                },
                type,
                state
        )
    }

    /**
     * @param key requestKey
     * @param paramInit params
     * @param type Type
     */
    protected open fun toReadListByType(key: String?, paramInit: HashMap<String, Any>.() -> Unit, type: IType, state: RequestState) {
        val theKey:String? = key
        if(null !=  theKey) {
            request(theKey) {
                // Extra parameters from the caller are applied to the request.
                withParams(paramInit)
                // The request state is passed on, so the fragment can tell a refresh from a
                // load-more page.
                onComplete { result ->
                    (theView() as TypeListFragment?)?.changeList(state, result.iTypeBeanList())
                }
            }
        }
    }

    //</editor-fold>
}
