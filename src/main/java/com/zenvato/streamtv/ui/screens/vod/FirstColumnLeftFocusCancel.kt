/*
 * Gives a focus-properties block that cancels any leftward focus move when its column index is 0,
 * and changes nothing otherwise.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.ui.focus.FocusRequester

internal class FirstColumnLeftFocusCancel(private val colIdx: Int) : (androidx.compose.ui.focus.FocusProperties) -> Unit {
    override fun invoke(props: androidx.compose.ui.focus.FocusProperties) {
        if (colIdx == 0) {
            props.left = FocusRequester.Cancel
        }
    }
}
