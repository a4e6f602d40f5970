/*
 * A zero-argument callback runs one of several small state updates on two captured mutable states,
 * chosen by the action code fixed at construction. Most branches write to state and target
 * directly: they clear target when a boolean flag is set, flip a false/true pair, select the same
 * settings page in both, or toggle a boolean and show a matching French message. One branch gates
 * a stored callback behind a hold flag and a last-event timestamp held in static fields of
 * MediaTypeParser. Another copies a pending update's latest version code into
 * UpdateInstaller.retryLimit. Every branch returns Unit.INSTANCE.
 */
package app.catchup;

import runtime.BooleanState;
import runtime.MutableState;

import settings.SettingsPage;
import app.update.AppUpdateInfo;
import app.update.UpdateInstaller;

import input.MediaTypeParser;

import app.player2.MediaHelpers;

import kotlin.Unit;
import functions.Function0;

public final class FlagUpdateLambda implements Function0 {
    /**
     * Branch selector for invoke: codes 0 to 19 each have a case, and any other value runs the
     * default branch.
     */
    public final int action;
    /**
     * The roles of state and target depend on action; in most branches state is read or written
     * first and target receives the result.
     */
    public final MutableState state;
    public final MutableState target;

    public FlagUpdateLambda(MutableState state, MutableState target, int action) {
        this.action = action;
        this.state = state;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        boolean allowed = true;
        switch (this.action) {
            case 0:
                // Target is cleared only when state holds true; a false flag leaves target
                // untouched. Cases 0, 1 and 10 share this body.
                if (((Boolean) this.state.getValue()).booleanValue()) {
                    this.target.setValue(null);
                }
                return Unit.INSTANCE;
            case 1:
                if (((Boolean) this.state.getValue()).booleanValue()) {
                    this.target.setValue(null);
                }
                return Unit.INSTANCE;
            case 2:
                BooleanState blockedState = this.state;
                BooleanState callbackState = this.target;
                // When this flag is true the stored callback is skipped entirely and no timing
                // check runs.
                if (!((Boolean) blockedState.getValue()).booleanValue()) {
                    // Ignore the event while the 5 s hold is active or within 350 ms of the last one.
                    if (MediaTypeParser.holdActive) {
                        // Example: if lastEventTime was 3000 ms ago, that is within the 5000 ms
                        // window, so allowed becomes false. At 6000 ms the hold is cleared
                        // instead, and only the 350 ms check decides.
                        if (System.currentTimeMillis() - MediaTypeParser.lastEventTime <= 5000L) {
                            allowed = false;
                        } else {
                            // Once holdActive is reset, later events face only the 350 ms spacing
                            // check until something sets the hold again.
                            MediaTypeParser.holdActive = false;
                        }
                    }
                    // Example: 200 ms after the last event the callback is not run; at 400 ms it
                    // runs. lastEventTime is not updated in this method.
                    if (allowed && System.currentTimeMillis() - MediaTypeParser.lastEventTime >= 350L) {
                        ((Function0) callbackState.getValue()).invoke();
                    }
                }
                return Unit.INSTANCE;
            case 3:
                // Cases 3, 11 and 12 write state false before target true.
                this.state.setValue(Boolean.FALSE);
                this.target.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 4:
                SettingsPage profilesPage = SettingsPage.PROFILES_SOURCES;
                // Cases 4 to 8 write the same SettingsPage constant into both states; only the
                // page differs.
                this.state.setValue(profilesPage);
                this.target.setValue(profilesPage);
                return Unit.INSTANCE;
            case 5:
                SettingsPage languagePage = SettingsPage.LANGUAGE;
                this.state.setValue(languagePage);
                this.target.setValue(languagePage);
                return Unit.INSTANCE;
            case 6:
                SettingsPage parentalPage = SettingsPage.PREFERENCES_PARENTAL;
                this.state.setValue(parentalPage);
                this.target.setValue(parentalPage);
                return Unit.INSTANCE;
            case 7:
                SettingsPage networkPage = SettingsPage.VIDEO_NETWORK;
                this.state.setValue(networkPage);
                this.target.setValue(networkPage);
                return Unit.INSTANCE;
            case 8:
                SettingsPage backupPage = SettingsPage.CLOUD_BACKUP;
                this.state.setValue(backupPage);
                this.target.setValue(backupPage);
                return Unit.INSTANCE;
            case 9:
                MutableState previewState = this.state;
                // The flag is flipped before the message is chosen, so the message describes the
                // new value: a false flag becomes true and shows the "activé" text.
                previewState.setValue(Boolean.valueOf(!((Boolean) previewState.getValue()).booleanValue()));
                this.target.setValue(((Boolean) previewState.getValue()).booleanValue() ? "Aperçu direct automatique activé" : "Aperçu direct automatique désactivé");
                return Unit.INSTANCE;
            case 10:
                if (((Boolean) this.state.getValue()).booleanValue()) {
                    this.target.setValue(null);
                }
                return Unit.INSTANCE;
            case 11:
                this.state.setValue(Boolean.FALSE);
                this.target.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 12:
                this.state.setValue(Boolean.FALSE);
                this.target.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 13:
                this.state.setValue(Boolean.FALSE);
                // Target may hold null when no update is known. Then retryLimit keeps its old
                // value, but state has already been cleared.
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) this.target.getValue();
                if (appUpdateInfo != null) {
                    UpdateInstaller.retryLimit = appUpdateInfo.latestVersionCode;
                }
                return Unit.INSTANCE;
            case 14:
                // Cases 14 to 17 clear the flag in state through setPlayingFlag, then set target
                // true through a different MediaHelpers setter each.
                MediaHelpers.setPlayingFlag(this.state, false);
                MediaHelpers.setBooleanValue(this.target, true);
                return Unit.INSTANCE;
            case 15:
                MediaHelpers.setPlayingFlag(this.state, false);
                MediaHelpers.setFlagValue(this.target, true);
                return Unit.INSTANCE;
            case 16:
                MediaHelpers.setPlayingFlag(this.state, false);
                MediaHelpers.setToggleValue(this.target, true);
                return Unit.INSTANCE;
            case 17:
                MediaHelpers.setPlayingFlag(this.state, false);
                MediaHelpers.setCheckedValue(this.target, true);
                return Unit.INSTANCE;
            case 18:
                // Case 18 uses setToggleValue to clear state and setSelectedFlag to raise target.
                MediaHelpers.setToggleValue(this.state, false);
                MediaHelpers.setSelectedFlag(this.target, true);
                return Unit.INSTANCE;
            case 19:
                // Case 19 writes null into state instead of a boolean before raising target.
                this.state.setValue(null);
                MediaHelpers.setCheckedValue(this.target, true);
                return Unit.INSTANCE;
            default:
                MutableState visibleState = this.state;
                MutableState selectedState = this.target;
                // Reached for any action above 19. It is the reverse of case 18's pattern: the
                // visible flag is raised and the selected flag cleared.
                MediaHelpers.setVisibleFlag(visibleState, true);
                MediaHelpers.setSelectedFlag(selectedState, false);
                return Unit.INSTANCE;
        }
    }
}
