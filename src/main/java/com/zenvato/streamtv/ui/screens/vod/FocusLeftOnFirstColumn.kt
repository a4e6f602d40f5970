package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

// Cancels leftward focus movement from the first column of the grid
class FocusLeftOnFirstColumn(
    private val colIndex: Int,
) : (FocusProperties) -> Unit {
    /**
     * Only column zero is blocked; other columns keep default left movement.
     */
    override fun invoke(focusProperties: FocusProperties) {
        if (colIndex == 0) {
            // Cancel stops the left move instead of letting it leave the grid.
            focusProperties.left = FocusRequester.Cancel
        }
    }
}
