/*
 * Zero-argument click action that opens the detail screen for the captured series.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.SeriesItem

private class SeriesOpenAction(
    private val handleOpenSeriesDetail: (SeriesItem) -> Unit,
    private val series: SeriesItem
) : Function0<Unit>{
    override fun invoke() = handleOpenSeriesDetail(series)
}
