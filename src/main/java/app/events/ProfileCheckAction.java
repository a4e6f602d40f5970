/*
 * No-argument action that always first sets the captured state to false. Variant 0 then switches
 * to a profile. Any other variant runs the callback only when the store already holds items or a
 * server URL is set. In variant 0 the profile comes from the repository's isUpdating flow, with
 * O3.n_2.H0 of the avatarFlow list used when that is null.
 */
package app.events;

import app.playlist.PlaylistRepository;
import app.store.PlaylistStore;
import com.zenvato.streamtv.data.model.UserProfile;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Collection;
import java.util.List;

public final class ProfileCheckAction implements Function0 {
   // selects which action this lambda runs
   public final int variant;
   public final PlaylistRepository repository;
   public final Function0 callback;
   public final Q.c0_2 state;

   public ProfileCheckAction(PlaylistRepository playlistRepository, Function0 function0, Q.c0_2 mutableState, int i) {
      this.variant = i;
      this.repository = playlistRepository;
      this.callback = function0;
      this.state = mutableState;
   }

   @Override
   public final Object invoke() {
      switch (this.variant) {
         case 0:
            // Both branches reset the state before anything else, so it ends false even when
            // nothing further runs.
            this.state.setValue(Boolean.FALSE);
            PlaylistRepository playlistRepository = this.repository;
            UserProfile userProfile = (UserProfile) ((r4.U_2) playlistRepository.isUpdating.a).getValue();
            if (userProfile == null) {
               userProfile = (UserProfile) O3.n_2.H0((List) ((r4.U_2) playlistRepository.avatarFlow.a).getValue());
            }
            Function0 function0 = this.callback;
            if (userProfile != null) {
               // When a profile is found, the callback is not run here; it is wrapped in
               // RefreshFavoritesTask and handed to switchProfile.
               playlistRepository.switchProfile(userProfile, new RefreshFavoritesTask(function0, 0));
            } else {
               // With no profile from either source, the callback runs at once.
               function0.invoke();
            }
            return Unit.INSTANCE;
         default:
            this.state.setValue(Boolean.FALSE);
            PlaylistRepository playlistRepository2 = this.repository;
            PlaylistStore playlistStore = playlistRepository2.playlistStore;
            // Because && binds tighter than ||, a null store, a null flow or an empty list still
            // lets the callback run whenever l4.p_2.z0 returns false for serverUrl.
            r4.E_2 flow;
            List value;
            // continue when the store already holds items or a server is configured
            if (playlistStore != null && (flow = (r4.E_2) playlistStore.sourceLabel) != null && (value = (List) ((r4.U_2) flow.a).getValue()) != null
                    && !((Collection) value).isEmpty() || !l4.p_2.z0(playlistRepository2.serverUrl)) {
                this.callback.invoke();
            }
            return Unit.INSTANCE;
        }
    }

}
