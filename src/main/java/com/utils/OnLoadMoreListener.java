package com.utils;

/**
 * Told by a list adapter when its list has been scrolled to the last row.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
