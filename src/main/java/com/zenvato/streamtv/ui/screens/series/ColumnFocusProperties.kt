package com.zenvato.streamtv.ui.screens.series

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

// Blocks leftward focus movement out of the first column.
internal class ColumnFocusProperties(private val colIdx: Int) : (FocusProperties) -> Unit {
    /**
     * Only the first column is blocked; in other columns, Left moves focus to the neighbouring
     * column as usual.
     */
    override fun invoke(props: FocusProperties) {
        if (colIdx == 0) {
            props.left = FocusRequester.Cancel
        }
    }
}
