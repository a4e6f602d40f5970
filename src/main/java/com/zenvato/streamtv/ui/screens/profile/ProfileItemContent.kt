/*
 * Renders one profile row for a lazy list. It reads the profile at the given index and works out
 * whether that profile is first in the profiles state. It also decides whether a non-premium user
 * is locked out of the profile, and picks a subtitle from the premium flag and the playlists
 * state. It then builds two click handlers, which the composer remembers and rebuilds only when
 * their inputs change, and passes them with the profile to ProfileCardItem. The MutableState
 * fields are shared with the caller and go into both handlers rather than being read here.
 */
package com.zenvato.streamtv.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.repository.PlaylistRepository
import kotlin.collections.firstOrNull
import kotlin.jvm.functions.Function4

class ProfileItemContent(
    private val items: List<UserProfile>,
    private val firstProfileFocusRequester: FocusRequester,
    private val isPremiumUser: State<Boolean>,
    private val repository: PlaylistRepository,
    private val onProfileSelected: () -> Unit,
    private val profiles: State<List<UserProfile>>,
    private val playlists: State<List<PlaylistConfig>>,
    private val showCloudSyncDialog: MutableState<Boolean>,
    private val editingProfile: MutableState<UserProfile?>,
    private val selectedPlaylistId: MutableState<String?>,
    private val isKidsProfile: MutableState<Boolean>,
    private val maxPegi: MutableState<Int>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyItemScope,
        it: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        var changed: Int = `$changed`
        sourceInformation(`$composer`, "C152@7074L22:LazyDsl.kt#428nma")
        if ((`$changed` and 6) == 0) {
            changed = changed or (if (`$composer`.changed(scope)) 4 else 2)
        }
        if ((`$changed` and 48) == 0) {
            changed = changed or (if (`$composer`.changed(it)) 32 else 16)
        }
        // Skips the whole row when the composer allows skipping and neither the scope nor the
        // index reported a change; otherwise the body below runs.
        if ((changed and 147) == 146 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    changed,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            }
            // The index addresses items, so it must be within the bounds of items.
            val profile: UserProfile = this.items[it]
            `$composer`.startReplaceGroup(1705494538)
            // Position comes from the profiles state, not from the index; a profile missing from
            // that list gives -1 and so is not first.
            val isFirst: Boolean = profilesOf(profiles).indexOf(profile) == 0
            // Without premium only the first profile is usable
            val isLockedFree: Boolean = !isFirst && !isPremiumUserOf(isPremiumUser)
            // For example, a premium user whose profile has an assigned id with no matching
            // playlist sees "Tous abonnements", while a non-premium user's first profile shows the
            // first playlist's name, or "1er Abonnement" when there are no playlists.
            val subText: String = if (isLockedFree) {
                "\uD83D\uDD12 Profil Premium"
            } else {
                if (!isPremiumUserOf(isPremiumUser)) {
                    playlistsOf(playlists).firstOrNull()?.name ?: "1er Abonnement"
                } else {
                    if (profile.assignedPlaylistId != "NONE") {
                        playlistsOf(playlists).find {
                            it.id == profile.assignedPlaylistId
                        }?.name ?: "Tous abonnements"
                    } else {
                        "Aucun abonnement"
                    }
                }
            }
            // Only the first profile receives the shared focus requester.
            val focusRequester: FocusRequester? = if (isFirst) firstProfileFocusRequester else null
            `$composer`.startReplaceGroup(332130144)
            // The stored handler is reused across recompositions until one of these inputs
            // changes; the MutableState fields are not keys because this object always passes the
            // same instances.
            val changed2: Boolean = `$composer`.changed(isLockedFree) or `$composer`.changed(isPremiumUser) or `$composer`.changedInstance(repository) or `$composer`.changed(profile) or `$composer`.changed(onProfileSelected)
            var cloudSyncClick: Any? = `$composer`.rememberedValue()
            if (changed2 || cloudSyncClick === Composer.Empty) {
                cloudSyncClick = ProfileCloudSyncAction(isLockedFree, repository, profile, showCloudSyncDialog, isPremiumUser, onProfileSelected)
                    .also {
                        `$composer`.updateRememberedValue(it)
                    }
            }
            `$composer`.endReplaceGroup()
            `$composer`.startReplaceGroup(332148074)
            // The edit handler is rebuilt when premium status, first position or the profile
            // changes.
            val changed3: Boolean = `$composer`.changed(isPremiumUser) or `$composer`.changed(isFirst) or `$composer`.changed(profile)
            var editClick: Any? = `$composer`.rememberedValue()
            if (changed3 || editClick === Composer.Empty) {
                editClick = ProfileEditAction(isFirst, profile, isPremiumUser, showCloudSyncDialog, editingProfile, selectedPlaylistId, isKidsProfile, maxPegi)
                    .also {
                        `$composer`.updateRememberedValue(it)
                    }
            }
            `$composer`.endReplaceGroup()
            @Suppress("UNCHECKED_CAST")
            ProfileCardItem(profile = profile, subText = subText, focusRequester = focusRequester, onCloudSyncClick = cloudSyncClick as () -> Unit, onEditClick = editClick as () -> Unit, `$composer`, 0, 0)
            // Closes the group opened before the row's state was read; the two calls must stay
            // paired.
            `$composer`.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
