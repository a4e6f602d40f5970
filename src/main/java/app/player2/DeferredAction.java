/*
 * Runnable posted to a Handler that hands the player, flag, repository, id and LibVLC to
 * VideoPlayerScreenKt.releasePlayer and then runs the stored action.
 */
package app.player2;

import java.util.concurrent.atomic.AtomicBoolean;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

import c4.Function0;
import app.playlist.PlaylistRepository;

/** Action differee (handler.post) : libere le lecteur puis invoque l'action. */
public final class DeferredAction implements Runnable {

    public final Function0 action;
    public final AtomicBoolean active;
    public final MediaPlayer player;
    public final PlaylistRepository tracker;
    public final String mediaId;
    public final LibVLC libVlc;

    public DeferredAction(Function0 action, AtomicBoolean active, MediaPlayer player, PlaylistRepository tracker, String mediaId, LibVLC libVlc) {
        this.action = action;
        this.active = active;
        this.player = player;
        this.tracker = tracker;
        this.mediaId = mediaId;
        this.libVlc = libVlc;
    }

    @Override
    public void run() {
        // Release comes first, so the action always runs after the player has gone through
        // releasePlayer.
        VideoPlayerScreenKt.releasePlayer(active, player, tracker, mediaId, libVlc);
        action.invoke();
    }
}
