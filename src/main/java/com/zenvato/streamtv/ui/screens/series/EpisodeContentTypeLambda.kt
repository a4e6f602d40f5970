/*
 * Gives every episode index a null content type; reading the item first makes an out-of-range
 * index throw.
 */
package com.zenvato.streamtv.ui.screens.series

private class EpisodeContentTypeLambda(
    private val items: List<com.zenvato.streamtv.data.model.SeriesEpisode>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
