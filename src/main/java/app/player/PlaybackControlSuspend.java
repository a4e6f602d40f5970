/*
 * Coroutine body that brings an ExoPlayer in line with a play-when-ready flag. False pauses and
 * stops the player. True resumes it, but only if LiveTvScreens.readFavoriteFlag is false for the
 * state and the item has a stream URL. The body never suspends; create and invoke copy the
 * captured values onto a new continuation and run it.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import com.zenvato.streamtv.data.model.MediaItem;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlaybackControlSuspend extends SuspendLambda implements Function2 {
   public final boolean $playWhenReady;
   public final ExoPlayer $player;
   public final MediaItem $this_AndroidView;
   public final MutableState $playerState;

   public PlaybackControlSuspend(boolean z, ExoPlayer exoPlayer, MediaItem mediaItem, MutableState mutableState, Continuation continuation) {
      super(2, continuation);
      this.$playWhenReady = z;
      this.$player = exoPlayer;
      this.$this_AndroidView = mediaItem;
      this.$playerState = mutableState;
   }

   @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
   public final Continuation create(Object obj, Continuation continuation) {
      return new PlaybackControlSuspend(this.$playWhenReady, this.$player, this.$this_AndroidView, this.$playerState, continuation);
   }

   @Override // kotlin.jvm.functions.Function2
   public final Object invoke(Object obj, Object obj2) {
      return ((PlaybackControlSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(obj);
      boolean z = this.$playWhenReady;
      ExoPlayer exoPlayer = this.$player;
      // pause runs before stop. An exception from either is swallowed, and if pause throws, stop
      // is not attempted.
      if (!z) {
         try {
            exoPlayer.pause();
            exoPlayer.stop();
         } catch (Exception unused) {
         }
      } else if (!LiveTvScreens.readFavoriteFlag(this.$playerState)) {
         MediaItem mediaItem = this.$this_AndroidView;
         // A null item or a stream URL of length 0 skips play. For a non-null item, getStreamUrl
         // must not return null, because length() is called outside the try.
         if (mediaItem != null && mediaItem.getStreamUrl().length() > 0) {
            try {
               // isPlaying is checked first, so play is called only on a player that is not
               // already playing; exceptions here are swallowed too.
               if (!exoPlayer.isPlaying()) {
                  exoPlayer.play();
               }
            } catch (Exception unused2) {
            }
         }
      }
      return Unit.INSTANCE;
   }
}
