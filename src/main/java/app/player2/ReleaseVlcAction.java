/*
 * Coroutine body that shuts down a VLC player and its library instance in a fixed order: stop
 * playback, release the current media if there is one, release the player, then release the LibVLC
 * instance. Each step has its own try block, so a throwable from one step does not stop the later
 * steps from being tried; the failure is wrapped and discarded.
 */
package app.player2;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ReleaseVlcAction extends SuspendLambda implements Function2 {
    public Object scopeHolder;
    public final MediaPlayer $player;
    public final LibVLC $vlc;

    public ReleaseVlcAction(MediaPlayer mediaPlayer, LibVLC libVLC, Continuation continuation) {
        super(2, continuation);
        this.$player = mediaPlayer;
        this.$vlc = libVLC;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ReleaseVlcAction releaseVlcAction = new ReleaseVlcAction(this.$player, this.$vlc, continuation);
        // The scope passed to create is kept here and cast back to a CoroutineScope when the body
        // runs.
        releaseVlcAction.scopeHolder = obj;
        return releaseVlcAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReleaseVlcAction) this.create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        MediaPlayer player = this.$player;
        CoroutineSingletons COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);

        CoroutineScope scope = (CoroutineScope) scopeHolder;
        try {
            player.stop();
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }

        try {
            // A null media skips this release.
            IVLCObject media = player.getMedia();
            if (media != null) {
                media.release();
            }
        } catch (Throwable th2) {
            ResultKt.createFailure(th2);
        }

        try {
            player.release();
        } catch (Throwable th3) {
            ResultKt.createFailure(th3);
        }

        try {
            // The library is released last, after the player.
            this.$vlc.release();
        } catch (Throwable th4) {
            ResultKt.createFailure(th4);
        }
        return Unit.INSTANCE;
    }

}
