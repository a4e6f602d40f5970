/*
 * Handles key events for several focus-driven screens, one branch per $segmentCount, and returns
 * whether the event was consumed. Each constructor fixes the branch and stores its arguments in
 * four shared untyped fields, so the same field holds a view, a state, a focus requester or a
 * callback depending on the branch. Every branch first unwraps the KeyEvent from the wrapper, then
 * matches its packed key code against KeyCodes constants. Most branches act only when the a_2.C
 * call on the event returns true. Several swallow exceptions from requestFocus; some then report
 * the key unhandled while one still consumes it.
 */
package app.ui3;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import app.focus.FocusNavigator;
import app.focus.FocusRequester;
import app.focus.FocusRequesterHolder;
import app.movies.VodUiUtils;
import app.player2.MediaHelpers;
import app.replay.ReplayUiUtils;
import app.ui.home.HomeScreenHelpers;
import functions.Function0;
import functions.Function1;
import input.KeyCodes;
import input.KeyEventWrapper;
import input.ResultUtils;
import platform.BackAction;
import platform.BackCallback;
import runtime.LongState;
import runtime.MutableState;
import text.TextPattern;

public final class KeyEventHandler implements Function1 {
    // Selects which key handling branch runs.
    public final int $segmentCount;
    public final Object button;
    public final Object duration;
    public final Object $columnMapKey;
    public final Object $seekMs;

    /**
     * Sets branch 3: button holds the view whose keyboard is shown or hidden, duration the back
     * callback, $columnMapKey the focus holder and $seekMs the submit callback. The last three may
     * each be null.
     */
    public KeyEventHandler(View v, BackCallback fp_visible, FocusRequesterHolder fp_focus, Function0 onSubmit) {
        this.$segmentCount = 3;
        this.button = v;
        this.duration = fp_visible;
        this.$columnMapKey = fp_focus;
        this.$seekMs = onSubmit;
    }

