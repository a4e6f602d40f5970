package com.zenvato.streamtv.ui.screens.vod

import com.zenvato.streamtv.data.model.VodMovie

// Content type for the rail: every item is a poster card.
private class MoviePosterType(private val items: List<VodMovie>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // The lookup throws for an index outside the list even though every item gets the same
        // type.
        items[index]
        return "poster"
    }
}
