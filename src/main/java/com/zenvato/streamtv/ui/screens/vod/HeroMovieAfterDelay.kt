/*
 * Waits 350 milliseconds, then stores the given movie in the shared hero movie state.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.MutableState

import com.zenvato.streamtv.data.model.VodMovie

import kotlinx.coroutines.delay

suspend fun heroMovieAfterDelay(movie: VodMovie, heroMovie: MutableState<VodMovie?>) {
    delay(350)
    heroMovie.value = movie
}
