/*
 * Renders the add-profile card as one lazy-list item and gives it a click handler. The handler
 * either opens the cloud sync dialog or resets the new-profile form. It reads the premium, profile
 * and playlist states and writes the form fields through the shared setter helpers, so the rest of
 * the profile screen sees the same MutableState objects. The handler is remembered in the composer
 * and rebuilt only when isPremiumUser, profiles or playlists reports a change.
 */
package com.zenvato.streamtv.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester

import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.UserProfile

import kotlin.random.Random

/**
 * Holds every state the add card reads or writes, and runs as the item's composable body with the
 * item scope, composer and change flags.
 */
internal class AddProfileItemContent(
    private val firstProfileFocusRequester: FocusRequester,
    private val isPremiumUser: State<Boolean>,
    private val profiles: State<List<UserProfile>>,
    private val playlists: State<List<PlaylistConfig>>,
    private val showCloudSyncDialog: MutableState<Boolean>,
    private val newProfileName: MutableState<String>,
    private val selectedPlaylistId: MutableState<String?>,
    private val selectedColorHex: MutableState<String>,
    private val isKidsProfile: MutableState<Boolean>,
    private val maxPegi: MutableState<Int>,
    private val isAddingProfile: MutableState<Boolean>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Does the work unless both the change flags and the composer allow skipping; in that case
        // the group is skipped and the card keeps its last output.
        if ((changed and 17) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1081183867,
                    changed,
                    -1,
                    "com.zenvato.streamtv.ui.screens.profile.ProfileSelectionScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProfileSelectionScreen.kt:259)"
                )
            }
            // Only the very first card takes the initial focus when no profile exists yet
            val requester = if (readProfiles(profiles).isEmpty()) firstProfileFocusRequester else null
            composer.startReplaceGroup(332175374)
            val invalid: Boolean
            // Only the three read-only holders can invalidate the cached handler. The form states
            // are only written through their holders, and premium status and profiles are read
            // when the click happens, so a reused handler still acts on current values.
            run {
                var dirty =
                    composer.changed(isPremiumUser)
                dirty = dirty or composer.changed(profiles)
                dirty = dirty or composer.changed(playlists)
                invalid = dirty
            }
            var remembered: Any? = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                // Free users who already have at least one profile get the cloud sync dialog and
                // the form is left alone. Everyone else gets a reset form. For example, a free
                // user with zero profiles and a premium user with three both reach the reset
                // branch.
                val value: Any? = {
                    if (!readIsPremium(isPremiumUser) && !readProfiles(profiles).isEmpty()) {
                        setShowCloudSyncDialog(showCloudSyncDialog, true)
                    } else {
                        setNewProfileName(newProfileName, "")
                        val firstOrNull: PlaylistConfig? = readPlaylists(playlists).firstOrNull()
                        // The form defaults to the first playlist's id, or to no playlist when the
                        // playlist list is empty.
                        setSelectedPlaylistId(selectedPlaylistId, if (firstOrNull != null) firstOrNull.id else null)
                        // New profiles start with a random accent color
                        setSelectedColorHex(selectedColorHex, listOf("#E50914", "#0080FF", "#00C853", "#AA00FF", "#FF6D00").random(Random.Default))
                        setIsKidsProfile(isKidsProfile, false)
                        // Kids mode starts off with an age limit of 10. isAddingProfile is set
                        // last, so every field already holds its default when the adding flag
                        // turns true.
                        setMaxPegi(maxPegi, 10)
                        setIsAddingProfile(isAddingProfile, true)
                    }
                }
                composer.updateRememberedValue(value)
                remembered = value
            }
            @Suppress("UNCHECKED_CAST")
            val onClick: Function0<Unit> = remembered as Function0<Unit>
            composer.endReplaceGroup()
            // The card gets the focus requester only when there are no profiles, and the
            // remembered handler as its click action.
            AddProfileCardItem(requester, onClick, composer, 0, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return
    }
}
