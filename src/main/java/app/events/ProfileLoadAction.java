package app.events;

import Q.c0_2;

import app.ui.ComposeUiKt;

import com.zenvato.streamtv.data.model.UserProfile;

/**
 * Copies a profile's fields into the editor's state holders. When the profile is neither loaded
 * nor new, it opens the dialog state instead.
 */
public final class ProfileLoadAction implements c4.a_2 {
    public final c0_2 colorState;
    public final c0_2 dialogState;
    public final c0_2 kidsState;
    public final c0_2 languageState;
    public final boolean isNewProfile;
    public final c0_2 loadedState;
    public final c0_2 nameState;
    public final c0_2 pegiState;
    public final c0_2 pinState;
    public final c0_2 playlistState;
    public final UserProfile profile;
    public final c0_2 profileState;

    public ProfileLoadAction(boolean z, UserProfile userProfile, c0_2 mutableState, c0_2 mutableState2, c0_2 mutableState3, c0_2 mutableState4, c0_2 mutableState5, c0_2 mutableState6, c0_2 mutableState7, c0_2 mutableState8, c0_2 mutableState9, c0_2 mutableState10) {
        this.isNewProfile = z;
        this.profile = userProfile;
        this.loadedState = mutableState;
        this.dialogState = mutableState2;
        this.profileState = mutableState3;
        this.nameState = mutableState4;
        this.pinState = mutableState5;
        this.colorState = mutableState6;
        this.languageState = mutableState7;
        this.playlistState = mutableState8;
        this.kidsState = mutableState9;
        this.pegiState = mutableState10;
    }

    @Override
    public final Object invoke() {
        // Fields are filled only when the loaded flag is true or the profile is new. Otherwise no
        // field changes and only the dialog state is touched.
        if ((Boolean) this.loadedState.getValue() || this.isNewProfile) {
            UserProfile userProfile = this.profile;
            // The whole profile is stored before the single fields, which all come from that same
            // instance.
            this.profileState.setValue(userProfile);
            c0_2 mutableState = this.nameState;
            String name = userProfile.getName();
            mutableState.setValue(name);
            String str = "";
            // A null PIN becomes the empty string, so the PIN field never holds null.
            this.pinState.setValue(userProfile.getPin() != null ? userProfile.getPin() : str);
            this.colorState.setValue(userProfile.getAvatarColorHex());
            // Profiles without a language fall back to French
            if (userProfile.getLanguage() != null) {
                str = userProfile.getLanguage();
            } else {
                str = "fr";
            }
            this.languageState.setValue(str);
            this.playlistState.setValue(userProfile.getAssignedPlaylistId());
            this.kidsState.setValue(userProfile.isKids());
            this.pegiState.setValue(userProfile.getMaxPegi());
        } else {
            ComposeUiKt.setToggle(this.dialogState, true);
        }
        return N3.F_2.a;
    }
}
