/*
 * Callback interface that receives a single int scroll position.
 */
package com.alribex.library.nesteddetail;

public interface OnScrollListener {

    void scroll(int position);
}
