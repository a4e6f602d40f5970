/*
 * Captures the arguments of one of two ReportDialogKt dialogs and runs it later when invoked with
 * a Composer. kind 0 calls profileSwitcher, and every other value calls playlistPicker. Each
 * constructor fixes kind and fills the two shared Object fields with different types. invoke casts
 * those fields back according to kind, so a constructor and its kind must stay paired.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import com.zenvato.streamtv.data.model.PlaylistConfig;
import com.zenvato.streamtv.data.model.UserProfile;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

// Renders the profile switcher (kind 0) or the playlist picker (kind 1).
public final class ProfileDialogContent implements Function2 {

    /* Selects which composable is invoked. */
    public final int kind;

    public final List entries;
    /* Profile list for kind 0, playlist config for kind 1. */
    public final Object configOrList;
    public final c4.d_2 onSelect;
    public final c4.a_2 onDismiss;
    /**
     * Same c4.d_2 type as onSelect. The kind 0 constructor takes onUpdate before onDismiss, while
     * kind 1 takes onDismiss first, and each order matches the call invoke later makes, so callers
     * must follow the order of the constructor they use.
     */
    public final c4.d_2 onUpdate;
    /* Active profile for kind 0, extra callback for kind 1. */
    public final Object profileOrAction;
    public final c4.a_2 onConfirm;
    public final int changed;

    public ProfileDialogContent(List entries, UserProfile active,
                                List profiles,
                                c4.d_2 onSelect,
                                c4.d_2 onUpdate,
                                c4.a_2 onDismiss,
                                c4.a_2 onConfirm,
                                int changed) {
        this.kind = 0;
        this.entries = entries;
        this.profileOrAction = active;
        this.configOrList = profiles;
        this.onSelect = onSelect;
        this.onUpdate = onUpdate;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.changed = changed;
    }

    /**
     * Besides kind, this constructor differs from the first only in the types it stores in
     * configOrList and profileOrAction.
     */
    public ProfileDialogContent(List entries, PlaylistConfig config, c4.d_2 onSelect, c4.a_2 onDismiss,
                                c4.d_2 onUpdate, c4.d_2 action, c4.a_2 onConfirm, int changed) {
        this.kind = 1;
        this.entries = entries;
        this.configOrList = config;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onUpdate = onUpdate;
        this.profileOrAction = action;
        this.onConfirm = onConfirm;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // changed gets its low bit set and goes through Q.d_2.d0 for both kinds; the second invoke
        // argument is never read.
        int flags = Q.d_2.d0(changed | 1);
        switch (kind) {
            case 0: {
                UserProfile profile = (UserProfile) profileOrAction;
                List profiles = (List) configOrList;
                ReportDialogKt.profileSwitcher(entries, profile, profiles, onSelect, onUpdate, onDismiss, onConfirm, composer, flags);
                return Unit.INSTANCE;
            }
            // The code uses default rather than case 1, so any kind other than 0 takes this path.
            // The casts match only because the kind 1 constructor stores a PlaylistConfig and a
            // c4.d_2 in these fields.
            default: {
                PlaylistConfig config = (PlaylistConfig) configOrList;
                c4.d_2 action = (c4.d_2) profileOrAction;
                ReportDialogKt.playlistPicker(entries, config, onSelect, onDismiss, onUpdate, action, onConfirm, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
