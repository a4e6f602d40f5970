/*
 * Renders the add-profile button as an item inside a lazy list. Its click runs the first branch of
 * PlaylistAction, which either shows the existing playlists or resets the profile form and raises
 * the pending flag. Reading playlistsState during composition makes the item recompose whenever
 * that list changes.
 */
package app.events

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.ui.AddProfileButton
import com.zenvato.streamtv.data.model.PlaylistConfig

internal class PlaylistItem(
    private val focusRequester: FocusRequester,
    private val loadingState: MutableState<Boolean>,
    private val playlistsState: MutableState<List<*>>,
    private val playlistListState: MutableState<List<PlaylistConfig>>,
    private val showPlaylistsState: MutableState<Boolean>,
    private val usernameState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val languageState: MutableState<String>,
    private val selectedIdState: MutableState<String?>,
    private val accentColorState: MutableState<String>,
    private val expandedState: MutableState<Boolean>,
    private val maxItemsState: MutableState<Int>,
    private val pendingState: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.invoke() {
        // The button receives the focus requester only while no playlists exist; otherwise it
        // receives null.
        val addButtonFocusRequester = if (playlistsState.value.isEmpty()) focusRequester else null
        // The action is remembered with the three state holder objects as keys, so changes to
        // their contents reuse the same instance. That instance reads the current values each time
        // it runs.
        val onAddProfileClick = remember(loadingState, playlistsState, playlistListState) {
            PlaylistAction(
                0,
                loadingState,
                playlistsState,
                showPlaylistsState,
                usernameState,
                passwordState,
                languageState,
                playlistListState,
                selectedIdState,
                accentColorState,
                expandedState,
                maxItemsState,
                pendingState
            )
        }
        AddProfileButton(addButtonFocusRequester, onAddProfileClick)
    }
}
