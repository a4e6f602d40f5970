/*
 * Binds one series to the detail-opening callback, so it can be passed as a no-argument action.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.SeriesItem

private class SeriesDetailAction(
    private val handleOpenSeriesDetail: (SeriesItem) -> Unit,
    private val series: SeriesItem,
) : Function0<Unit> {
    override fun invoke() {
        handleOpenSeriesDetail(series)
    }
}
