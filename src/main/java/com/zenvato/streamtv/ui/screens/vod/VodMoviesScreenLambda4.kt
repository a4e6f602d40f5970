/*
 * Packages the movie screen's list content as a TvLazyListScope builder: the constructor captures
 * flags, lists, state holders, focus requesters and key and focus callbacks, and each invoke
 * passes all of them, followed by the list scope, to vodMoviesScreenLambda4.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.tv.foundation.lazy.list.TvLazyListScope
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.Movie
import com.zenvato.streamtv.data.repository.PlaylistRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Plain values such as isLoading, hasMovies, movies, selectedCategoryId and selectedIndex are
 * fixed when the instance is built, so a new instance is needed to reflect changes, whereas State
 * parameters such as moviesState and loadingState are read through their holders and can show
 * newer values. onDrawerKey and onCardKey take the (KeyEvent) -> Boolean shape that the drawer key
 * handlers implement, so those classes can be passed for them.
 */
class VodMoviesScreenLambda4(private val hasFeaturedItem: Boolean,
                                      private val isLoading: Boolean,
                                      private val hasMovies: Boolean,
                                      private val categories: List<Category>,
                                      private val focusedCategoryState: MutableState<Category?>,
                                      private val isDrawerOpenState: State<Boolean>,
                                      private val selectedCategoryState: MutableState<Category?>,
                                      private val selectedCategoryId: String?,
                                      private val repository: PlaylistRepository,
                                      private val restoreFocusToOriginCard: () -> Unit,
                                      private val scope: CoroutineScope,
                                      private val mainListState: TvLazyListState,
                                      private val heroFocusRequester: FocusRequester,
                                      private val contentFocusRequester: FocusRequester,
                                      private val restoredCardFocusRequester: FocusRequester,
                                      private val firstCardFocusRequester: FocusRequester,
                                      private val lastCardFocusRequester: FocusRequester,
                                      private val movies: List<Movie>,
                                      private val moviesState: State<List<Movie>>,
                                      private val loadingState: State<Boolean>,
                                      private val onCardFocused: (Movie, Int) -> Unit,
                                      private val drawerFocusRequester: FocusRequester,
                                      private val isCategoryDrawerOpenState: MutableState<Boolean>,
                                      private val focusedCardState: State<Movie?>,
                                      private val onDrawerKey: (KeyEvent) -> Boolean,
                                      private val onCardKey: (KeyEvent) -> Boolean,
                                      private val categoryDrawerState: MutableState<Boolean>,
                                      private val cardFocusState: MutableState<Boolean>,
                                      private val heroState: MutableState<Boolean>,
                                      private val selectedIndex: Int,
                                      private val gridState: State<Boolean>,
                                      private val visibleState: MutableState<Boolean>,
                                      private val loadedState: MutableState<Boolean>) : (TvLazyListScope) -> Unit {
    // Because this class is a (TvLazyListScope) -> Unit, an instance can be passed where a
    // TvLazyListScope.() -> Unit builder is expected, since Kotlin lets the two function types
    // stand in for each other. Arguments go in constructor order; six FocusRequesters and six
    // MutableState<Boolean> holders share types, so a swapped pair would still compile.
    override fun invoke(listScope: TvLazyListScope): Unit = vodMoviesScreenLambda4(hasFeaturedItem, isLoading, hasMovies, categories, focusedCategoryState, isDrawerOpenState, selectedCategoryState, selectedCategoryId, repository, restoreFocusToOriginCard, scope, mainListState, heroFocusRequester, contentFocusRequester, restoredCardFocusRequester, firstCardFocusRequester, lastCardFocusRequester, movies, moviesState, loadingState, onCardFocused, drawerFocusRequester, isCategoryDrawerOpenState, focusedCardState, onDrawerKey, onCardKey, categoryDrawerState, cardFocusState, heroState, selectedIndex, gridState, visibleState, loadedState, listScope)
}
