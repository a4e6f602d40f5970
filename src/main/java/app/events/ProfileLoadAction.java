/*
 * Fills a profile editor's form states from one UserProfile, or asks for confirmation first. When
 * loadedState is true or the profile is new, it stores the profile and copies name, PIN, avatar
 * color, language, assigned playlist, kids flag and maximum PEGI into their states. Otherwise it
 * only switches the dialog state on through ComposeUiKt.setToggle and copies nothing.
 */
package app.events;

import androidx.compose.runtime.MutableState;

import app.ui.ComposeUiKt;

import com.zenvato.streamtv.data.model.UserProfile;

public final class ProfileLoadAction implements kotlin.jvm.functions.Function0 {
    public final MutableState colorState;
    public final MutableState dialogState;
    public final MutableState kidsState;
    public final MutableState languageState;
    public final boolean isNewProfile;
    public final MutableState loadedState;
    public final MutableState nameState;
    public final MutableState pegiState;
    public final MutableState pinState;
    public final MutableState playlistState;
    public final UserProfile profile;
    public final MutableState profileState;

    public ProfileLoadAction(boolean isNewProfile, UserProfile userProfile, MutableState loadedState, MutableState dialogState, MutableState profileState, MutableState nameState, MutableState pinState, MutableState colorState, MutableState languageState, MutableState playlistState, MutableState kidsState, MutableState pegiState) {
        this.isNewProfile = isNewProfile;
        this.profile = userProfile;
        this.loadedState = loadedState;
        this.dialogState = dialogState;
        this.profileState = profileState;
        this.nameState = nameState;
        this.pinState = pinState;
        this.colorState = colorState;
        this.languageState = languageState;
        this.playlistState = playlistState;
        this.kidsState = kidsState;
        this.pegiState = pegiState;
    }

    @Override
    public final Object invoke() {
        // loadedState must hold a Boolean; with a null value the unboxing throws
        // NullPointerException before isNewProfile is checked.
        if ((Boolean) this.loadedState.getValue() || this.isNewProfile) {
            UserProfile userProfile = this.profile;
            this.profileState.setValue(userProfile);
            MutableState mutableState = this.nameState;
            String name = userProfile.getName();
            mutableState.setValue(name);
            String str = "";
            // A null PIN becomes the empty string, so the PIN state never receives null from this
            // step.
            this.pinState.setValue(userProfile.getPin() != null ? userProfile.getPin() : str);
            this.colorState.setValue(userProfile.getAvatarColorHex());
            // Profiles without a language fall back to French
            if (userProfile.getLanguage() != null) {
                str = userProfile.getLanguage();
            } else {
                str = "fr";
            }
            this.languageState.setValue(str);
            // The playlist id, kids flag and PEGI limit are copied as returned, with no fallback,
            // so a null assigned playlist id is stored as null.
            this.playlistState.setValue(userProfile.getAssignedPlaylistId());
            this.kidsState.setValue(userProfile.isKids());
            this.pegiState.setValue(userProfile.getMaxPegi());
        } else {
            // Neither the profile nor any field state changes in this branch.
            ComposeUiKt.setToggle(this.dialogState, true);
        }
        return kotlin.Unit.INSTANCE;
    }
}
