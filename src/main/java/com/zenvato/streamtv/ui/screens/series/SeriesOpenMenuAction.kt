/*
 * Builds a callback that passes its stored series to openSeriesContextMenu, as the card's
 * onOpenMenu does.
 */
package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.model.SeriesItem

internal class SeriesOpenMenuAction(
    private val openSeriesContextMenu: (SeriesItem) -> Unit,
    private val series: SeriesItem
) : () -> Unit {

    override fun invoke() {

        openSeriesContextMenu(series)
    }
}
