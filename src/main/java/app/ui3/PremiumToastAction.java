/*
 * Either shows a short toast saying multi-source is reserved for premium members or runs a
 * fallback, depending on the premium flag given at construction.
 */
package app.ui3;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PremiumToastAction implements Function0 {
    public final int kind;
    public final boolean premium;
    public final Context context;
    public final Function0 fallback;

    public PremiumToastAction(boolean premium, Context context, Function0 fallback, int kind) {
        this.kind = kind;
        this.premium = premium;
        this.context = context;
        this.fallback = fallback;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Both kinds behave the same: a true premium flag shows the toast, so the fallback runs
        // only when the flag is false.
        switch (this.kind) {
            case 0:
                if (this.premium) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(this.context, "👑 Multi-sources réservé aux membres Premium", 0).show();
                } else {
                    this.fallback.invoke();
                }
                return unit;
            default:
                if (this.premium) {
                    Toast.makeText(this.context, "👑 Multi-sources réservé aux membres Premium", 0).show();
                } else {
                    this.fallback.invoke();
                }
                return unit;
        }
    }
}
