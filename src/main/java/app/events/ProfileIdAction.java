package app.events;

import Q.c0_2;

import app.playlist.PlaylistRepository;

import com.zenvato.streamtv.data.model.UserProfile;

/**
 * The constructor's argument order sets kind. Profile first gives 1 (select), repository first
 * gives 0 (remove).
 */
public final class ProfileIdAction implements c4.a_2 {
    public final int kind;
    public final UserProfile profile;
    public final PlaylistRepository repository;
    public final c0_2 profileState;

    public ProfileIdAction(UserProfile userProfile, PlaylistRepository playlistRepository, c0_2 mutableState) {
        this.kind = 1;
        this.profile = userProfile;
        this.repository = playlistRepository;
        this.profileState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.repository.removeProfile(this.profile.getId());
                // After removal the state is cleared to null.
                this.profileState.setValue(null);
                return N3.F_2.a;
            default:
                // The state takes the id before the repository loads that profile's settings.
                this.profileState.setValue(this.profile.getId());
                this.repository.loadProfileSettings(this.profile.getId());
                return N3.F_2.a;
        }
    }

    public ProfileIdAction(PlaylistRepository playlistRepository, UserProfile userProfile, c0_2 mutableState) {
        this.kind = 0;
        this.repository = playlistRepository;
        this.profile = userProfile;
        this.profileState = mutableState;
    }
}
