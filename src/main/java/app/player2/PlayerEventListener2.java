/*
 * Receives libVLC MediaPlayer events and mirrors them into Compose states for buffering, loading,
 * duration, position and errors, and it performs a resume seek. Events are dropped while active is
 * set. On end of media, it records the duration in the playlist repository and posts a
 * DeferredAction on the main looper that releases the player and then runs onReady. seekDone is
 * shared state that stops the resume seek from being repeated while it stays true.
 */
package app.player2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.AbstractVLCEvent;

import Q.H_2;
import Q.MutableState;
import c4.Function0;
import app.playlist.PlaylistRepository;
import player.PlayerLog;
import t0.c_2;

/** Callback EventListener du MediaPlayer (évènements natifs libVLC). */
public final class PlayerEventListener2 implements MediaPlayer.EventListener {
    public final AtomicBoolean active;
    public final MediaPlayer player;
    public final long seekTime;
    public final PlaylistRepository tracker;
    public final String mediaId;
    public final String logTag;
    public final MutableState buffering;
    public final MutableState loading;
    public final MutableState duration;
    public final MutableState seekDone;
    public final MutableState timeState;
    public final Function0 onReady;
    public final LibVLC libVlc;
    public final MutableState errorMessage;
    public final MutableState errorFlag;

    public PlayerEventListener2(AtomicBoolean active, MediaPlayer player, long seekTime, H_2 libVlcHandle, PlaylistRepository tracker, String mediaId, String logTag, MutableState buffering, MutableState loading, MutableState duration, MutableState seekDone, MutableState timeState, Function0 onReady, LibVLC libVlc, MutableState errorMessage, MutableState errorFlag) {
        this.active = active;
        this.player = player;
        this.seekTime = seekTime;
        this.tracker = tracker;
        this.mediaId = mediaId;
        this.logTag = logTag;
        this.buffering = buffering;
        this.loading = loading;
        this.duration = duration;
        this.seekDone = seekDone;
        this.timeState = timeState;
        this.onReady = onReady;
        this.libVlc = libVlc;
        this.errorMessage = errorMessage;
        this.errorFlag = errorFlag;
    }

    @Override
    public void onEvent(AbstractVLCEvent rawEvent) {
        MediaPlayer.Event vlcEvent = (MediaPlayer.Event) rawEvent;
        // Every event is ignored while active is true, and DeferredAction passes this same flag to
        // releasePlayer.
        if (active.get()) {
            return;
        }
        //VLC se connecte, ouvre le flux, lance la lecture
        switch (vlcEvent.type) {
            case 258:
                buffering.setValue(true);
                break;
            case 259:
                // Buffering counts as done from 99 percent. For example, 98.5 keeps it true, and
                // 99.0 clears it.
                buffering.setValue(vlcEvent.getBuffering() < 99.0f);
                break;
            case 260: { 
                loading.setValue(true);
                buffering.setValue(false);
                long currentDuration = player.getLength();
                if (currentDuration > 0) {
                    duration.setValue(Long.valueOf(currentDuration));
                }
                // The resume seek needs more than 3000 ms of saved position and must not land
                // within 5000 ms of the end. For example, 118000 with a length of 120000 is
                // skipped, since 118000 >= 115000. When the length is not positive, only the 3000
                // ms rule applies.
                if (!((Boolean) seekDone.getValue()) && seekTime > 3000) {
                    boolean tooCloseToEnd = currentDuration > 0 && seekTime >= currentDuration - 5000;
                    if (!tooCloseToEnd) {
                        // seekDone is set before setTime, so a seek that throws is not retried on
                        // a later event of this type.
                        seekDone.setValue(true);
                        // immediate seek
                        try {
                            player.setTime(seekTime);
                        } catch (Throwable th) {
                            c_2.createFailure(th);
                        }
                    }
                }
                break;
            }
            case 261:
                loading.setValue(false);
                break;
            case 265: {
                loading.setValue(false);
                long finalDuration = ((Number) duration.getValue()).longValue();
                if (finalDuration > 0 && tracker != null) {
                    // This is skipped when no positive duration was stored or no repository was
                    // given, and the same value is passed for both numeric arguments.
                    tracker.recordPlayback(mediaId, finalDuration, finalDuration);
                }
                // The release and onReady are posted to the main thread instead of running inside
                // the libVLC callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new DeferredAction(onReady, active, player, tracker, mediaId, libVlc));
                break;
            }
            case 266:
                loading.setValue(false);
                buffering.setValue(false);
                PlayerLog.INSTANCE.recordError(logTag, "LIBVLC_ENCOUNTERED_ERROR");
                errorMessage.setValue("Impossible de lire ce média même avec le moteur LibVLC intégré.\nEssayez un lecteur externe.");
                errorFlag.setValue(true);
                break;
            case 267:
                long time = vlcEvent.getTimeChanged();
                // Negative times are ignored. The length is read again on each time change, so
                // duration fills in even if it was unknown when playback began.
                if (time >= 0) {
                    timeState.setValue(Long.valueOf(time));
                }
                long newDuration = player.getLength();
                if (newDuration > 0) {
                    duration.setValue(Long.valueOf(newDuration));
                }

                break;
        }
    }
}
