/*
 * Chooses between live and catch-up playback for a programme, then passes a display title and
 * stream URL to onPlay.
 */
package app.player;

import com.zenvato.streamtv.data.model.ChannelEpgProgram;
import com.zenvato.streamtv.data.model.MediaItem;

import com.zenvato.streamtv.data.repository.PlaylistRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ReplayTitleAction implements Function0 {
   public final MediaItem item;
   public final boolean isDvr;
   public final Function2 onPlay;
   public final boolean matchesTitle;
   public final PlaylistRepository repository;
   public final ChannelEpgProgram program;

   public ReplayTitleAction(boolean z, Function2 function2, MediaItem mediaItem, boolean z2, PlaylistRepository playlistRepository, ChannelEpgProgram channelEpgProgram) {
      this.isDvr = z;
      this.onPlay = function2;
      this.item = mediaItem;
      this.matchesTitle = z2;
      this.repository = playlistRepository;
      this.program = channelEpgProgram;
   }

   @Override // kotlin.jvm.functions.Function0
   public final Object invoke() {
      Function2 function2 = this.onPlay;
      MediaItem mediaItem = this.item;
      // isDvr takes priority, so the live stream plays even when the title matches.
      if (this.isDvr) {
         function2.invoke(mediaItem.getName(), mediaItem.getStreamUrl());
      } else if (this.matchesTitle) {
         // This branch needs a non-null program, because both its title and the catch-up URL come
         // from it.
         String timeshiftUrl = this.repository.buildCatchupStreamUrl(mediaItem, this.program);
         // Example: channel "News" and programme "Evening" give the title "News • Evening
         // (Replay)", paired with the URL from buildCatchupStreamUrl.
         function2.invoke(mediaItem.getName() + " • " + this.program.getTitle() + " (Replay)", timeshiftUrl);
      } else {
         // Without a title match, the plain live title and stream URL are used, as in the isDvr
         // case.
         function2.invoke(mediaItem.getName(), mediaItem.getStreamUrl());
      }
      return Unit.INSTANCE;
   }
}
