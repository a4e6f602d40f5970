/*
 * Two lazy-list builders hold screen state and callbacks, and when invoked on a LazyListScope they
 * add one card per entry. DownloadRowsContent adds every folder card before any download card, so
 * folders always lead the list. SeriesRowsContent adds one SeriesDownloadCard per series item.
 * Each card gets the same MutableState holders (selection, focused key, expanded, pending), so all
 * cards read and write one shared state. Because Function1<LazyListScope, Unit> is the same type
 * as LazyListScope.() -> Unit, an instance can be passed directly as list content.
 */
package app.download2

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.playlist.PlaylistRepository
import kotlinx.coroutines.CoroutineScope

// Row of download folders followed by the individual downloads.
internal class DownloadRowsContent(
    private val folders: Map<String, *>,
    private val downloads: List<*>,
    private val episodes: List<*>,
    private val repository: PlaylistRepository,
    private val focusRequester: FocusRequester,
    private val rowFocusRequester: FocusRequester,
    private val onBack: () -> Unit,
    private val onOpen: (Any?) -> Unit,
    private val onPlay: (Any?) -> Unit,
    private val selectionState: MutableState<*>,
    private val focusedKeyState: MutableState<*>,
    private val expandedState: MutableState<*>,
    private val seasons: List<*>,
    private val onRemove: (Any?) -> Unit,
    private val context: Context,
    private val pendingState: MutableState<*>
) : Function1<LazyListScope, Unit> {
    /**
     * Both item groups are added in one call, so folder rows sit above download rows. A folder's
     * String key can never equal a download's Int key, so the two groups cannot collide.
     */
    override fun invoke(scope: LazyListScope) {
        // The entries are copied into a List because items() needs one. Folder order follows the
        // map's own iteration order.
        val entries = folders.entries.toList()
        // Each folder card also gets the full downloads and folders collections, not just its own
        // entry.
        scope.items(entries, key = { it.key }) { entry ->
            DownloadFolderCard(
                entry,
                downloads,
                folders,
                episodes,
                repository,
                focusRequester,
                rowFocusRequester,
                onBack,
                onOpen,
                onPlay,
                selectionState,
                focusedKeyState
            )
        }
        // Keys are hash codes, so each download needs a distinct hashCode: LazyList requires keys
        // that are unique across the list.
        scope.items(downloads, key = { it.hashCode() }) { item ->
            DownloadItemCard(
                item,
                folders,
                downloads,
                expandedState,
                repository,
                focusRequester,
                rowFocusRequester,
                onBack,
                onOpen,
                seasons,
                onRemove,
                context,
                selectionState,
                pendingState
            )
        }
    }
}

// Row of series downloads.
internal class SeriesRowsContent(
    private val listState: LazyListState,
    private val selectionState: MutableState<*>,
    private val focusedKeyState: MutableState<*>,
    private val expandedState: MutableState<*>,
    private val pendingState: MutableState<*>,
    private val onOpen: (Any?) -> Unit,
    private val onPlay: (Any?) -> Unit,
    private val onSelect: (Any?, Any?) -> Unit,
    private val focusRequester: FocusRequester,
    private val rowFocusRequester: FocusRequester,
    private val itemFocusRequester: FocusRequester,
    private val seriesItems: List<*>,
    private val episodes: List<*>,
    private val seasons: List<*>,
    private val repository: PlaylistRepository,
    private val coroutineScope: CoroutineScope
) : Function1<LazyListScope, Unit> {
    /**
     * Each series card gets listState, coroutineScope and itemFocusRequester, which the download
     * rows above do not.
     */
    override fun invoke(scope: LazyListScope) {
        // Keys come from hashCode, so two series items with equal hash codes would give duplicate
        // keys, which LazyList does not accept.
        scope.items(seriesItems, key = { it.hashCode() }) { item ->
            SeriesDownloadCard(
                item,
                seriesItems,
                focusRequester,
                rowFocusRequester,
                coroutineScope,
                listState,
                itemFocusRequester,
                repository,
                episodes,
                seasons,
                onSelect,
                onOpen,
                onPlay,
                selectionState,
                focusedKeyState,
                expandedState,
                pendingState
            )
        }
    }
}
