/*
 * Holds the arguments of one of three dialog-style calls and replays that call when invoked with
 * two arguments. The constructor that is used sets variant to 0, 1 or 2, and invoke switches on
 * it. The three constructors reuse the same Object fields for values of different types. Each
 * branch of invoke therefore casts those fields back to the types its own constructor stored, so
 * the meaning of a field depends on the variant.
 */
package app.ui3;

import app.common.ResultUtils;
import app.dialogs.RadixUtils;
import app.playlist.PlaylistRepository;

public final class DialogLambda implements c4.f_2 {
    public final int variant;
    public final int changedFlags;
    /**
     * Typed Object because it holds a PlaylistRepository for variant 0, a j0.v_2 for variant 1 and
     * a p0.f_2 for variant 2.
     */
    public final Object dialogState;
    public final int flags;
    /**
     * Holds a second c4.a_2 for variant 0, a c0.o_2 for variant 1 and an h0.o_2 for variant 2.
     */
    public final Object content;
    public final boolean isEnabled;
    public final String message;
    public final c4.a_2 onAction;
    public final String title;
    /**
     * Holds a String for variants 0 and 1 and a c0.o_2 for variant 2.
     */
    public final Object value;

    public DialogLambda(PlaylistRepository playlistRepository, String str, String str2, boolean z, String str3, c4.a_2 function0, c4.a_2 function02, int i, int i2) {
        this.variant = 0;
        this.dialogState = playlistRepository;
        this.title = str;
        this.message = str2;
        this.isEnabled = z;
        this.value = str3;
        this.onAction = function0;
        this.content = function02;
        this.changedFlags = i;
        this.flags = i2;
    }

    public DialogLambda(String str, String str2, String str3, boolean z, j0.v_2 color, c0.o_2 modifier2, c4.a_2 function0, int i, int i2) {
        this.variant = 1;
        this.title = str;
        this.message = str2;
        this.value = str3;
        this.isEnabled = z;
        this.dialogState = color;
        this.content = modifier2;
        this.onAction = function0;
        this.changedFlags = i;
        this.flags = i2;
    }

    public DialogLambda(String str, String str2, p0.f_2 icon, boolean z, c0.o_2 modifier2, h0.o_2 focusRequester, c4.a_2 function0, int i, int i2) {
        this.variant = 2;
        this.title = str;
        this.message = str2;
        this.dialogState = icon;
        this.isEnabled = z;
        this.value = modifier2;
        this.content = focusRequester;
        this.onAction = function0;
        this.changedFlags = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Q.m_2 composer = (Q.m_2) obj;
                ((Integer) obj2).getClass();
                // changedFlags is ORed with 1 before it goes through Q.d_2.d0, so bit 0 is set
                // whatever was stored; for example, 4 reaches d0 as 5. The flags value is passed
                // unchanged. The second argument is only checked by the getClass call, so a null
                // there throws.
                ResultUtils.showDialog((PlaylistRepository) this.dialogState, this.title, this.message, this.isEnabled, (String) this.value, this.onAction, (c4.a_2) this.content, composer, Q.d_2.d0(this.changedFlags | 1), this.flags);
                return N3.F_2.a;
            case 1:
                Q.m_2 composer2 = (Q.m_2) obj;
                ((Integer) obj2).getClass();
                OptionComponents.showOptionCard(this.title, this.message, (String) this.value, this.isEnabled, (j0.v_2) this.dialogState, (c0.o_2) this.content, this.onAction, composer2, Q.d_2.d0(this.changedFlags | 1), this.flags);
                return N3.F_2.a;
            // This default covers variant 2, and any value other than 0 or 1 would also land here;
            // the constructors set only 0, 1 or 2.
            default:
                Q.m_2 composer3 = (Q.m_2) obj;
                ((Integer) obj2).getClass();
                RadixUtils.showDialog(this.title, this.message, (p0.f_2) this.dialogState, this.isEnabled, (c0.o_2) this.value, (h0.o_2) this.content, this.onAction, composer3, Q.d_2.d0(this.changedFlags | 1), this.flags);
                return N3.F_2.a;
        }
    }
}
