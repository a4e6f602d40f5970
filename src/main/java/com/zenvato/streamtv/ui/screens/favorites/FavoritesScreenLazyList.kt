/*
 * Holds the favorites screen's state and callbacks and is used as the content block of a lazy
 * list. When the list runs it, it passes everything on to favoritesListContent together with the
 * LazyListScope.
 */
package com.zenvato.streamtv.ui.screens.favorites

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget

/**
 * All 16 constructor values go to favoritesListContent in constructor order, with the scope last.
 * Adding or reordering a parameter on either side means changing both together. Several values are
 * typed only as State<*> or List<*>, so the compiler cannot catch a mismatched argument.
 */
class FavoritesScreenLazyList(
    private val items: List<MediaItem>,
    private val favorites: List<*>,
    private val favoritesState: State<*>,
    private val firstRequester: FocusRequester,
    private val onBackToHeader: () -> Unit,
    private val onPlayChannel: (title: String, url: String) -> Unit,
    private val repository: PlaylistRepository,
    private val contextMenuTarget: MutableState<ContextMenuTarget?>,
    private val isLoading: Boolean,
    private val onSelect: (MediaItem) -> Unit,
    private val listState: State<*>,
    private val focusState: State<*>,
    private val isTablet: Boolean,
    private val onSelectCategory: (MediaItem) -> Unit,
    private val gridState: State<*>,
    private val headerState: State<*>
) : Function1<LazyListScope, Unit> {
    /**
     * Forwards the captured screen state to the favorites list content.
     */
    override fun invoke(scope: LazyListScope) =
        favoritesListContent(
            items,
            favorites,
            favoritesState,
            firstRequester,
            onBackToHeader,
            onPlayChannel,
            repository,
            contextMenuTarget,
            isLoading,
            onSelect,
            listState,
            focusState,
            isTablet,
            onSelectCategory,
            gridState,
            headerState,
            scope
        )
}
