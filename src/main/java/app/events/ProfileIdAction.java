/*
 * Acts on one profile id with a repository and a state holder, and the constructor used fixes
 * kind. The repository-first constructor (kind 0) deletes the profile and then clears the state.
 * The profile-first constructor (kind 1) stores the profile id in the state and then loads that
 * profile's settings.
 */
package app.events;

import androidx.compose.runtime.MutableState;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import com.zenvato.streamtv.data.model.UserProfile;

public final class ProfileIdAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final UserProfile profile;
    public final PlaylistRepository repository;
    public final MutableState profileState;

    public ProfileIdAction(UserProfile userProfile, PlaylistRepository playlistRepository, MutableState profileState) {
        this.kind = 1;
        this.profile = userProfile;
        this.repository = playlistRepository;
        this.profileState = profileState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.repository.deleteProfile(this.profile.getId());
                // The state is set to null only after deleteProfile returns.
                this.profileState.setValue(null);
                return kotlin.Unit.INSTANCE;
            default:
                // The id is written to the state before loadSettingsForProfile is called.
                this.profileState.setValue(this.profile.getId());
                this.repository.loadSettingsForProfile(this.profile.getId());
                return kotlin.Unit.INSTANCE;
        }
    }

    public ProfileIdAction(PlaylistRepository playlistRepository, UserProfile userProfile, MutableState profileState) {
        this.kind = 0;
        this.repository = playlistRepository;
        this.profile = userProfile;
        this.profileState = profileState;
    }
}
