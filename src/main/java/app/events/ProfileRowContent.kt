/*
 * Builds profile content for a lazy list. The current profiles are split into groups of five, each
 * group becomes one lazy item rendered by ProfileCardContent, and a single trailing item rendered
 * by PlaylistItem follows. The many MutableState fields are only passed through to those two
 * renderers, so both share the same profile, selection and theme state objects.
 */
package app.events

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.UserProfile
import app.ui.effects.TextScale
import app.ui.effects.ThemeColor
import app.ui.effects.ThemeIntensity
import app.ui.effects.ThemeShape
import kotlinx.coroutines.CoroutineScope
import app.playlist.PlaylistRepository

/**
 * Lazy row content for the profile cards/row
 */
class ProfileRowContent(
    val profilesState: MutableState<List<UserProfile>>,
    val navHost: FocusRequester,
    val scope: CoroutineScope,
    val selectedProfileState: MutableState<UserProfile?>,
    val preferences: PlaylistRepository,
    val onProfileSelected: () -> Unit,
    val brandState: MutableState<ThemeColor>,
    val shapeState: MutableState<ThemeShape>,
    val intensityState: MutableState<ThemeIntensity>,
    val textScaleState: MutableState<TextScale>,
    val minimalState: MutableState<Boolean>,
    val lockState: MutableState<Boolean>,
    val pinState: MutableState<String?>,
    val serverState: MutableState<String>,
    val pageState: MutableState<String>,
    val qualityState: MutableState<String>,
    val regionState: MutableState<String>,
    val sessionState: MutableState<Long>,
    val themeState: MutableState<ThemeColor>,
    val volumeState: MutableState<Int>,
    val watchState: MutableState<String>,
    val historyState: MutableState<List<String>>,
    val yearState: MutableState<Int>
) : Function1<LazyListScope, Unit> {
    /**
     * Reads profilesState only once, so the item count matches the list at the moment this content
     * is built; a later change shows up only when the content is invoked again.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        val profiles = profilesState.value
        val chunkSize = 5
        // For example, 12 profiles give groups of 5, 5 and 2, which makes three row items; an
        // empty list gives no rows and leaves only the trailing item.
        val chunkedProfiles = profiles.chunked(chunkSize)
        val numChunks = chunkedProfiles.size
        val contentType = ContentTypeSelector(chunkedProfiles, 0)

        val rowContent = ProfileCardContent(
            chunkedProfiles,
            navHost,
            scope,
            selectedProfileState,
            preferences,
            onProfileSelected,
            profilesState,
            brandState,
            shapeState,
            intensityState,
            textScaleState,
            minimalState,
            lockState,
            pinState,
            serverState,
            pageState,
            qualityState,
            regionState,
            sessionState
        )
        // Wraps the row renderer as a tracked composable lambda so it can serve as the lazy list's
        // item content.
        val wrappedChunkContent = composableLambdaInstance(
            key = -632812321,
            tracked = true,
            block = rowContent
        )
        // With null keys, items are identified by position, and the renderer gets each index from
        // 0 to numChunks - 1 alongside the chunked list it holds.
        lazyListScope.items(
            count = numChunks,
            key = null,
            contentType = contentType,
            itemContent = wrappedChunkContent as @Composable LazyItemScope.(Int) -> Unit
        )

        val addButtonContent = PlaylistItem(
            navHost,
            selectedProfileState,
            profilesState,
            brandState,
            intensityState,
            themeState,
            volumeState,
            watchState,
            qualityState,
            historyState,
            regionState,
            sessionState,
            yearState
        )
        val wrappedAddButton = composableLambdaInstance(
            key = 1081183867,
            tracked = true,
            block = addButtonContent
        )
        // Registered after all rows, so this item is always last, even when there are no profiles.
        lazyListScope.item(
            content = wrappedAddButton as @Composable LazyItemScope.() -> Unit
        )
    }
}
