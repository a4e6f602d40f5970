package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

// Cancels leftward focus moves out of the first column.
internal class FocusLeftFirstColumn(private val colIdx: Int) : (FocusProperties) -> Unit {
    /**
     * Only the card with column index 0 cancels a left move, so focus cannot leave the row
     * sideways; every other card keeps the default left navigation.
     */
    override fun invoke(focusProperties: FocusProperties) {
        if (colIdx == 0) focusProperties.left = FocusRequester.Cancel
    }
}
