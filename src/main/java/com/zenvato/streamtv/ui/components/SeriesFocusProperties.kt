/*
 * Focus rule for the item at column colIdx of filteredSeries: given a FocusProperties, it cancels
 * moves down when isSeriesLast, left from the first column and right from the last column.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.SeriesItem

private class SeriesFocusProperties(
    private val isSeriesLast: Boolean,
    private val colIdx: Int,
    private val filteredSeries: List<SeriesItem>,
) : Function1<FocusProperties, Unit> {
    override fun invoke(focusProperties: FocusProperties) {
        with (focusProperties) {
                                                    if (isSeriesLast) down = FocusRequester.Cancel
                                                    if (colIdx == 0) left = FocusRequester.Cancel
                                                    // With a single series, colIdx 0 is also lastIndex,
                                                    // so both left and right moves are cancelled.
                                                    if (colIdx == filteredSeries.lastIndex) right =
                                                        FocusRequester.Cancel
                                                }
    }
}
