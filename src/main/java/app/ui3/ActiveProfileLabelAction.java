/*
 * Sets a Compose MutableState to "Profil actif : " followed by the profile's name, acting as a
 * Kotlin no-argument function that returns Unit. Both id branches do the same work, so every id
 * gives the same label.
 */
package app.ui3;

import com.zenvato.streamtv.data.model.UserProfile;

public final class ActiveProfileLabelAction implements kotlin.jvm.functions.Function0 {
    public final int id;
    public final UserProfile profile;
    public final androidx.compose.runtime.MutableState profileLabel;

    public ActiveProfileLabelAction(UserProfile userProfile, androidx.compose.runtime.MutableState profileLabel, int id) {
        this.id = id;
        this.profile = userProfile;
        this.profileLabel = profileLabel;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                this.profileLabel.setValue("Profil actif : " + this.profile.getName());
                return kotlin.Unit.INSTANCE;
            default:
                this.profileLabel.setValue("Profil actif : " + this.profile.getName());
                return kotlin.Unit.INSTANCE;
        }
    }
}
