/*
 * Routes one callback argument through one of two behaviours fixed at construction. One is a
 * profile pick that either switches the repository's profile or raises a flag. The other is a
 * relative channel step that wraps around the channel list and updates the shared selection
 * states. The primary constructor stores loosely typed slots, and each secondary constructor fixes
 * the mode number and places its states into those slots. invoke therefore casts each slot back to
 * the type its own mode put there.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.UserProfile
import app.playlist.PlaylistRepository
import app.player2.setPosition

// state 0 handles a profile selection, any other state moves the channel selection by a delta.
class ProfileChannelHandler private constructor(
    private val state: Int,
    private val callback: Any?,
    private val viewModel: PlaylistRepository?,
    private val channels: MutableState<List<MediaItem>>,
    private val selectedName: MutableState<String?>,
    private val selectedUrl: MutableState<String?>,
    private val statusText: MutableState<String>,
    private val channelSelected: MutableState<Boolean>,
) : (Any?) -> Unit {

    // Profile selection: the states hold a flag, the profile list, two flags and the switch target.
    @Suppress("UNCHECKED_CAST")
    constructor(
        onSelected: () -> Unit,
        viewModel: PlaylistRepository,
        accessFlag: MutableState<*>,
        profiles: MutableState<*>,
        menuVisible: MutableState<*>,
        lockFlag: MutableState<*>,
        switchState: MutableState<*>,
    ) : this(
        0,
        onSelected,
        viewModel,
        accessFlag as MutableState<List<MediaItem>>,
        profiles as MutableState<String?>,
        menuVisible as MutableState<String?>,
        lockFlag as MutableState<String>,
        switchState as MutableState<Boolean>,
    )

    /**
     * Channel stepping fixes mode 1 and stores lastSwitchTime in the callback slot, so invoke can
     * stamp it with the current time after each move.
     */
    constructor(
        viewModel: PlaylistRepository?,
        channels: MutableState<List<MediaItem>>,
        selectedName: MutableState<String?>,
        selectedUrl: MutableState<String?>,
        statusText: MutableState<String>,
        channelSelected: MutableState<Boolean>,
        lastSwitchTime: Q.h0_2,
    ) : this(1, lastSwitchTime, viewModel, channels, selectedName, selectedUrl, statusText, channelSelected)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (state) {
            0 -> {
                // The profile mode expects a UserProfile argument, and the channel mode expects an
                // Int delta.
                val profile = p1 as UserProfile
                // A pick is accepted when the flag in the first slot reads true, or when its id
                // equals the id of the item O3.n_2.H0 returns for the profile list; a null result
                // never matches.
                if (readFlagState(channels as MutableState<Boolean>) ||
                    profile.id == (O3.n_2.H0((selectedName as MutableState<List<UserProfile>>).value) as UserProfile?)?.id
                ) {
                    (selectedUrl as MutableState<Boolean>).value = false
                    (callback as () -> Unit).invoke()
                    // On acceptance, the menu flag is cleared and onSelected runs before the
                    // switch is requested; the switch handler receives the profile and the
                    // switch-target state.
                    viewModel!!.switchProfile(profile, ProfileSwitchedHandler(profile, channelSelected, 0))
                } else {
                    (selectedUrl as MutableState<Boolean>).value = false
                    // A rejected pick also clears the menu flag, then sets the lock flag through
                    // setBoolValueC.
                    setBoolValueC(statusText as MutableState<Boolean>, true)
                }
            }
            else -> {
                val delta = p1 as Int
                // An empty channel list makes the call a no-op, so no selection, id or timestamp
                // changes.
                if (!channels.value.isEmpty()) {
                    val list = channels.value
                    // The current channel is the first entry matching either the selected name or
                    // the selected URL, so duplicate names resolve to the earliest one.
                    val currentSelectedIndex = list.indexOfFirst { it.name == selectedName.value || it.streamUrl == selectedUrl.value }
                    // Adding list.size keeps the sum non-negative for small negative deltas: size
                    // 5, index 4, delta +1 gives (4+1+5)%5=0, and index 0, delta -1 gives 4; with
                    // no match the first channel is taken whatever the delta.
                    val targetIndex = if (currentSelectedIndex >= 0) (currentSelectedIndex + delta + list.size) % list.size else 0
                    val targetChannel = list[targetIndex]
                    selectedName.value = targetChannel.name
                    selectedUrl.value = targetChannel.streamUrl
                    // With a null repository or lastChannelId, the id is not recorded but the
                    // selection still moves.
                    viewModel?.lastChannelId?.g(targetChannel.id)
                    statusText.value = "📺 ${targetChannel.name}"
                    channelSelected.value = true
                    // The switch time is recorded only after the selection states are updated,
                    // through setPosition on the lastSwitchTime object.
                    setPosition(callback as Q.h0_2, System.currentTimeMillis())
                }
            }
        }
    }
}
