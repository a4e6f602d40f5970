package com.zenvato.streamtv.ui.screens.series

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

// Stops focus from leaving the first card of a row to the left.
class FirstItemFocusLeft(private val index: Int) : (FocusProperties) -> Unit {
    /**
     * Runs for each card; only index 0 cancels a left move, and other cards keep their default
     * left target.
     */
    override fun invoke(focusProperties: FocusProperties) {
        if (index == 0) {
            focusProperties.left = FocusRequester.Cancel
        }
    }
}
