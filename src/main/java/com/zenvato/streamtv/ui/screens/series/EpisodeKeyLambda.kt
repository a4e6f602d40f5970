package com.zenvato.streamtv.ui.screens.series

private class EpisodeKeyLambda(
    private val key: (index: kotlin.Int, item: kotlin.Any) -> kotlin.Any,
    private val items: List<com.zenvato.streamtv.data.model.SeriesEpisode>
) : (kotlin.Int) -> kotlin.Any? {
    /**
     * Passes the episode at this index to the caller's key function; the index must be within
     * items.
     */
    override fun invoke(index: kotlin.Int) = key(index, items[index])
}
