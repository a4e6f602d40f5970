/*
 * Loads movies for whichever category ID the state holds when invoked; a null selection is passed
 * to the repository as an empty string.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.State

import com.zenvato.streamtv.data.repository.PlaylistRepository

import kotlinx.coroutines.CoroutineScope

internal class LoadSelectedCategoryMoviesLambda(private val repository: PlaylistRepository, private val selectedCategoryIdState: State<String?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { repository.loadMovies(selectedCategoryIdState.value ?: "") }
}
