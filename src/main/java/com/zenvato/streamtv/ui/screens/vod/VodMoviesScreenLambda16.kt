/*
 * Wraps a fixed set of screen values as a plain no-argument callback: each call forwards the same
 * ten values, in constructor order, to vodMoviesScreenLambda16.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.Movie
import com.zenvato.streamtv.data.repository.PlaylistRepository

import kotlinx.coroutines.CoroutineScope

/**
 * The state holders are passed as objects, so the callee reads and writes their current values at
 * call time, and the scope gives this non-suspending callback a coroutine scope to use.
 */
class VodMoviesScreenLambda16(private val scope: CoroutineScope,
                                       private val repository: PlaylistRepository,
                                       private val mainListState: TvLazyListState,
                                       private val heroFocusRequester: FocusRequester,
                                       private val contentFocusRequester: FocusRequester,
                                       private val restoredCardFocusRequester: FocusRequester,
                                       private val drawerOpenState: MutableState<Boolean>,
                                       private val selectedCategoryState: MutableState<Category?>,
                                       private val focusedCardState: MutableState<Movie?>,
                                       private val loadingState: MutableState<Boolean>) : () -> Unit {
    /**
     * Several arguments share a type, such as the three FocusRequesters and the two
     * MutableState<Boolean> holders, so a swapped pair would still compile.
     */
    override fun invoke(): Unit = vodMoviesScreenLambda16(scope, repository, mainListState, heroFocusRequester, contentFocusRequester, restoredCardFocusRequester, drawerOpenState, selectedCategoryState, focusedCardState, loadingState)
}
