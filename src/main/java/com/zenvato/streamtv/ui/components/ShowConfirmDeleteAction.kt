/*
 * Sets the shared confirm-delete flag to true when invoked; ConfirmDeleteButton uses it as its
 * click action.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.runtime.MutableState

internal class ShowConfirmDeleteAction(
    private val showConfirmDelete: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        showConfirmDelete.value = true
    }
}
