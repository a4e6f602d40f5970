/*
 * Focus-change callback for one channel row: when st.b() returns true it clears the loading flag,
 * passes this row's index to channelListState through setIntState and makes this channel the
 * selected one.
 */
package app.ui3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class ChannelSelectionSync(
    private val index: Int,
    private val channel: LoadCategoriesContinuation,
    private val isLoading: MutableState<Boolean>,
    private val channelListState: MutableIntState,
    private val selectedChannel: MutableState<LoadCategoriesContinuation?>,
) : (FocusState) -> Unit {
    override fun invoke(st: FocusState) {
        if (st.b()) {
            setBooleanState(isLoading, false)
            setIntState(index, channelListState)
            val channelState = selectedChannel.value
            // Only replace the selection when a different channel gained focus
            if (channelState?.id != channel.id) {
                // Matching is by id, so a different object for the same channel keeps the existing
                // selection object.
                selectedChannel.value = channel
            }
        }
    }
}
