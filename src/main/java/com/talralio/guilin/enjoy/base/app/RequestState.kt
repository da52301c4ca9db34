/*
 * Tells CRefreshRecyclerFragment.changeList whether to append a page or replace the list.
 */
package com.talralio.guilin.enjoy.base.app

enum class RequestState {

    Idle,

    Refresh,

    LoadMore
}
