/*
 * Coroutine body that keeps an ExoPlayer in line with a requested playing flag and three shared
 * states. While the loading state is true it does nothing. A false request pauses and then stops
 * the player. A true request resumes playback only when not paused, a current item exists with a
 * non-empty stream URL, and the player is not already playing. Exceptions from the player calls
 * are swallowed, so a failing player leaves the states untouched and the body still returns Unit.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import com.zenvato.streamtv.data.model.MediaItem;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlaybackControlJob extends SuspendLambda implements Function2 {
    /**
     * The requested state, fixed when the job is built; the job does not re-read it while running.
     */
    public final boolean playing;
    public final ExoPlayer player;
    public final Q.c0_2 current;
    public final Q.c0_2 loading;
    public final Q.c0_2 paused;

    public PlaybackControlJob(boolean playing, ExoPlayer exoPlayer, Q.c0_2 loadingState, Q.c0_2 pausedState, Q.c0_2 currentState, Continuation completion) {
        super(2, completion);
        this.playing = playing;
        this.player = exoPlayer;
        this.loading = loadingState;
        this.paused = pausedState;
        this.current = currentState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PlaybackControlJob(this.playing, this.player, this.loading, this.paused, this.current, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PlaybackControlJob playbackControlJob = (PlaybackControlJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        playbackControlJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        OffsetClamp offsetClamp = CategoryTheme.offsetClamp;
        // Loading is checked first, so even a stop request is skipped while it is true.
        if (((Boolean) this.loading.getValue()).booleanValue()) {
            return Unit.INSTANCE;
        }
        boolean isPlaying = this.playing;
        ExoPlayer exoPlayer = this.player;
        if (!isPlaying) {
            try {
                exoPlayer.pause();
                // stop() runs only if pause() did not throw, because both calls share one try
                // block.
                exoPlayer.stop();
            } catch (Exception ignored) {
            }
        } else if (!((Boolean) this.paused.getValue()).booleanValue()) {
            Q.c0_2 currentState = this.current;
            // The current value is read twice: once for this null check and again for the cast
            // below.
            if (currentState.getValue() != null) {
                MediaItem mediaItem = (MediaItem) currentState.getValue();
                if (mediaItem != null) {
                    String streamUrl = mediaItem.getStreamUrl();
                    // A null or empty URL leaves the player untouched, so there is nothing to
                    // resume.
                    if (streamUrl != null && streamUrl.length() > 0) {
                        try {
                            // Checking isPlaying() first avoids calling play() on a player that is
                            // already playing.
                            if (!exoPlayer.isPlaying()) {
                                exoPlayer.play();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }

}
