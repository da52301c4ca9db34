package com.alribex.library.widget.refresh

/**
 * Which gesture a list load answers: pull to refresh or load more at the end.
 */
enum class RefreshENUM {
    REFRESH,
    LOAD_MORE
}
