/*
 * Turns an index into a list key by passing that index and its episode to the given key function.
 */
package com.zenvato.streamtv.ui.screens.series

private class EpisodeKeyLambda(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<com.zenvato.streamtv.data.model.SeriesEpisode>
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(index, items[index])
}
