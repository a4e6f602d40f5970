/*
 * Long-press handler for a series card that forwards its series to the supplied context-menu
 * opener.
 */
package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.model.SeriesItem

internal class OpenSeriesMenuAction(
    private val openSeriesContextMenu: (SeriesItem) -> Unit,
    private val series: SeriesItem,
) : Function0<Unit> {
    override fun invoke() = openSeriesContextMenu(series)
}
