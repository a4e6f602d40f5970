/*
 * Handles selecting a channel. It stores the channel id as the last selected live channel, then,
 * depending on isDvr, either plays the channel at once or records it in $playbackError.
 */
package app.player;

import com.zenvato.streamtv.data.model.MediaItem;

import com.zenvato.streamtv.data.repository.PlaylistRepository;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SelectChannelAction implements Function0 {
   public final PlaylistRepository repository;
   public final MediaItem item;
   public final Function2 onPlay;
   public final boolean isDvr;
   public final MutableState $playbackError;
   public final MutableState $recS;

   public SelectChannelAction(PlaylistRepository playlistRepository, MediaItem mediaItem, boolean z, Function2 function2, MutableState mutableState, MutableState mutableState2) {
      this.repository = playlistRepository;
      this.item = mediaItem;
      this.isDvr = z;
      this.onPlay = function2;
      this.$recS = mutableState;
      this.$playbackError = mutableState2;
   }

   @Override // kotlin.jvm.functions.Function0
   public final Object invoke() {
      // This runs first in both branches, and item must be non-null because getId is called on it
      // directly.
      this.repository.getLastSelectedLiveChannelId().setValue(this.item.getId());
      // With isDvr the stream plays at once through onPlay. Otherwise the item is stored in
      // $playbackError and no playback starts. In both cases $recS ends false.
      if (this.isDvr) {
         // Here $recS is cleared before onPlay runs, while the other branch clears it after
         // storing the item.
         this.$recS.setValue(Boolean.FALSE);
         this.onPlay.invoke(this.item.getName(), this.item.getStreamUrl());
      } else {
         this.$playbackError.setValue(this.item);
         this.$recS.setValue(Boolean.FALSE);
      }
      return Unit.INSTANCE;
   }
}
