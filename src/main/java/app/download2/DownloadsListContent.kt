/*
 * Builds the downloads screen as lazy-list items in a fixed order: visibility toggle, offline
 * rail, season section, movie section, offline section. Each item is added only when its guard
 * holds, so an empty category adds nothing. All blocks share focusRequester, the selection state
 * and focusedKeyState, so focus and selection move across sections through that shared state. Only
 * the toggle and the rail have explicit keys. The three sections are placed by position, so
 * showing or hiding an earlier item shifts them.
 */
package app.download2

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.playlist.PlaylistRepository
import app.ui3.SeasonDownloadsSection
import app.ui3.SettingsScreenContent2

// Builds the downloads list: visibility toggle, offline rail and one item per non-empty section.
internal class DownloadsListContent(
    private val offlineEnabled: Boolean,
    private val seasonItems: List<*>,
    private val movieItems: List<*>,
    private val offlineItems: List<*>,
    private val episodesState: MutableState<List<*>>,
    private val toggleFocusRequester: FocusRequester,
    private val onItemClick: () -> Unit,
    private val focusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val menuState: MutableState<*>,
    private val railItems: List<*>,
    private val railGroups: Map<*, *>,
    private val railExpandedState: MutableState<*>,
    private val railSelectionState: MutableState<*>,
    private val selectionState: MutableState<*>,
    private val railListState: LazyListState,
    private val onClose: () -> Unit,
    private val onOpen: (Any?) -> Unit,
    private val onDelete: (Any?) -> Unit,
    private val pendingState: MutableState<*>,
    private val onPlay: (Any?) -> Unit,
    private val context: Context,
    private val contentFocusRequester: FocusRequester,
    private val railFocusedIndex: MutableState<*>,
    private val railFocusedKey: MutableState<*>,
    private val onSeasonClick: (Any?, Any?) -> Unit,
    private val focusedKeyState: MutableState<*>,
    private val showBadge: Boolean,
    private val movieSectionState: MutableState<*>,
    private val movieFocusState: MutableState<*>,
    private val showProgress: Boolean,
    private val offlineSectionState: MutableState<*>,
    private val offlineFocusState: MutableState<*>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // This reads the episode list's current value when the builder runs. The toggle appears
        // only when there is at least one episode.
        if (episodesState.value.isNotEmpty()) {
            // The fixed key keeps the toggle's item identity stable when items before it change.
            scope.item(key = "downloads_visibility_toggle") {
                // The toggle receives the episodesState holder itself, not its value, and shares
                // focusRequester with every other block.
                SettingsScreenContent2(
                    toggleFocusRequester,
                    onItemClick,
                    focusRequester,
                    repository,
                    menuState,
                    episodesState
                )
            }
        }
        // The rail depends only on offlineEnabled, not on whether railItems holds anything, so it
        // can be added with an empty rail.
        if (offlineEnabled) {
            scope.item(key = "offline_downloads_rail") {
                // Besides its own rail state, the rail receives both movieItems and offlineItems
                // plus contentFocusRequester, which ties it to the sections below.
                OfflineDownloadsRail(
                    railItems,
                    railGroups,
                    railExpandedState,
                    railSelectionState,
                    selectionState,
                    railListState,
                    offlineItems,
                    repository,
                    focusRequester,
                    onClose,
                    onOpen,
                    onDelete,
                    pendingState,
                    movieItems,
                    onPlay,
                    context,
                    contentFocusRequester,
                    railFocusedIndex,
                    railFocusedKey
                )
            }
        }
        // Example: with seasonItems empty, two movies and no offline items, the list holds at most
        // the toggle, the rail and the movie section.
        if (seasonItems.isNotEmpty()) {
            // There is no key, so this item's identity depends on its position.
            scope.item {
                // offlineEnabled is passed down, so the section can vary with the offline flag
                // even though the section itself is not gated by it.
                SeasonDownloadsSection(
                    seasonItems,
                    offlineEnabled,
                    focusRequester,
                    onClose,
                    onSeasonClick,
                    repository,
                    focusedKeyState
                )
            }
        }
        // Only a non-empty movie list adds this section. It shares pendingState with the rail.
        if (movieItems.isNotEmpty()) {
            // The item has no key and is placed by position.
            scope.item {
                MovieDownloadsSection(
                    selectionState,
                    pendingState,
                    movieSectionState,
                    movieFocusState,
                    focusedKeyState,
                    onClose,
                    onOpen,
                    onPlay,
                    focusRequester,
                    contentFocusRequester,
                    movieItems,
                    repository,
                    offlineEnabled,
                    showBadge
                )
            }
        }
        // This is the only block that receives showProgress. Like the movie section it also gets
        // showBadge and onDelete-style callbacks.
        if (offlineItems.isNotEmpty()) {
            // It is the last item, so it appears below every other block when present.
            scope.item {
                OfflineDownloadsSection(
                    selectionState,
                    offlineSectionState,
                    offlineFocusState,
                    focusedKeyState,
                    onClose,
                    onOpen,
                    onDelete,
                    focusRequester,
                    contentFocusRequester,
                    offlineItems,
                    repository,
                    offlineEnabled,
                    showBadge,
                    showProgress
                )
            }
        }
    }
}
