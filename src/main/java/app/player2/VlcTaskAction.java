/*
 * Action that releases the libVLC player through VideoPlayerScreenKt.releasePlayer and then
 * invokes next. Every taskKind value takes this same path, so the kind does not change behaviour.
 */
package app.player2;

import app.playlist.PlaylistRepository;

import java.util.concurrent.atomic.AtomicBoolean;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

public final class VlcTaskAction implements c4.a_2 {
    public final int taskKind;
    public final c4.a_2 next;
    /**
     * Passed to releasePlayer together with the player, repository, media id and LibVLC instance.
     */
    public final AtomicBoolean released;
    public final MediaPlayer player;
    public final PlaylistRepository repository;
    public final String mediaId;
    public final LibVLC libVlc;

    public VlcTaskAction(c4.a_2 next, AtomicBoolean released, MediaPlayer player, PlaylistRepository repository, String mediaId, LibVLC libVlc, int taskKind) {
        // Stored for the switch in invoke; the other arguments are kept as given.
        this.taskKind = taskKind;
        this.next = next;
        this.released = released;
        this.player = player;
        this.repository = repository;
        this.mediaId = mediaId;
        this.libVlc = libVlc;
    }

    @Override
    public final Object invoke() {
        switch (this.taskKind) {
            case 0:
                // next runs only after releasePlayer returns; if releasePlayer throws, next is
                // skipped.
                VideoPlayerScreenKt.releasePlayer(this.released, this.player, this.repository, this.mediaId, this.libVlc);
                this.next.invoke();
                return N3.F_2.a;
            case 1:
                VideoPlayerScreenKt.releasePlayer(this.released, this.player, this.repository, this.mediaId, this.libVlc);
                this.next.invoke();
                return N3.F_2.a;
            default:
                VideoPlayerScreenKt.releasePlayer(this.released, this.player, this.repository, this.mediaId, this.libVlc);
                this.next.invoke();
                return N3.F_2.a;
        }
    }
}
