/*
 * Binds a selection callback to one playlist, so calling it with no arguments selects that
 * playlist.
 */
package com.zenvato.streamtv.ui.components

import com.zenvato.streamtv.data.model.PlaylistConfig

private class PlaylistSelectAction(
    private val onSelect: (PlaylistConfig) -> Unit,
    private val playlist: PlaylistConfig,
) : Function0<Unit> {
    override fun invoke() = onSelect(playlist)
}
