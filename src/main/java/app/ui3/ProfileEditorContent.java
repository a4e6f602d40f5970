/*
 * Captures the arguments of one ReportDialogKt.showProfileEditor call and replays them in the same
 * order each time invoke is called with a Composer.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import com.zenvato.streamtv.data.model.UserProfile;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

// Renders the profile editor with the captured arguments.
public final class ProfileEditorContent implements Function2 {

    public final UserProfile profile;
    public final List profiles;
    public final boolean isNew;
    public final boolean canDelete;
    public final boolean canSave;
    public final boolean isSaving;
    public final c4.a_2 onDismiss;
    public final c4.d_2 onSave;
    public final c4.d_2 onDelete;
    public final c4.a_2 onCancel;
    /**
     * Named differently from the constructor parameter changed; invoke reads it through this
     * because a local of the same name would otherwise hide it.
     */
    public final int changedFlags;

    public ProfileEditorContent(
            UserProfile selected,
            List profiles,
            boolean isNew, boolean canDelete, boolean canSave, boolean isSaving,
            c4.a_2 onDismiss, c4.d_2 onSave, c4.d_2 onDelete, c4.a_2 onCancel,
            int changed) {
        this.profile = selected;
        this.profiles = profiles;
        this.isNew = isNew;
        this.canDelete = canDelete;
        this.canSave = canSave;
        this.isSaving = isSaving;
        this.onDismiss = onDismiss;
        this.onSave = onSave;
        this.onDelete = onDelete;
        this.onCancel = onCancel;
        this.changedFlags = changed;
    }

    @Override
    public Object invoke(Object obj, Object changedArg) {
        // The stored mask gets its low bit set before Q.d_2.d0. The second invoke argument is
        // never read, and every other value goes to showProfileEditor exactly as captured.
        int changedFlags = Q.d_2.d0(this.changedFlags | 1);

        ReportDialogKt.showProfileEditor(
            profile, profiles, isNew, canDelete, canSave, isSaving,
            onDismiss, onSave, onDelete, onCancel,
            (Composer) obj, changedFlags
        );
        return Unit.INSTANCE;
    }
}