    @Override
    public final Object invoke(Object p) {
        // Only branch 3 uses this; it stays null unless the context returns an InputMethodManager.
        InputMethodManager manager = null;
        switch (this.$segmentCount) {
            case 0: {
                KeyEvent ke = ((KeyEventWrapper) p).event;
                boolean handled;
                // Up focuses button only when the a_2.C call returns true; otherwise control falls
                // to the confirm test, which looks at the key action and not at that call.
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(ke, "event", ke, 2)
                        && KeyCodes.matches(ReplayUiUtils.packIntToLong(ke.getKeyCode()), KeyCodes.directionUp)) {
                    ((FocusRequester) button).requestFocus();
                    handled = true;
                } else if (!HomeScreenHelpers.intsEqual(ResultUtils.getKeyAction(ke), 1)
                        || !KeyCodes.matches(ReplayUiUtils.packIntToLong(ke.getKeyCode()), KeyCodes.directionCenter)
                        && !KeyCodes.matches(ReplayUiUtils.packIntToLong(ke.getKeyCode()), KeyCodes.enter)
                        && !KeyCodes.matches(ReplayUiUtils.packIntToLong(ke.getKeyCode()), KeyCodes.numPadEnter)) {
                    // Reached when the key action is not 1, or when the key is none of center,
                    // enter and numpad enter.
                    handled = false;
                } else {
                    // A confirm key returns true even when the state in duration or $columnMapKey
                    // is true and the callback is skipped.
                    if (!(Boolean) ((MutableState) duration).getValue()
                            && !(Boolean) ((MutableState) $columnMapKey).getValue()) {
                        ((Function0) $seekMs).invoke();
                    }
                    handled = true;
                }
                return handled;
            }
            case 1: {
                KeyEvent ke = ((KeyEventWrapper) p).event;
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(ke, "event", ke, 2)) {
                    if (KeyCodes.matches(ReplayUiUtils.packIntToLong(ke.getKeyCode()), KeyCodes.directionDown)) {
                        try {
                            // A null string in $seekMs or a true state in duration sends focus to
                            // $columnMapKey; otherwise it goes to button. An exception from either
                            // request makes the key unhandled.
                            if (((String) $seekMs) == null || ((Boolean) ((MutableState) duration).getValue()).booleanValue()) {
                                ((FocusRequester) $columnMapKey).requestFocus();
                            } else {
                                ((FocusRequester) button).requestFocus();
                            }
                            return true;
                        } catch (Exception ex) {
                            return false;
                        }
                    }
                    return false;
                }
                return false;
            }
            case 2: {
                KeyEvent ke = ((KeyEventWrapper) p).event;
                boolean handled;
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(ke, "event", ke, 2)) {
                    long key = ReplayUiUtils.packIntToLong(ke.getKeyCode());
                    if (KeyCodes.matches(key, KeyCodes.directionUp)) {
                        try {
                            ((FocusRequester) button).requestFocus();
                            handled = true;
                        } catch (Exception ex) {
                            handled = false;
                        }
                    } else if (KeyCodes.matches(key, KeyCodes.directionDown)) {
                        try {
                            ((FocusRequester) $seekMs).requestFocus();
                            handled = true;
                        } catch (Exception ex) {
                            handled = false;
                        }
                    } else if (!KeyCodes.matches(key, KeyCodes.directionRight)) {
                        // Reached for keys other than up, down and right; right itself takes the
                        // final else and focuses $columnMapKey.
                        if (!KeyCodes.matches(key, KeyCodes.enter) && !KeyCodes.matches(key, KeyCodes.directionCenter)
                                && !KeyCodes.matches(key, KeyCodes.numPadEnter)) {
                            handled = false;
                        } else {
                            MutableState state = (MutableState) duration;
                            // Center, enter and numpad enter flip the boolean in duration on each
                            // press, so two presses restore it.
                            state.setValue(!HomeScreenHelpers.getBooleanValue(state));
                            handled = true;
                        }
                    } else {
                        try {
                            ((FocusRequester) $columnMapKey).requestFocus();
                            handled = true;
                        } catch (Exception ex) {
                            handled = false;
                        }
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            case 3: {
                KeyEvent ke = ((KeyEventWrapper) p).event;
                // Here only the down and up handling needs this result; the confirm handling below
                // runs without it.
                boolean isKeyDown = org.bouncycastle.jcajce.provider.digest.a_2.C(ke, "keyEvent", ke, 2);
                BackCallback cb = (BackCallback) duration;
                View view = (View) button;
                if (isKeyDown) {
                    long key = ReplayUiUtils.packIntToLong(ke.getKeyCode());
                    long down = KeyCodes.directionDown;
                    if (KeyCodes.matches(key, down) || KeyCodes.matches(ReplayUiUtils.packIntToLong(ke.getKeyCode()), KeyCodes.directionUp)) {
                        // The soft keyboard is hidden before the move is decided, so it closes
                        // even when the result is false.
                        VodUiUtils.hideSoftKeyboard(view, cb);
                        FocusRequesterHolder fp = (FocusRequesterHolder) $columnMapKey;
                        // Returns true only when the holder is non-null and canMoveTo accepts 6
                        // for down or 5 for up; a null holder yields false.
                        return fp != null && (KeyCodes.matches(ReplayUiUtils.packIntToLong(ke.getKeyCode()), down)
                                ? ((FocusNavigator) fp).canMoveTo(6) : ((FocusNavigator) fp).canMoveTo(5)) ? Boolean.TRUE : Boolean.FALSE;
                    }
                }
                // Confirm keys count only when the key action is 1; any other action, and any
                // other key, returns false.
                if (HomeScreenHelpers.intsEqual(ResultUtils.getKeyAction(ke), 1)) {
                    if (KeyCodes.matches(ReplayUiUtils.packIntToLong(ke.getKeyCode()), KeyCodes.directionCenter)) {
                        // Center runs the back callback if there is one, then asks the input
                        // method service to show the keyboard for the view, returning true even
                        // when no manager is found.
                        if (cb != null) {
                            ((BackAction) cb).run();
                        }
                        Object svc = view.getContext().getSystemService("input_method");
                        if (svc instanceof InputMethodManager) {
                            manager = (InputMethodManager) svc;
                        }
                        if (manager != null) {
                            manager.showSoftInput(view, 1);
                        }
                        return Boolean.TRUE;
                    }
                    if (KeyCodes.matches(ReplayUiUtils.packIntToLong(ke.getKeyCode()), KeyCodes.enter)
                            || KeyCodes.matches(ReplayUiUtils.packIntToLong(ke.getKeyCode()), KeyCodes.numPadEnter)) {
                        // Enter keys hide the keyboard with retry before the optional callback in
                        // $seekMs runs.
                        VodUiUtils.hideSoftKeyboardWithRetry(view, cb);
                        Function0 cb2 = (Function0) $seekMs;
                        if (cb2 != null) {
                            cb2.invoke();
                        }
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
            case 4: {
                KeyEvent ke = ((KeyEventWrapper) p).event;
                boolean handled;
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(ke, "event", ke, 2)) {
                    long key = ReplayUiUtils.packIntToLong(ke.getKeyCode());
                    // Back or escape clears the state in duration to null and focuses button. Up,
                    // down or left sets the state in $columnMapKey to true and focuses $seekMs.
                    // Right and every other key stay unhandled.
                    if (!KeyCodes.matches(key, KeyCodes.back) && !KeyCodes.matches(key, KeyCodes.escape)) {
                        if (!KeyCodes.matches(key, KeyCodes.directionUp) && !KeyCodes.matches(key, KeyCodes.directionDown)
                                && !KeyCodes.matches(key, KeyCodes.directionLeft)) {
                            handled = false;
                        } else {
                            MutableState state = (MutableState) $columnMapKey;
                            TextPattern pattern = MediaHelpers.timeshiftPattern;
                            state.setValue(Boolean.TRUE);
                            try {
                                ((FocusRequester) $seekMs).requestFocus();
                            } catch (Exception ex) {
                            }
                            // Focus failures are swallowed and the key still counts as handled,
                            // unlike the branches that return false when requestFocus throws.
                            handled = true;
                        }
                    } else {
                        TextPattern pattern = MediaHelpers.timeshiftPattern;
                        ((MutableState) duration).setValue(null);
                        try {
                            ((FocusRequester) button).requestFocus();
                        } catch (Exception ex) {
                        }
                        handled = true;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            default: {
                KeyEvent ke = ((KeyEventWrapper) p).event;
                boolean handled;
                if (org.bouncycastle.jcajce.provider.digest.a_2.C(ke, "e", ke, 2)) {
                    long key = ReplayUiUtils.packIntToLong(ke.getKeyCode());
                    boolean isLeft = KeyCodes.matches(key, KeyCodes.directionLeft);
                    Function1 seekBy = (Function1) duration;
                    LongState durationState = (LongState) $columnMapKey;
                    if (isLeft) {
                        TextPattern pattern = MediaHelpers.timeshiftPattern;
                        long dur = durationState.getLongValue();
                        int rep = ke.getRepeatCount();
                        // The base step is duration / 50 with a floor of 30000. A duration of
                        // 3600000 gives 72000; repeat counts 5 to 14 double it to 144000, and 15
                        // or more quadruple it to 288000. A duration of 600000 gives 12000, below
                        // the floor, so 30000 is used.
                        long base = Math.max(30000L, dur / 50L);
                        // Left passes the same magnitude as right, negated, so seekBy receives a
                        // backward offset.
                        seekBy.invoke(-(rep >= 5 ? base * (rep < 15 ? (long) 2 : 4) : base));
                        handled = true;
                    } else if (KeyCodes.matches(key, KeyCodes.directionRight)) {
                        TextPattern pattern = MediaHelpers.timeshiftPattern;
                        long dur = durationState.getLongValue();
                        int rep = ke.getRepeatCount();
                        long base = Math.max(30000L, dur / 50L);
                        seekBy.invoke(rep >= 5 ? base * (rep < 15 ? (long) 2 : 4) : base);
                        handled = true;
                    } else if (KeyCodes.matches(key, KeyCodes.directionUp)) {
                        try {
                            ((FocusRequester) button).requestFocus();
                            handled = true;
                        } catch (Exception ex) {
                            handled = false;
                        }
                    } else if (!KeyCodes.matches(key, KeyCodes.directionCenter) && !KeyCodes.matches(key, KeyCodes.enter)) {
                        // Keys other than center and enter land here; numpad enter is not matched
                        // in this branch, while center and enter invoke the callback in $seekMs.
                        handled = false;
                    } else {
                        ((Function0) $seekMs).invoke();
                        handled = true;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
        }
    }

    /**
     * Sets the seek branch: duration is the callback taking a signed offset, $columnMapKey the
     * long state read as the duration, button the focus target for up and $seekMs the confirm
     * callback.
     */
    public KeyEventHandler(Function1 f, FocusRequester fr, Function0 f2, LongState ls_duration) {
        this.$segmentCount = 5;
        this.duration = f;
        this.button = fr;
        this.$seekMs = f2;
        this.$columnMapKey = ls_duration;
    }

    /**
     * Sets branch 2: button, $seekMs and $columnMapKey are the up, down and right focus targets,
     * and duration is the boolean toggled by confirm keys.
     */
    public KeyEventHandler(FocusRequester fr, FocusRequester fr2, FocusRequester fr3, MutableState ms_progressVisible) {
        this.$segmentCount = 2;
        this.button = fr;
        this.$seekMs = fr2;
        this.$columnMapKey = fr3;
        this.duration = ms_progressVisible;
    }

    /**
     * The caller passes the branch. Case 0 treats the object as a callback and both states as
     * booleans. Case 4 treats the object as a focus requester and the state in duration as
     * nullable. Any kind outside 0 through 4 reaches the seek branch, which casts these fields
     * differently.
     */
    public KeyEventHandler(FocusRequester fr, Object selected, MutableState ms_categoryLocked, MutableState ms_epgLocal, int kind) {
        this.$segmentCount = kind;
        this.button = fr;
        this.$seekMs = selected;
        this.duration = ms_categoryLocked;
        this.$columnMapKey = ms_epgLocal;
    }

    /**
     * Sets branch 1: the string and the boolean state in duration decide which of the two focus
     * requesters down moves to.
     */
    public KeyEventHandler(String s, FocusRequester fr, FocusRequester fr2, MutableState ms_isListening) {
        this.$segmentCount = 1;
        this.$seekMs = s;
        this.button = fr;
        this.$columnMapKey = fr2;
        this.duration = ms_isListening;
    }
}
