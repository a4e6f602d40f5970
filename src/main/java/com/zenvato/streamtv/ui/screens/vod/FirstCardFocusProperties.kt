package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * Blocks moving focus to the left out of the first card of the rail.
 */
internal class FirstCardFocusProperties(private val index: Int) : Function1<FocusProperties, Unit> {
    /**
     * Cancel stops the move entirely rather than letting focus search pick a neighbour.
     */
    override fun invoke(focusProperties: FocusProperties) {
        // Only index 0 is restricted; other cards keep default left navigation.
        if (index == 0) {
            focusProperties.left = FocusRequester.Cancel
        }
    }
}
