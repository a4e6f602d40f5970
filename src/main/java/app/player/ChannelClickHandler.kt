/*
 * Handles a channel pick together with its current programme title. Only when layoutModeState
 * holds 2 does it look up channels by the picked name. If more than one variant is found, they are
 * stored in overlayState as a Triple of channel, title and variants instead of playing. Every
 * other case goes straight to playChannel.
 */
package app.player

import androidx.media3.exoplayer.ExoPlayer
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.MediaItem

class ChannelClickHandler(
    val channelRepo: PlaylistRepository,
    val layoutModeState: Q.c0_2<Int>,
    val overlayState: Q.c0_2<Any?>,
    val player: ExoPlayer,
    val scope: (MediaItem, String) -> Unit,
    val focusState: Q.c0_2<*>,
    val groupState: Q.c0_2<*>,
    val selectionState: Q.c0_2<*>,
    val playerState: Q.c0_2<*>
) : (MediaItem, String) -> Unit {
    override fun invoke(ch: MediaItem, nowProgramTitle: String) {
        if (layoutModeState.value == 2) {
            val channels = channelRepo.findChannels(ch.name)
            // An empty lookup falls back to a.a_2.S(ch), and the size check below uses whichever
            // list results.
            val variants = if (channels.isEmpty()) a.a_2.S(ch) else channels
            
            if (variants.size > 1) {
                overlayState.value = Triple(ch, nowProgramTitle, variants)
            } else {
                playChannel(channelRepo, player, scope, focusState, groupState, selectionState, playerState, ch, nowProgramTitle, ch)
            }
        } else {
            playChannel(channelRepo, player, scope, focusState, groupState, selectionState, playerState, ch, nowProgramTitle, ch)
        }
    }
}
