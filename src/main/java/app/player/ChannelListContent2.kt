/*
 * Builds the content of a lazy list by adding one item per entry of channels, each drawn by
 * ChannelListItem. As a function of LazyListScope, one instance can be passed wherever a list
 * content block is expected. Every item gets the same state holders, focus requesters, repository
 * and callback instances, so all rows share that state and differ only in their channel.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem

class ChannelListContent2(
    private val channels: List<MediaItem>,
    private val showEpg: Boolean,
    private val selectedState: MutableState<List<ChannelEpgProgram>?>,
    private val epgState: MutableState<List<ChannelEpgProgram>>,
    private val lazyListState: LazyListState,
    private val listModifier: FocusRequester?,
    private val enableFocus: Boolean,
    private val navigator: PlaylistRepository,
    private val onChannelSelected: (MediaItem, Int) -> Unit,
    private val contentPadding: FocusRequester,
    private val headerModifier: FocusRequester,
    private val loadingState: MutableState<Int>,
    private val playingState: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {

    override operator fun invoke(p1: LazyListScope) {
        // No key is given, so each item is identified by its position; if channels is reordered,
        // state remembered inside an item stays with the index rather than with the channel.
        p1.items(channels) { channel ->
            ChannelListItem(
                channel,
                showEpg,
                selectedState,
                epgState,
                lazyListState,
                listModifier,
                enableFocus,
                navigator,
                onChannelSelected,
                contentPadding,
                headerModifier,
                loadingState,
                playingState,
            )
        }
    }
}
