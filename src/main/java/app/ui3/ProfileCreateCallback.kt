/*
 * Handles a profile-creation submission: it stores a new profile through the repository, closes
 * the dialog and posts a French success message naming the created profile.
 */
package app.ui3

import app.playlist.PlaylistRepository
import androidx.compose.runtime.MutableState

class ProfileCreateCallback(
    val repository: PlaylistRepository,
    val showDialog: MutableState<Boolean>,
    val message: MutableState<String>,
) : (String, Boolean, Int, String?, String, String?) -> Unit {
    override fun invoke(
        name: String,
        isPin: Boolean,
        color: Int,
        password: String?,
        avatarColor: String,
        pin: String?,
    ) {
        // The arguments are reordered for createProfile, and only the name is trimmed.
        val newProfile = repository.createProfile(name.trim(), avatarColor, password, isPin, color, pin)
        showDialog.value = false
        message.value = "Profil ${newProfile.name} créé avec succès !"
    }
}
