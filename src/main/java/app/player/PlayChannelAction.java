/*
 * Click action for a channel and one of its programmes. It first records both in the shared item
 * and program states. It then picks one of three outcomes: pass the pair to the EPG state, play a
 * catch-up stream, or play the live stream. Start timestamps are multiplied by 1000 before being
 * compared with System.currentTimeMillis(), so they are treated as seconds; a start of 60 becomes
 * 60000 ms.
 */
package app.player;

import com.zenvato.streamtv.data.model.ChannelEpgProgram;
import com.zenvato.streamtv.data.model.MediaItem;

import com.zenvato.streamtv.data.repository.PlaylistRepository;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayChannelAction implements Function0 {
    public final PlaylistRepository repository;
    public final Function2 onPlay;
    public final androidx.compose.runtime.MutableState currentItem;
    public final MediaItem item;
    public final boolean liveOnly;
    public final androidx.compose.runtime.MutableState currentProgram;
    public final ChannelEpgProgram program;
    public final androidx.compose.runtime.MutableState epgState;

    public PlayChannelAction(MediaItem mediaItem, ChannelEpgProgram channelEpgProgram, boolean liveOnly, PlaylistRepository playlistRepository, Function2 onPlay, androidx.compose.runtime.MutableState currentItem, androidx.compose.runtime.MutableState currentProgram, androidx.compose.runtime.MutableState epgState) {
        this.item = mediaItem;
        this.program = channelEpgProgram;
        this.liveOnly = liveOnly;
        this.repository = playlistRepository;
        this.onPlay = onPlay;
        this.currentItem = currentItem;
        this.currentProgram = currentProgram;
        this.epgState = epgState;
    }

    @Override
    public final Object invoke() {
        // Both states are set before the branch, so they change whatever outcome follows.
        this.currentItem.setValue(this.item);
        this.currentProgram.setValue(this.program);
        // With liveOnly set, a programme that is live now or starts in the future is only stored
        // as an (item, program) Pair, and nothing plays.
        if (this.liveOnly && (this.program.isLiveNow() || this.program.getStartTimestamp() * 1000L > System.currentTimeMillis())) {
            this.epgState.setValue(new Pair(this.item, this.program));
        } else if (this.item.getHasArchive() && this.program.getStartTimestamp() > 0 && !this.program.isLiveNow() && this.program.getStartTimestamp() * 1000L < System.currentTimeMillis()) {
            String replayUrl = this.repository.buildCatchupStreamUrl(this.item, this.program);
            // The title takes the form "<channel name> • <programme title> (Replay)".
            this.onPlay.invoke(this.item.getName() + " • " + this.program.getTitle() + " (Replay)", replayUrl);
        } else {
            // Every remaining case, such as a zero start or an item without an archive, plays the
            // item's own stream URL under the item's name.
            this.onPlay.invoke(this.item.getName(), this.item.getStreamUrl());
        }
        return Unit.INSTANCE;
    }
}
