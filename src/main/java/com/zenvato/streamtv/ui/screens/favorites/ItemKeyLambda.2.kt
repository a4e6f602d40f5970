package com.zenvato.streamtv.ui.screens.favorites

private class FavoritesItemKeyLambda<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    /**
     * Index must be within items; an out-of-range index throws from the list lookup.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}

// Default content type: every entry shares the same (null) type.
private class FavoritesItemContentTypeLambda<T>(
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexes the list only for its bounds check, keeping the same failure as the key lambda.
        items[index]
        return null
    }
}
