/*
 * In the first column, leftward focus moves are blocked by setting left to Cancel; other columns
 * keep default focus search.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusColumnLeftProperties(
    private val colIdx: Int,
) : Function1<FocusProperties, Unit> {
    override fun invoke(focusProperties: FocusProperties) {
        if (colIdx == 0) {
            focusProperties.left = FocusRequester.Cancel
        }
    }
}
