/*
 * Applies the one profile change chosen at construction and posts a confirmation text built from
 * the profile's name. The class is itself a function taking a UserProfile, so an instance can be
 * handed over directly as a callback.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.UserProfile
import app.playlist.PlaylistRepository

class ProfileChangeHandler(
    private val profileRepository: PlaylistRepository,
    private val loadingState: MutableState<Boolean?>,
    private val profileActionMessage: MutableState<String?>,
    private val profileUpdateAction: Int
) : (UserProfile) -> Unit {

    // profileUpdateAction: 0 updates the profile, any other value deletes it
    override fun invoke(p1: UserProfile): Unit {
        if (profileUpdateAction == 0) {
            profileRepository.updateProfile(p1)
            // Both branches reset the loading state to null, not false, after the repository call
            // returns.
            loadingState.value = null
            profileActionMessage.value = "Profil " + p1.name + " mis à jour"
        } else {
            profileRepository.deleteProfile(p1.id)
            loadingState.value = null
            profileActionMessage.value = "Profil " + p1.name + " supprimé"
        }
    }
}
