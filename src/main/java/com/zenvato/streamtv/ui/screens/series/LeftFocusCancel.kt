/*
 * Focus-properties lambda that cancels leftward focus moves, but only for cards in column zero.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class LeftFocusCancel(private val colIdx: Int) : (FocusProperties) -> Unit {
    override fun invoke(p: FocusProperties) { if (colIdx == 0) p.left = FocusRequester.Cancel }
}
