/*
 * Focus-properties lambda for a rail card: only the first column (colIdx 0) cancels leftward focus
 * moves, so focus cannot leave that edge to the left.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class ResumeRailFocusProperties(
    private val colIdx: Int
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        if (colIdx == 0) focusProperties.left = FocusRequester.Cancel
    }
}
