/*
 * Callable that opens the detail of one captured series through the given callback.
 */
package com.zenvato.streamtv.ui.screens.favorites

import com.zenvato.streamtv.data.model.SeriesItem

internal class OpenSeriesDetailAction(
    private val onOpenSeriesDetail: (SeriesItem) -> Unit,
    private val series: SeriesItem,
) : () -> Unit {
    override fun invoke() {
        onOpenSeriesDetail(series)
    }
}
