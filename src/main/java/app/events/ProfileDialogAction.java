/*
 * Runs one of three click actions chosen by kind, with contributors and onSelect holding different
 * objects for each kind. Kind 0 toggles an administrator flag pair held in two states. Kind 1
 * chooses between two callbacks and may open the store first. The default kind records a chosen
 * external player and opens its store page when checked is false.
 */
package app.events;

import Q.c0_2;

import android.content.Context;
import android.widget.Toast;

import app.playlist.PlaylistRepository;

import player.ExternalPlayerOption;
import player.ExternalPlayers;

import app.ui.ComposeUiKt;

import app.update.UpdateInstaller;

public final class ProfileDialogAction implements c4.a_2 {
    public final int kind;
    public final boolean checked;
    public final Context context;
    public final Object contributors;
    public final Object onSelect;

    /**
     * Builds the external player kind 2: contributors holds the repository and onSelect holds the
     * chosen player option.
     */
    public ProfileDialogAction(PlaylistRepository playlistRepository, ExternalPlayerOption externalPlayerOption, boolean z, Context context) {
        this.kind = 2;
        this.contributors = playlistRepository;
        this.onSelect = externalPlayerOption;
        this.checked = z;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    c0_2 mutableState = (c0_2) this.contributors;
                    boolean isSet = ComposeUiKt.unboxBooleanAlt(mutableState);
                    c0_2 otherState = (c0_2) this.onSelect;
                    // The flip is refused with a toast saying this is the only administrator
                    // profile only when the first state is false, the other state's flag is set
                    // and checked is false. Otherwise the first state is inverted, and if it is
                    // now true the other state is cleared, so this step never leaves both true.
                    if (!isSet && ProfileEditorContent.isFlagSet(otherState) && !this.checked) {
                        Toast.makeText(this.context, "Impossible : c'est le seul profil Administrateur.", 0).show();
                    } else {
                        mutableState.setValue(!(Boolean) mutableState.getValue());
                        if ((Boolean) mutableState.getValue()) {
                            otherState.setValue(Boolean.FALSE);
                        }
                    }
                    return N3.F_2.a;
                }
            case 1:
                // When checked is true, the store opens through UpdateInstaller.openStore before
                // the contributors callback runs; when it is false, only the onSelect callback
                // runs.
                if (this.checked) {
                    UpdateInstaller.openStore(this.context);
                    ((c4.a_2) this.contributors).invoke();
                } else {
                    ((c4.a_2) this.onSelect).invoke();
                }
                return N3.F_2.a;
            default:
                ExternalPlayerOption externalPlayerOption = (ExternalPlayerOption) this.onSelect;
                ((PlaylistRepository) this.contributors).setExternalPlayerId(externalPlayerOption.id);
                if (!this.checked) {
                    ExternalPlayers.openPlayStore(this.context, externalPlayerOption.playStorePackage);
                }
                return N3.F_2.a;
        }
    }

    /**
     * General constructor: kind picks the branch in invoke, and contributors and onSelect must be
     * of the types that branch casts to, or invoke throws ClassCastException.
     */
    public ProfileDialogAction(boolean z, Context context, Object obj, Object obj2, int i) {
        this.kind = i;
        this.checked = z;
        this.context = context;
        this.contributors = obj;
        this.onSelect = obj2;
    }
}
