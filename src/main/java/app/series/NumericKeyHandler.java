/*
 * Key handlers that return whether an event was consumed, with four variants over a stored action
 * and one piece of mutable state. Variants 0 and 1 are identical. In them, back closes an open
 * flag or, if it is already closed, runs the action. While the flag is open, an ENTER event whose
 * action equals 2 also closes it. Variant 2 edits a digit string of at most four characters from
 * digit keys, drops one character on delete and runs the action on back. The default variant runs
 * the action for any event that passes the guard while the flag is false.
 */
package app.series;

import android.view.KeyEvent;

import app.functions.Function0;
import app.functions.Function1;
import app.input.KeyCodes;
import app.input.KeyEventWrapper;
import app.input.ResultUtils;
import app.replay.ReplayUiUtils;
import app.state.MutableState;
import app.text.StringUtils;
import app.ui.home.HomeScreenHelpers;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class NumericKeyHandler implements Function1 {
    public final int variant;
    /**
     * Run on back by variants 0 and 1 when the flag is already false, on back by variant 2, and by
     * the default variant whenever the flag is false.
     */
    public final Function0 action;
    /**
     * Holds a Boolean in variants 0, 1 and the default, and a String of digits in variant 2; the
     * casts in invoke rely on that pairing.
     */
    public final MutableState state;

    public NumericKeyHandler(Function0 function0, MutableState mutableState, int i) {
        this.variant = i;
        this.action = function0;
        this.state = mutableState;
    }

    @Override // app.functions.Function1
    public final Object invoke(Object obj) {
        // Starts as not consumed; only the handled branches set it to true.
        boolean z = false;
        switch (this.variant) {
            case 0:
                KeyEvent event = ((KeyEventWrapper) obj).event;
                if (a_2.C(event, "event", event, 2) && (KeyCodes.matches(ReplayUiUtils.packIntToLong(event.getKeyCode()), KeyCodes.KEY_BACK) || KeyCodes.matches(ReplayUiUtils.packIntToLong(event.getKeyCode()), KeyCodes.KEY_BACK_ALT))) {
                    // Back first closes an open flag; only a second back, with the flag already
                    // false, runs the action. Either way the key is consumed.
                    if (((Boolean) this.state.getValue()).booleanValue()) {
                        this.state.setValue(Boolean.FALSE);
                    } else {
                        this.action.invoke();
                    }
                    z = true;
                } else if (((Boolean) this.state.getValue()).booleanValue()) {
                    // While the flag is open, only ENTER with event action 2 closes it; other keys
                    // return false and propagate.
                    if (HomeScreenHelpers.intsEqual(ResultUtils.getEventAction(event), 2) && KeyCodes.matches(ReplayUiUtils.packIntToLong(event.getKeyCode()), KeyCodes.KEY_ENTER)) {
                        this.state.setValue(Boolean.FALSE);
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
            case 1:
                KeyEvent event2 = ((KeyEventWrapper) obj).event;
                if (a_2.C(event2, "event", event2, 2) && (KeyCodes.matches(ReplayUiUtils.packIntToLong(event2.getKeyCode()), KeyCodes.KEY_BACK) || KeyCodes.matches(ReplayUiUtils.packIntToLong(event2.getKeyCode()), KeyCodes.KEY_BACK_ALT))) {
                    if (((Boolean) this.state.getValue()).booleanValue()) {
                        this.state.setValue(Boolean.FALSE);
                    } else {
                        this.action.invoke();
                    }
                    z = true;
                } else if (((Boolean) this.state.getValue()).booleanValue()) {
                    if (HomeScreenHelpers.intsEqual(ResultUtils.getEventAction(event2), 2) && KeyCodes.matches(ReplayUiUtils.packIntToLong(event2.getKeyCode()), KeyCodes.KEY_ENTER)) {
                        this.state.setValue(Boolean.FALSE);
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
            case 2:
                KeyEvent event3 = ((KeyEventWrapper) obj).event;
                if (a_2.C(event3, "event", event3, 2)) {
                    long packIntToLong = ReplayUiUtils.packIntToLong(event3.getKeyCode());
                    // Digits are appended up to four characters
                    if (KeyCodes.matches(packIntToLong, KeyCodes.KEY_BACK) || KeyCodes.matches(packIntToLong, KeyCodes.KEY_BACK_ALT)) {
                        // Back runs the action without touching the digit string.
                        this.action.invoke();
                        z = true;
                    } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_0) || KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_0_ALT)) {
                        MutableState mutableState = this.state;
                        // The length check keeps the string at four characters or fewer; the key
                        // still counts as consumed when nothing is appended, so a fifth digit does
                        // not reach other handlers.
                        if (((String) mutableState.getValue()).length() < 4) {
                            mutableState.setValue(((String) mutableState.getValue()) + "0");
                        }
                        z = true;
                    } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_1) || KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_1_ALT)) {
                        MutableState mutableState2 = this.state;
                        if (((String) mutableState2.getValue()).length() < 4) {
                            mutableState2.setValue(((String) mutableState2.getValue()) + "1");
                        }
                        z = true;
                    } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_2) || KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_2_ALT)) {
                        MutableState mutableState3 = this.state;
                        if (((String) mutableState3.getValue()).length() < 4) {
                            mutableState3.setValue(((String) mutableState3.getValue()) + "2");
                        }
                        z = true;
                    } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_3) || KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_3_ALT)) {
                        MutableState mutableState4 = this.state;
                        if (((String) mutableState4.getValue()).length() < 4) {
                            mutableState4.setValue(((String) mutableState4.getValue()) + "3");
                        }
                        z = true;
                    } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_4) || KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_4_ALT)) {
                        MutableState mutableState5 = this.state;
                        if (((String) mutableState5.getValue()).length() < 4) {
                            mutableState5.setValue(((String) mutableState5.getValue()) + "4");
                        }
                        z = true;
                    } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_5) || KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_5_ALT)) {
                        MutableState mutableState6 = this.state;
                        if (((String) mutableState6.getValue()).length() < 4) {
                            mutableState6.setValue(((String) mutableState6.getValue()) + "5");
                        }
                        z = true;
                    } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_6) || KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_6_ALT)) {
                        MutableState mutableState7 = this.state;
                        if (((String) mutableState7.getValue()).length() < 4) {
                            mutableState7.setValue(((String) mutableState7.getValue()) + "6");
                        }
                        z = true;
                    } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_7) || KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_7_ALT)) {
                        MutableState mutableState8 = this.state;
                        if (((String) mutableState8.getValue()).length() < 4) {
                            mutableState8.setValue(((String) mutableState8.getValue()) + "7");
                        }
                        z = true;
                    } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_8) || KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_8_ALT)) {
                        MutableState mutableState9 = this.state;
                        if (((String) mutableState9.getValue()).length() < 4) {
                            mutableState9.setValue(((String) mutableState9.getValue()) + "8");
                        }
                        z = true;
                    } else if (KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_9) || KeyCodes.matches(packIntToLong, KeyCodes.DIGIT_9_ALT)) {
                        MutableState mutableState11 = this.state;
                        if (((String) mutableState11.getValue()).length() < 4) {
                            mutableState11.setValue(((String) mutableState11.getValue()) + "9");
                        }
                        z = true;
                    } else if (KeyCodes.matches(packIntToLong, KeyCodes.KEY_DELETE) || KeyCodes.matches(packIntToLong, KeyCodes.KEY_DELETE_ALT)) {
                        MutableState mutableState10 = this.state;
                        if (((String) mutableState10.getValue()).length() > 0) {
                            mutableState10.setValue(StringUtils.dropLastChars(1, (String) mutableState10.getValue()));
                        }
                        z = true;
                    }
                }
                // Keys not listed above, and every key when the guard fails, return false.
                return Boolean.valueOf(z);
            default:
                KeyEvent event4 = ((KeyEventWrapper) obj).event;
                if (a_2.C(event4, "event", event4, 2)) {
                    // With the flag true the action is skipped and the event is left unconsumed.
                    if (!((Boolean) this.state.getValue()).booleanValue()) {
                        this.action.invoke();
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
        }
    }
}
