/*
 * Coroutine body that looks up channels by a media item's name and returns either the matches or a
 * one-element list holding the item itself. Callers therefore always get a List, and never an
 * empty one unless findChannels returns a null-free empty-but-non-Collection value. Unlike its
 * sibling jobs, invoke returns the body's result instead of Unit.
 */
package app.player;

import com.zenvato.streamtv.data.model.MediaItem;

import java.util.Collection;
import java.util.List;

import com.zenvato.streamtv.data.repository.PlaylistRepository;
import app.replay.ReplayUiUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchMediaItemsJob extends SuspendLambda implements Function2 {
    public final PlaylistRepository repository;
    public final MediaItem mediaItem;

    public FetchMediaItemsJob(Continuation completion, MediaItem mediaItem, PlaylistRepository playlistRepository) {
        super(2, completion);
        this.repository = playlistRepository;
        this.mediaItem = mediaItem;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchMediaItemsJob(completion, this.mediaItem, this.repository);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The lookup result is passed back to the caller here rather than being replaced with
        // Unit.
        return ((FetchMediaItemsJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        MediaItem mediaItem = this.mediaItem;
        PlaylistRepository playlistRepository = this.repository;
        // getClass() makes a null repository fail with NullPointerException before the lookup is
        // reached.
        playlistRepository.getClass();
        Collection channels = (Collection) playlistRepository.findChannels(mediaItem.getName());
        // When the name matches no channel, the result is
        // ReplayUiUtils.toSingletonList(mediaItem); otherwise it is the channel collection, cast
        // to List.
        return (List) (channels.isEmpty() ? ReplayUiUtils.toSingletonList(mediaItem) : channels);
    }
}
