/*
 * Switches to the given profile. After a 32 ms pause it runs prepareProfileSwitch on the IO
 * dispatcher, then calls switchProfile on the caller's context with a ProfileSwitchCallback.
 */
package app.events

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.UserProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.playlist.PlaylistRepository

/**
 * Handle profile selection
 */
suspend fun selectProfile(
    preferences: PlaylistRepository,
    profile: UserProfile,
    profilesState: MutableState<List<UserProfile>>,
    onProfileSelected: () -> Unit,
    selectedProfileState: MutableState<UserProfile?>
) {
    delay(32)
    
    // withContext suspends until the preparation finishes, so switchProfile never starts before
    // it.
    withContext(Dispatchers.IO) {
        prepareProfileSwitch(preferences, profilesState)
    }
    
    preferences.switchProfile(profile, ProfileSwitchCallback(onProfileSelected, selectedProfileState, 0))
}
