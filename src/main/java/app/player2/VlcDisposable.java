/*
 * Disposal handle for a Compose DisposableEffect: when the effect leaves composition, dispose
 * passes the shared release flag, player, exit repository, URL and library to
 * VideoPlayerScreenKt.releasePlayer.
 */
package app.player2;

import androidx.compose.runtime.DisposableEffectResult;

import app.playlist.PlaylistRepository;

import java.util.concurrent.atomic.AtomicBoolean;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

public final class VlcDisposable implements DisposableEffectResult {
    public final AtomicBoolean $isReleased;
    public final MediaPlayer $mediaPlayer;
    public final PlaylistRepository $onPlayerExit;
    public final String $url;
    public final LibVLC $vlc;

    public VlcDisposable(AtomicBoolean atomicBoolean, MediaPlayer mediaPlayer, PlaylistRepository playlistRepository, String str, LibVLC libVLC) {
        this.$isReleased = atomicBoolean;
        this.$mediaPlayer = mediaPlayer;
        this.$onPlayerExit = playlistRepository;
        this.$url = str;
        this.$vlc = libVLC;
    }

    @Override
    public final void dispose() {
        // dispose adds no logic of its own, so what happens on a repeated call depends entirely on
        // how releasePlayer uses the flag.
        VideoPlayerScreenKt.releasePlayer(this.$isReleased, this.$mediaPlayer, this.$onPlayerExit, this.$url, this.$vlc);
    }
}
