/*
 * Focus-properties callback that stops leftward focus moves from column 0, while every other
 * column keeps its default left target.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class FocusLeftOfFirstColumn(private val colIndex: Int) : (FocusProperties) -> Unit {
    override operator fun invoke(focusProperties: FocusProperties) {
        // Leftmost column: cancel the default left move
        if (colIndex == 0) focusProperties.left = FocusRequester.Cancel
    }
}
