/*
 * Binds a delete callback, one playlist and a shared confirm-delete flag into an action that takes
 * no arguments.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.runtime.MutableState

import com.zenvato.streamtv.data.model.PlaylistConfig

internal class PlaylistSelectDeleteAction(
    private val onDelete: (PlaylistConfig) -> Unit,
    private val playlist: PlaylistConfig,
    private val showConfirmDelete: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // The flag is cleared only after onDelete returns; if the callback throws, the flag stays
        // true.
        onDelete(playlist)
        showConfirmDelete.value = false
    }
}
