/*
 * Suspend action that loads channels for the fixed id "__FAVORITES__" through the repository,
 * running in the calling coroutine.
 */
package com.zenvato.streamtv.ui.screens.live

import com.zenvato.streamtv.data.repository.PlaylistRepository

import kotlinx.coroutines.CoroutineScope

internal class LoadFavoriteChannels(
    private val repository: PlaylistRepository,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        repository.loadChannels("__FAVORITES__")
    }
}
