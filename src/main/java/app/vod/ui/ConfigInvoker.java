/*
 * Adapts a two-argument call into a call to one of two button functions, passing along the values
 * captured at construction. The constructor used fixes the variant. The one taking the boolean
 * before the modifier selects MovieDetailsScreenKt.IconTextButton. The other selects
 * VideoPlayerScreenKt.controlButton. invoke casts its first argument, forwards the stored fields
 * and returns Unit.
 */
package app.vod.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.player2.VideoPlayerScreenKt;

public final class ConfigInvoker implements Function2 {
    /**
     * Either 0 or 1, fixed by the constructor. invoke sends any value other than 0 to the
     * player-screen button.
     */
    public final int variant;
    public final p0.f_2 store;
    public final String label;
    public final c0.o_2 options;
    public final boolean enabled;
    public final Function0 onDone;
    public final int widthDp;
    public final int heightDp;

    /**
     * Selects variant 0. It differs from the other constructor only in parameter order: here the
     * boolean comes before the modifier.
     */
    public ConfigInvoker(p0.f_2 imageVector, String str, boolean enabled, c0.o_2 modifier, Function0 function0, int widthDp, int heightDp) {
        this.variant = 0;
        this.store = imageVector;
        this.label = str;
        this.enabled = enabled;
        this.options = modifier;
        this.onDone = function0;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                Q.m_2 composer = (Q.m_2) obj;
                ((Integer) obj2).intValue();
                // widthDp with bit 0 set goes through Q.d_2.d0 and is passed as the first
                // argument. For example, widthDp 6 becomes 7 before that call. heightDp is passed
                // unchanged as the second argument.
                int iUpdateChangedFlags = Q.d_2.d0(this.widthDp | 1);
                p0.f_2 imageVector = this.store;
                String str = this.label;
                Function0 function0 = this.onDone;
                MovieDetailsScreenKt.IconTextButton(iUpdateChangedFlags, this.heightDp, composer, this.options, function0, str, imageVector, this.enabled);
                break;
            }
            default: {
                // The second argument must be an Integer. It is unboxed, which throws on null or
                // another type, but its value is never used.
                Q.m_2 composer2 = (Q.m_2) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = Q.d_2.d0(this.widthDp | 1);
                p0.f_2 imageVector2 = this.store;
                String str2 = this.label;
                Function0 function02 = this.onDone;
                VideoPlayerScreenKt.controlButton(iUpdateChangedFlags2, this.heightDp, composer2, this.options, function02, str2, imageVector2, this.enabled);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Selects variant 1, which routes invoke to VideoPlayerScreenKt.controlButton.
     */
    public ConfigInvoker(p0.f_2 imageVector, String str, c0.o_2 modifier, boolean enabled, Function0 function0, int widthDp, int heightDp) {
        this.variant = 1;
        this.store = imageVector;
        this.label = str;
        this.options = modifier;
        this.enabled = enabled;
        this.onDone = function0;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
