/*
 * Starts playback of a channel. It records the item's id as the last selected live channel in the
 * repository, then passes the item's name and stream URL to onPlay. Both variants run the same
 * steps, and a null item makes invoke do nothing.
 */
package app.player;

import com.zenvato.streamtv.data.model.MediaItem;

import com.zenvato.streamtv.data.repository.PlaylistRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayMediaAction implements Function0 {
   public final int variant;
   public final MediaItem item;
   public final PlaylistRepository repository;
   public final Function2 onPlay;

   public PlayMediaAction(MediaItem mediaItem, PlaylistRepository playlistRepository, Function2 function2, int i) {
      this.variant = i;
      this.item = mediaItem;
      this.repository = playlistRepository;
      this.onPlay = function2;
   }

   @Override // kotlin.jvm.functions.Function0
   public final Object invoke() {
      switch (this.variant) {
         case 0:
            MediaItem mediaItem = this.item;
            if (mediaItem != null) {
               // The id is written before onPlay runs, so code reached from onPlay that reads
               // getLastSelectedLiveChannelId already sees the new id.
               this.repository.getLastSelectedLiveChannelId().setValue(mediaItem.getId());
               this.onPlay.invoke(mediaItem.getName(), mediaItem.getStreamUrl());
            }
            return Unit.INSTANCE;
         default:
            MediaItem mediaItem2 = this.item;
            if (mediaItem2 != null) {
               this.repository.getLastSelectedLiveChannelId().setValue(mediaItem2.getId());
               this.onPlay.invoke(mediaItem2.getName(), mediaItem2.getStreamUrl());
            }
            return Unit.INSTANCE;
      }
   }
}
