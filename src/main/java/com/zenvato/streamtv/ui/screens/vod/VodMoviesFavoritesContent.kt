/*
 * Shows the favourite movies as one item of an outer TV lazy list: a header with the favourites
 * count, a gap, then a horizontal lazy row of cards. The class holds the shared state, focus
 * requesters and callbacks. For each favourite it builds a VodMovieItemContent from them and
 * invokes it with the row's item scope and index. Reading favoriteMovies.value during composition
 * makes the header and the row recompose when the list changes.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed

import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.screens.home.SectionHeader

import kotlinx.coroutines.CoroutineScope

/**
 * The MutableState fields, such as drawer open, saved scroll index and offset, and locked origin
 * key, are passed unchanged to every card, so each card works on the same state objects the caller
 * owns.
 */
internal class VodMoviesFavoritesContent(
    private val favoriteMovies: androidx.compose.runtime.State<List<VodMovie>>,
    private val hasResumeRail: Boolean,
    private val hasWatchlistRail: Boolean,
    private val lastFocusedMovieId: androidx.compose.runtime.State<String?>,
    private val scope: CoroutineScope,
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val onCardFocused: (VodMovie) -> Unit,
    private val openMovieContextMenu: (VodMovie) -> Unit,
    private val favoritesRailFocusRequester: FocusRequester,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val watchlistRailFocusRequester: FocusRequester,
    private val resumeRailFocusRequester: FocusRequester,
    private val isCategoryDrawerOpen: androidx.compose.runtime.MutableState<Boolean>,
    private val savedScrollIndex: androidx.compose.runtime.MutableState<Int>,
    private val savedScrollOffset: androidx.compose.runtime.MutableState<Int>,
    private val lockedOriginKey: androidx.compose.runtime.MutableState<String?>,
) {
    /**
     * Declared as an extension on TvLazyListItemScope, so an instance can be called as the body of
     * an item in the outer list.
     */
    @Composable
    operator fun TvLazyListItemScope.invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The count follows the current list size: three favourites give "(3)", and an empty
            // list gives "(0)" above an empty row.
            SectionHeader("★ Mes Films Favoris (${favoriteMovies.value.size})")
            Spacer(Modifier.height(12.dp))
            // A parentFraction of 0.12 keeps the focused card about 12% of the row width from its
            // start while the row scrolls.
            TvLazyRow(
                contentPadding = PaddingValues(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                pivotOffsets = PivotOffsets(parentFraction = 0.12f),
            ) {
                // The list is read once and the same list is handed to every card, so all cards in
                // one pass see the same favourites.
                val favoritesList = favoriteMovies.value
                // The "fav_" prefix gives a movie with id 42 the key "fav_42". Lazy-list keys must
                // be distinct, so movie ids must be unique within favourites.
                itemsIndexed(favoritesList, key = { _, movie -> "fav_${movie.id}" }) { index, movie ->
                    VodMovieItemContent(
                        favoritesList,
                        favoritesRailFocusRequester,
                        hasResumeRail,
                        hasWatchlistRail,
                        contentFocusRequester,
                        restoredCardFocusRequester,
                        scope,
                        mainListState,
                        heroFocusRequester,
                        repository,
                        onCardFocused,
                        openMovieContextMenu,
                        lastFocusedMovieId,
                        watchlistRailFocusRequester,
                        resumeRailFocusRequester,
                        isCategoryDrawerOpen,
                        savedScrollIndex,
                        savedScrollOffset,
                        lockedOriginKey,
                    )(this, index)
                }
            }
        }
    }

}
