/*
 * No-argument action with two modes that share one set of untyped fields. Variant 0 handles
 * choosing a user profile; variant 1 starts playback of a series episode. Each constructor fills
 * subject, context, extra, list, item and callback with different objects, and invoke casts them
 * back per branch, so a field's meaning depends on the variant. The profile branch may launch
 * ProfileSelectionCoroutine on the captured scope. The episode branch builds a display title,
 * records the next episode and a resume entry, then hands the title and URL to the callback.
 */
package app.events;

import app.download.VodDownloadManager;
import app.playlist.PlaylistRepository;
import app.ui.ComposeUiKt;
import com.zenvato.streamtv.data.model.SeriesEpisode;
import com.zenvato.streamtv.data.model.SeriesEpisodeInfo;
import com.zenvato.streamtv.data.model.SeriesItem;
import com.zenvato.streamtv.data.model.UserProfile;
import kotlin.Function;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;

import java.util.List;

public final class SeriesEpisodeAction implements Function0 {
   // 0 selects a profile, 1 plays a series episode
   public final int variant;
   public final PlaylistRepository repository;
   public final Object subject;
   public final Object context;
   public final boolean flag;
   public final Object extra;
   public final Object list;
   public final Object item;
   public final Function callback;
   public final Q.c0_2 state;

   /**
    * For variant 1, subject holds the episode and context the title prefix. extra holds an
    * optional pair, list the episode list, item the series, callback a two-argument function, and
    * state receives a pending Triple.
    */
   public SeriesEpisodeAction(PlaylistRepository playlistRepository, SeriesEpisode seriesEpisode, String str, boolean z, Pair pair, List list, SeriesItem seriesItem, Function2 function2, Q.c0_2 mutableState) {
      this.variant = 1;
      this.repository = playlistRepository;
      this.subject = seriesEpisode;
      this.context = str;
      this.flag = z;
      this.extra = pair;
      this.list = list;
      this.item = seriesItem;
      this.callback = function2;
      this.state = mutableState;
   }

   @Override
   public final Object invoke() {
      PlaylistRepository playlistRepository = this.repository;
      Object obj = this.subject;
      Object obj2 = this.context;
      Object obj3 = this.extra;
      Function obj4 = this.callback;
      boolean z = this.flag;
      Q.c0_2 mutableState = this.state;
      Object obj5 = this.list;
      Object obj6 = this.item;
      Unit unit = Unit.INSTANCE;
      switch (this.variant) {
         case 0:
            // Nothing happens unless state still holds null, so a call while an id is already
            // stored does nothing.
            String str = (String) mutableState.getValue();
            if (str == null) {
               if (z) {
                   // With the flag set, the state held in extra is switched on through
                   // ComposeUiKt.setToggle and the profile is not selected.
                   ComposeUiKt.setToggle((Q.c0_2) obj3, true);
               } else {
                   UserProfile userProfile = (UserProfile) obj;
                   String pin = userProfile.getPin();
                   // A profile whose pin is null, or which l4.p_2.z0 accepts, is selected right
                   // away, with its id written to state before the coroutine starts. Any other
                   // profile is stored in the state held in list instead.
                   if (pin == null || l4.p_2.z0(pin)) {
                       mutableState.setValue(userProfile.getId());
                       Q.c0_2 mutableState3 = (Q.c0_2) obj6;
                       Function0 function0 = (Function0) obj4;
                       ProfileSelectionCoroutine coroutine = new ProfileSelectionCoroutine(playlistRepository, userProfile, mutableState3, function0, mutableState, null);
                       // The coroutine receives the repository, the profile, the state from item,
                       // the callback and this state, and is started on the scope from context
                       // through o4.D_2.A.
                       o4.D_2.A((CoroutineScope) obj2, null, null, coroutine, 3);
                   } else {
                       ((Q.c0_2) obj5).setValue(userProfile);
                   }
               }
            }
            return unit;
       default:
            SeriesEpisode seriesEpisode = (SeriesEpisode) obj;
            String str2 = (String) obj2;
            String strResolveStreamUrl = playlistRepository.resolveStreamUrl(seriesEpisode.getId(), seriesEpisode.getContainerExtension());
            Json json = VodDownloadManager.json;
            // A non-null local file URL replaces the stream URL for playback, but the resume entry
            // below still records the stream URL.
            String localFileUrl = VodDownloadManager.getLocalFileUrl(strResolveStreamUrl);
            if (localFileUrl == null) {
                localFileUrl = strResolveStreamUrl;
            }
            String title = seriesEpisode.getTitle();
            // the episode title is left out when blank or when it repeats the series name
            boolean z2 = l4.p_2.z0(title) || l4.p_2.l0(title, str2, true);
            StringBuilder sb = new StringBuilder();
            sb.append(str2);
            sb.append(" - S");
            // Season and episode each pass through l4.p_2.F0 with 2. For prefix "Show" and title
            // "Pilot", the result is "Show - S" plus F0 of the season, "E", F0 of the episode and
            // " - Pilot".
            sb.append(l4.p_2.F0(2, String.valueOf(seriesEpisode.getSeason())));
            sb.append('E');
            sb.append(l4.p_2.F0(2, String.valueOf(seriesEpisode.getEpisodeNum())));
            sb.append(z2 ? "" : " - ".concat(title));
            String string = sb.toString();
            // With the flag set and a non-null pair, the episode, the built title and the pair are
            // stored as a Triple in state, and nothing else runs. A null pair falls through to
            // normal playback.
            if (z) {
                Pair pair = (Pair) obj3;
                if (pair != null) {
                    mutableState.setValue(new Triple(seriesEpisode, string, pair));
                    return unit;
                }
            }
            playlistRepository.updateNextEpisode(seriesEpisode.getId(), (List) obj5);
            SeriesItem seriesItem = (SeriesItem) obj6;
            String name = seriesItem.getName();
            // The resume subtitle uses the raw numbers, so season 1, episode 3 gives "S1, E3 •
            // Épisode".
            StringBuilder sb2 = new StringBuilder("S");
            sb2.append(seriesEpisode.getSeason());
            sb2.append(", E");
            sb2.append(seriesEpisode.getEpisodeNum());
            sb2.append(" • Épisode");
            SeriesEpisodeInfo info = seriesEpisode.getInfo();
            // The episode image is used when present; a missing info or image falls back to the
            // series cover.
            String movieImage = info != null ? info.getMovieImage() : null;
            if (movieImage == null) {
                movieImage = seriesItem.getCoverUrl();
            }
            PlaylistRepository.saveResumeWatchItem$default(this.repository, name, sb2.toString(), movieImage, strResolveStreamUrl, null, seriesItem, 16);
            Function2 function2 = (Function2) obj4;
            // The callback runs last, with the built title and the URL chosen above.
            function2.invoke(string, localFileUrl);
            return unit;
        }
    }

   /**
    * For variant 0, subject holds the profile and context the coroutine scope. state holds the
    * selected id, extra the toggle state, list the state for a protected profile, item the state
    * passed to the coroutine, and callback a no-argument function.
    */
   public SeriesEpisodeAction(boolean z, UserProfile userProfile, CoroutineScope coroutineScope, Q.c0_2 mutableState, Q.c0_2 mutableState2, Q.c0_2 mutableState3, PlaylistRepository playlistRepository, Q.c0_2 mutableState4, Function0 function0) {
      this.variant = 0;
      this.flag = z;
      this.subject = userProfile;
      this.context = coroutineScope;
      this.state = mutableState;
      this.extra = mutableState2;
      this.list = mutableState3;
      this.repository = playlistRepository;
      this.item = mutableState4;
      this.callback = function0;
   }
}
