/*
 * A click handler bound to one series. Invoking it passes that series to onOpenSeriesDetail.
 */
package com.zenvato.streamtv.ui.screens.favorites

import com.zenvato.streamtv.data.model.SeriesItem

internal class SeriesCardClickAction(
    private val onOpenSeriesDetail: (SeriesItem) -> Unit,
    private val series: SeriesItem
) : () -> Unit {
    override fun invoke() {
        onOpenSeriesDetail(series)
    }
}
