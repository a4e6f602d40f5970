/*
 * Suspend action that loads channels for the category id held in selectedCategory, read when
 * invoke runs rather than when the action is built.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.runtime.State

import com.zenvato.streamtv.data.repository.PlaylistRepository

import kotlinx.coroutines.CoroutineScope

internal class LoadSelectedCategoryChannels(
    private val repository: PlaylistRepository,
    private val selectedCategory: State<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        repository.loadChannels(selectedCategory.value)
    }
}
