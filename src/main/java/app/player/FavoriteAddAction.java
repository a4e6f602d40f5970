/*
 * Toggles a channel's favourite status in the playlist repository when invoked.
 */
package app.player;

import com.zenvato.streamtv.data.model.MediaItem;

import com.zenvato.streamtv.data.repository.PlaylistRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavoriteAddAction implements Function0 {
   public final int variant;
   public final PlaylistRepository repository;
   public final MediaItem item;

   /**
    * Item-first argument order selects variant 1, which skips the toggle when item is null.
    */
   public FavoriteAddAction(MediaItem mediaItem, PlaylistRepository playlistRepository) {
      this.variant = 1;
      this.item = mediaItem;
      this.repository = playlistRepository;
   }

   @Override // kotlin.jvm.functions.Function0
   public final Object invoke() {
      switch (this.variant) {
         case 0:
            this.repository.toggleFavoriteChannel(this.item);
            return Unit.INSTANCE;
         default:
            MediaItem mediaItem = this.item;
            // A null item makes invoke a no-op that still returns Unit.
            if (mediaItem != null) {
               this.repository.toggleFavoriteChannel(mediaItem);
            }
            return Unit.INSTANCE;
      }
   }

   /**
    * Repository-first order selects variant 0, which passes item to toggleFavoriteChannel with no
    * null check.
    */
   public FavoriteAddAction(PlaylistRepository playlistRepository, MediaItem mediaItem) {
      this.variant = 0;
      this.repository = playlistRepository;
      this.item = mediaItem;
   }
}
