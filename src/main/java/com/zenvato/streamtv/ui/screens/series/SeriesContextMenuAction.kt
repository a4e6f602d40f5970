/*
 * Binds one series to a context-menu callback so that it can be passed around as a no-argument
 * action.
 */
package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.model.SeriesItem

internal class SeriesContextMenuAction(
    private val openSeriesContextMenu: (SeriesItem) -> Unit,
    private val series: SeriesItem,
) : () -> Unit {
    override fun invoke() {
        openSeriesContextMenu(series)
    }
}
