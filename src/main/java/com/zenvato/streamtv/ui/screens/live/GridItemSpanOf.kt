/*
 * Adapts an item-based span lambda to the lazy grid's index-based span callback. It passes the
 * grid's span scope through unchanged, so the lambda can read values such as maxLineSpan.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.zenvato.streamtv.data.model.MediaItem

class GridItemSpanOf(
    private val span: (LazyGridItemSpanScope, MediaItem) -> GridItemSpan,
    private val items: List<MediaItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan{
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan{
        return span(
            scope,
            items[index]
        )
    }
}
