/*
 * Key handler for a VLC-based player. Back or Escape releases the player and finishes, the
 * play/pause media key chooses between pause and play from the playing flag, and left and right
 * seek by ten seconds through VideoPlayerScreenKt.seekBy. For events that pass the hasEventType
 * check, the current time goes into the last-event-time state before any key is examined. Select,
 * left, right, up and down act only while the isPaused state reads false, and each then sets it to
 * true. Keys outside these groups return FALSE.
 */
package app.player2;

import android.view.KeyEvent;

import androidx.compose.runtime.MutableState;

import app.input.KeyCodes;
import app.input.KeyEventWrapper;
import app.playlist.PlaylistRepository;
import app.replay.ReplayUiUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.bouncycastle.jcajce.provider.digest.ComposableHelper;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VlcKeyHandler implements Function1 {
    public final MediaPlayer $mediaPlayer;
    public final MutableState<Long> $lastEventTime;
    public final Function0<Unit> $onFinish;
    /**
     * Shared release flag, passed straight to releasePlayer on Back.
     */
    public final AtomicBoolean $isReleased;
    public final PlaylistRepository $onPlayerExit;
    public final String $url;
    public final LibVLC $vlc;
    public final MutableState<Boolean> $isPlayingFlag;
    public final MutableState<Boolean> $isPaused;
    public final MutableState<Boolean> $isSeekingFlag;
    public final MutableState<Long> $lastSeekTime;
    public final MutableState<Long> $lastSeekPosition;

    public VlcKeyHandler(MediaPlayer mediaPlayer, MutableState<Long> mutableState, Function0<Unit> function0, AtomicBoolean atomicBoolean, PlaylistRepository playlistRepository,
                         String str, LibVLC libVLC, MutableState<Boolean> mutableState2, MutableState<Boolean> mutableState3, MutableState<Boolean> mutableState4,
                         MutableState<Long> mutableState5, MutableState<Long> mutableState6) {
        this.$mediaPlayer = mediaPlayer;
        this.$lastEventTime = mutableState;
        this.$onFinish = function0;
        this.$isReleased = atomicBoolean;
        this.$onPlayerExit = playlistRepository;
        this.$url = str;
        this.$vlc = libVLC;
        this.$isPlayingFlag = mutableState2;
        this.$isPaused = mutableState3;
        this.$isSeekingFlag = mutableState4;
        this.$lastSeekTime = mutableState5;
        this.$lastSeekPosition = mutableState6;
    }

    @Override
    public final Object invoke(Object obj) {
        KeyEvent keyEvent = ((KeyEventWrapper) obj).nativeEvent;
        if (!ComposableHelper.hasEventType(keyEvent, "ev", keyEvent, 2)) {
            return Boolean.FALSE;
        }
        // Boxed into a Long state; this same state is the last state argument that seekBy
        // receives.
        this.$lastEventTime.setValue(Long.valueOf(System.currentTimeMillis()));
        long packIntToLong = ReplayUiUtils.packIntToLong(keyEvent.getKeyCode());
        if (KeyCodes.matches(packIntToLong, KeyCodes.BACK) || KeyCodes.matches(packIntToLong, KeyCodes.ESCAPE)) {
            // Release is requested before onFinish is called, and Back returns TRUE like the other
            // keys that act.
            VideoPlayerScreenKt.releasePlayer(this.$isReleased, this.$mediaPlayer, this.$onPlayerExit, this.$url, this.$vlc);
            this.$onFinish.invoke();
        } else if (KeyCodes.matches(packIntToLong, KeyCodes.MEDIA_PLAY_PAUSE)) {
            // The playing flag is read instead of the player, so the choice follows the Compose
            // state: true pauses and false plays. Either way, isPaused is then set to true.
            if (((Boolean) this.$isPlayingFlag.getValue()).booleanValue()) {
                this.$mediaPlayer.pause();
            } else {
                this.$mediaPlayer.play();
            }
            this.$isPaused.setValue(Boolean.TRUE);
        } else {
            if (KeyCodes.matches(packIntToLong, KeyCodes.DIRECTION_CENTER) || KeyCodes.matches(packIntToLong, KeyCodes.ENTER)) {
                // When isPaused already reads true, select returns FALSE without changing
                // anything.
                if (((Boolean) this.$isPaused.getValue()).booleanValue()) {
                    return Boolean.FALSE;
                }
                this.$isPaused.setValue(Boolean.TRUE);
            } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIRECTION_LEFT)) {
                if (((Boolean) this.$isPaused.getValue()).booleanValue()) {
                    return Boolean.FALSE;
                }
                // Fixed step of 10000 ms back that does not grow on key repeat; right uses +10000
                // ms.
                VideoPlayerScreenKt.seekBy(this.$isSeekingFlag, this.$lastSeekTime, this.$mediaPlayer, this.$lastSeekPosition, this.$lastEventTime, -10000L);
                this.$isPaused.setValue(Boolean.TRUE);
            } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIRECTION_RIGHT)) {
                if (((Boolean) this.$isPaused.getValue()).booleanValue()) {
                    return Boolean.FALSE;
                }
                VideoPlayerScreenKt.seekBy(this.$isSeekingFlag, this.$lastSeekTime, this.$mediaPlayer, this.$lastSeekPosition, this.$lastEventTime, 10000L);
                this.$isPaused.setValue(Boolean.TRUE);
            } else if (!KeyCodes.matches(packIntToLong, KeyCodes.DIRECTION_UP) && !KeyCodes.matches(packIntToLong, KeyCodes.DIRECTION_DOWN)) {
                return Boolean.FALSE;
            } else {
                if (((Boolean) this.$isPaused.getValue()).booleanValue()) {
                    return Boolean.FALSE;
                }
                this.$isPaused.setValue(Boolean.TRUE);
            }
        }
        return Boolean.TRUE;
    }
}
