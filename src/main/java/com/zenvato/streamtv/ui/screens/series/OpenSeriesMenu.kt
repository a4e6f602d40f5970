/*
 * Callback object that passes its one fixed series to the context-menu opener it was given.
 */
package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.model.SeriesItem

internal class OpenSeriesMenu(
    private val openSeriesContextMenu: (SeriesItem) -> Unit,
    private val series: SeriesItem,
) : () -> Unit {
    override operator fun invoke() {
        openSeriesContextMenu(series)
    }
}
