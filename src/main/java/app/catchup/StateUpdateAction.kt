/*
 * Applies one captured update when invoked, choosing the branch by caseId and reading subject,
 * holder and payload with casts that must match that branch. The two general constructors differ
 * in parameter order and in which slots must be state holders. The third constructor fixes case 7,
 * which records a focused category and item in the repository. Cases 3 to 5 follow one pattern:
 * apply the theme value and save its name under a per-profile key, and for the primary profile
 * also under the primary and global keys. They then refresh and publish repository settings before
 * setting the label state.
 */
package app.catchup

import Q.MutableState

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.PlaylistConfig

import app.playlist.PlaylistRepository

import app.ui.effects.ThemeColor
import app.ui.effects.ThemeColors
import app.ui.effects.ThemeIntensity
import app.ui.effects.ThemeSettings
import app.ui.effects.ThemeShape

/**
 * Writes the captured values into Compose state or the playlist repository, as selected by [caseId].
 */
class StateUpdateAction : Function0<Unit> {
    /**
     * Selects the branch in invoke(). Every constructor sets it, and the repository constructor
     * fixes it to 7.
     */
    val caseId: Int
    val subject: Any?
    val holder: Any?
    val payload: Any?

    constructor(subject: Any?, holder: MutableState<*>, payload: MutableState<*>, caseId: Int) {
        this.caseId = caseId
        this.subject = subject
        this.holder = holder
        this.payload = payload
    }

    /**
     * Same slots as the first constructor, but payload may be any value, as cases 1 to 5 and the
     * fallback need; holder must still be a state holder.
     */
    constructor(subject: Any?, payload: Any?, holder: MutableState<*>, caseId: Int) {
        this.caseId = caseId
        this.subject = subject
        this.payload = payload
        this.holder = holder
    }

    /**
     * Fixed to case 7: holder is the repository, payload the category id and subject the focused
     * item.
     */
    constructor(holder: PlaylistRepository, payload: String, subject: MediaItem) {
        this.caseId = 7
        this.holder = holder
        this.payload = payload
        this.subject = subject
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (caseId) {
            // Selects the item and sets the flag in payload to false.
            0 -> {
                (holder as MutableState<MediaItem?>).value = (subject as MediaItem)
                (payload as MutableState<Boolean>).value = false
            }
            1 -> {
                (holder as MutableState<Pair<MediaItem, ChannelEpgProgram>?>).value =
                    Pair(subject as MediaItem, payload as ChannelEpgProgram)
            }
            // The flag is cleared before the setup callback runs, so it is already false if the
            // callback throws.
            2 -> {
                (holder as MutableState<Boolean>).value = false
                val configData = payload as PlaylistConfig
                val configSetup = subject as Function1<PlaylistConfig, Unit>
                configSetup(configData)
            }
            3 -> {
                val repository = subject as PlaylistRepository
                val shape = payload as ThemeShape
                ThemeSettings.applyShape(shape)
                val profileId = repository.currentProfileId()
                val editor = repository.prefs?.edit()
                // Without prefs nothing is saved, but the shape is still applied, the settings are
                // refreshed and published, and the label is set.
                if (editor != null) {
                    editor.putString("theme_shape_$profileId", shape.name)
                    // The primary profile also writes the shared primary and global keys, so its
                    // choice is stored under three keys.
                    if (repository.isPrimaryProfile(profileId)) {
                        editor.putString("theme_shape_primary", shape.name)
                        editor.putString("theme_shape_global", shape.name)
                    }
                    editor.commit()
                }
                repository.refreshProfileState()
                repository.publishSettings(false)
                (holder as MutableState<Any?>).value = ThemeColors.shapeLabel(shape)
            }
            4 -> {
                val repository = subject as PlaylistRepository
                val intensity = payload as ThemeIntensity
                ThemeSettings.applyIntensity(intensity)
                val profileId = repository.currentProfileId()
                val editor = repository.prefs?.edit()
                if (editor != null) {
                    editor.putString("theme_intensity_$profileId", intensity.name)
                    if (repository.isPrimaryProfile(profileId)) {
                        editor.putString("theme_intensity_primary", intensity.name)
                        editor.putString("theme_intensity_global", intensity.name)
                    }
                    editor.commit()
                }
                repository.refreshProfileState()
                repository.publishSettings(false)
                (holder as MutableState<Any?>).value = ThemeColors.intensityLabel(intensity)
            }
            5 -> {
                val repository = subject as PlaylistRepository
                val color = payload as ThemeColor
                ThemeSettings.applyColor(color)
                val profileId = repository.currentProfileId()
                val editor = repository.prefs?.edit()
                if (editor != null) {
                    editor.putString("brand_theme_$profileId", color.name)
                    if (repository.isPrimaryProfile(profileId)) {
                        editor.putString("brand_theme_primary", color.name)
                        editor.putString("brand_theme_global", color.name)
                    }
                    editor.commit()
                }
                repository.refreshProfileState()
                repository.publishSettings(false)
                (holder as MutableState<Any?>).value = ThemeColors.colorLabel(color)
            }
            // Writes the category's id and name into two separate states.
            6 -> {
                val category = subject as Category
                (holder as MutableState<Any?>).value = category.id
                (payload as MutableState<Any?>).value = category.name
            }
            7 -> {
                val repository = holder as PlaylistRepository
                repository.focusedCategoryId.value = payload as String
                repository.focusedItemId.value = (subject as MediaItem).id
            }
            else -> {
                // Fallback for any caseId other than 0 to 7: it writes only when the id changes.
                // With a current id of a, item a does nothing and item b sets both the state and
                // lastFocusedItemId; a null current always writes.
                val state = holder as MutableState<MediaItem?>
                val current = state.value as MediaItem?
                val item = subject as MediaItem
                if (current?.id != item.id) {
                    state.value = item
                    (payload as PlaylistRepository).lastFocusedItemId.value = item.id
                }
            }
        }
    }
}
