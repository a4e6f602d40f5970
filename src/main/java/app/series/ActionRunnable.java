/*
 * Wraps one MutableState as a no-argument action whose effect is chosen by kind: most kinds write
 * a fixed value into the state, directly or through UI helper functions, while kinds 15 and 16 run
 * a stored callback behind a click throttle shared through MediaTypeParser's static fields, and
 * kind 17 advances the DNS mode. Every branch returns Unit.
 */
package app.series;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.dns.BufferInfo;
import app.dns.DnsManager;
import app.movies.VodUiUtils;
import app.ui.home.HomeScreenHelpers;
import app.util.MediaTypeParser;
import app.vod.ui.MovieDetailsScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements Function0 {
    /**
     * Selects the branch in invoke(); any value outside 0 to 28 falls to the default, which sets
     * the state to true.
     */
    public final int kind;
    public final MutableState target;

    public ActionRunnable(MutableState mutableState, int i) {
        this.kind = i;
        this.target = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                com.google.android.gms.internal.cast.o_2.k(this.target, false);
                return unit;
            case 1:
                this.target.setValue(Boolean.FALSE);
                return unit;
            case 2:
                MovieDetailsScreenKt.setBooleanState(this.target, false);
                return unit;
            case 3:
                MovieDetailsScreenKt.setFlagState(this.target, false);
                return unit;
            case 4:
                MovieDetailsScreenKt.setFlagState(this.target, false);
                return unit;
            case 5:
                MovieDetailsScreenKt.setFlagState(this.target, false);
                return unit;
            case 6:
                MovieDetailsScreenKt.setFlagState(this.target, false);
                return unit;
            case 7:
                MovieDetailsScreenKt.setFlagState(this.target, true);
                return unit;
            case 8:
                this.target.setValue(null);
                return unit;
            case 9:
                this.target.setValue(Boolean.FALSE);
                return unit;
            case 10:
                this.target.setValue(null);
                return unit;
            case 11:
                VodUiUtils.setBooleanState(this.target, true);
                return unit;
            case 12:
                VodUiUtils.setBooleanState(this.target, true);
                return unit;
            case 13:
                this.target.setValue(null);
                return unit;
            case 14:
                VodUiUtils.setBooleanState(this.target, false);
                return unit;
            case 15:
                State booleanState = this.target;
                // Throttle check shared by kinds 15 and 16: while debouncing is set, clicks are
                // dropped until more than 5000 ms have passed since lastClickTime, and then the
                // flag is cleared.
                if (MediaTypeParser.debouncing) {
                    if (System.currentTimeMillis() - MediaTypeParser.lastClickTime > 5000) {
                        MediaTypeParser.debouncing = false;
                    } else {
                        return unit;
                    }
                }
                // Runs the stored callback without recording the click time or setting debouncing,
                // so this kind never starts a blocking window itself.
                if (System.currentTimeMillis() - MediaTypeParser.lastClickTime >= 350) {
                    ((Function0) booleanState.getValue()).invoke();
                }
                return unit;
            case 16:
                State booleanState2 = this.target;
                if (MediaTypeParser.debouncing) {
                    if (System.currentTimeMillis() - MediaTypeParser.lastClickTime > 5000) {
                        MediaTypeParser.debouncing = false;
                    } else {
                        return unit;
                    }
                }
                if (System.currentTimeMillis() - MediaTypeParser.lastClickTime >= 350) {
                    // Records the click before running the callback: a click at t=0 sets
                    // lastClickTime=0 and debouncing; one at t=2000 is dropped since 2000 is not
                    // over 5000; one at t=6000 clears the flag, passes the 350 ms check and starts
                    // a new window.
                    MediaTypeParser.lastClickTime = System.currentTimeMillis();
                    MediaTypeParser.debouncing = true;
                    Function0 function0 = (Function0) booleanState2.getValue();
                    if (function0 != null) {
                        function0.invoke();
                    }
                }
                return unit;
            case 17:
                BufferInfo[] values = BufferInfo.values();
                // Steps to the next BufferInfo by ordinal, wrapping at the end: with three
                // constants, ordinal 2 gives (2+1)%3 = 0. The new mode goes to
                // DnsManager.setDnsMode; this state is only read here.
                DnsManager.setDnsMode(values[(((BufferInfo) this.target.getValue()).ordinal() + 1) % values.length]);
                return unit;
            case 18:
                // Kinds 18, 19 and 21 all reset the state to "CHOICE"; kinds 20 and 22 to 25 set
                // the other mode strings.
                this.target.setValue("CHOICE");
                return unit;
            case 19:
                this.target.setValue("CHOICE");
                return unit;
            case 20:
                this.target.setValue("M3U");
                return unit;
            case 21:
                this.target.setValue("CHOICE");
                return unit;
            case 22:
                this.target.setValue("XTREAM");
                return unit;
            case 23:
                this.target.setValue("JELLYFIN");
                return unit;
            case 24:
                this.target.setValue("PLEX");
                return unit;
            case 25:
                this.target.setValue("LOCAL_USB");
                return unit;
            case 26:
                MutableState mutableState = this.target;
                // Flips the stored Boolean, which must be non-null for the unboxing to succeed.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 27:
                HomeScreenHelpers.setFlag(this.target, false);
                return unit;
            case 28:
                HomeScreenHelpers.setFlag(this.target, false);
                return unit;
            default:
                this.target.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
