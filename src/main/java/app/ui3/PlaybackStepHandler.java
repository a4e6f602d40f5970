/*
 * When invoked, forwards tag, label and the two callbacks to e4.a_2.d, together with the composer
 * and a value derived from flags.
 */
package app.ui3;

public final class PlaybackStepHandler implements c4.f_2 {
    public final String label;
    public final c4.a_2 onSuccess;
    public final int flags;
    public final String tag;
    public final int caseIndex;
    public final c4.a_2 onFailure;

    /**
     * index is stored as caseIndex and changedFlags as flags.
     */
    public PlaybackStepHandler(String tag, String label, c4.a_2 onSuccess, c4.a_2 onFailure, int changedFlags, int index) {
        this.caseIndex = index;
        this.tag = tag;
        this.label = label;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.flags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int i = caseIndex;
        Q.m_2 composer = (Q.m_2) composerObj;
        // The Integer argument is cast below, but its value is never used.
        int changed = this.flags;
        ((Integer) changedObj).getClass();
        // Both branches make the same call with the same arguments, so caseIndex does not change
        // the outcome.
        switch (i) {
            case 0:
                // Bit 0 is set before Q.d_2.d0, so flags 2 becomes 3 and flags 3 stays 3.
                int safeRequestFocus = Q.d_2.d0(changed | 1);
                String text = this.label;
                c4.a_2 successAction = this.onSuccess;
                c4.a_2 onFailure = this.onFailure;
                e4.a_2.d(tag, text, successAction, onFailure, composer, safeRequestFocus);
                return N3.F_2.a;
            default:
                int updatedFlags = Q.d_2.d0(changed | 1);
                String text2 = this.label;
                c4.a_2 successAction2 = this.onSuccess;
                c4.a_2 onFailure2 = this.onFailure;
                e4.a_2.d(tag, text2, successAction2, onFailure2, composer, updatedFlags);
                return N3.F_2.a;
        }
    }
}
