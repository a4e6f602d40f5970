/*
 * Handles a key event for an episode screen as a Function1: it unwraps the Android KeyEvent from
 * the t0.b_2 argument and returns a Boolean telling whether the event was consumed. When
 * focusedRow is 0 and the key matches t0.a_2.c, it builds a focus task from the scroll state, the
 * four shown flags with their focus objects and the fallback action, and passes that task with
 * scope to o4.D_2.A. Otherwise, when focusedColumn is 0 and expandedState is still false, a key
 * matching t0.a_2.e sets it to true. The two variant branches differ only in the task class they
 * build.
 */
package app.series;

import android.view.KeyEvent;

import androidx.compose.runtime.MutableState;

import app.details.FocusDetailButtonsTask;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Every field is final and set once in the constructor, so an instance reflects the focus position
 * it was created with; expandedState is the only value it changes.
 */
public final class EpisodeKeyEventHandler implements Function1 {
    // Selects which of the merged call sites this instance serves.
    public final int variant;
    /**
     * focusedRow and focusedColumn are only ever compared against 0.
     */
    public final int focusedRow;
    public final CoroutineScope scope;
    public final int focusedColumn;
    /**
     * scrollState, the shown flags, the focus objects and fallbackAction are not read here; they
     * are only forwarded to the focus task.
     */
    public final A.H_2 scrollState;
    public final boolean firstShown;
    public final h0.o_2 firstFocus;
    public final Function0 fallbackAction;
    public final boolean secondShown;
    public final h0.o_2 secondFocus;
    public final boolean thirdShown;
    public final h0.o_2 thirdFocus;
    public final boolean fourthShown;
    public final h0.o_2 fourthFocus;
    public final MutableState expandedState;

    public EpisodeKeyEventHandler(int focusedRow, CoroutineScope scope, int focusedColumn, A.H_2 scrollState,
            boolean firstShown, h0.o_2 firstFocus, Function0 fallbackAction, boolean secondShown,
            h0.o_2 secondFocus, boolean thirdShown, h0.o_2 thirdFocus, boolean fourthShown, h0.o_2 fourthFocus,
            MutableState expandedState, int variant) {
        this.variant = variant;
        this.focusedRow = focusedRow;
        this.scope = scope;
        this.focusedColumn = focusedColumn;
        this.scrollState = scrollState;
        this.firstShown = firstShown;
        this.firstFocus = firstFocus;
        this.fallbackAction = fallbackAction;
        this.secondShown = secondShown;
        this.secondFocus = secondFocus;
        this.thirdShown = thirdShown;
        this.thirdFocus = thirdFocus;
        this.fourthShown = fourthShown;
        this.fourthFocus = fourthFocus;
        this.expandedState = expandedState;
    }

    @Override
    public final Object invoke(Object keyEvent) {
        // Both branches run the same key logic; variant 0 builds FocusActionButtonsTask and any
        // other value builds FocusDetailButtonsTask.
        switch (variant) {
            case 0:
                {
                    // The argument must be a t0.b_2, otherwise this cast throws; the raw KeyEvent
                    // sits in its a field.
                    KeyEvent event = ((t0.b_2) keyEvent).a;
                    // Only key-down events are handled.
                    boolean isKeyDown = org.bouncycastle.jcajce.provider.digest.a_2.C(event, "event", event, 2);
                    // handled starts false, so key-up events and unmatched keys return false.
                    boolean handled = false;
                    if (isKeyDown) {
                        // If focusedRow is 0 but the key does not match t0.a_2.c, control still
                        // reaches the column check, because the else follows the whole combined
                        // condition.
                        if (focusedRow == 0 && t0.a_2.a(a.a_2.c(event.getKeyCode()), t0.a_2.c)) {
                            FocusActionButtonsTask task = new FocusActionButtonsTask(scrollState, firstShown,
                                    firstFocus, fallbackAction, secondShown, secondFocus, thirdShown, thirdFocus,
                                    fourthShown, fourthFocus, null);
                            // The result of o4.D_2.A is discarded and handled is set right after,
                            // so the event counts as consumed whatever the task later does.
                            o4.D_2.A(scope, null, null, task, 3);
                            handled = true;
                        } else if (focusedColumn == 0) {
                            MutableState expandedState = this.expandedState;
                            // Reading the state before writing makes the expansion one-way: a
                            // first matching press flips false to true and returns true, and a
                            // second press returns false while the state stays true.
                            if (!(Boolean) expandedState.getValue()
                                    && t0.a_2.a(a.a_2.c(event.getKeyCode()), t0.a_2.e)) {
                                expandedState.setValue(Boolean.TRUE);
                                handled = true;
                            }
                        }
                    }
                    // Returned as a boxed Boolean because invoke must return Object.
                    return handled;
                }
            default:
                {
                    KeyEvent event = ((t0.b_2) keyEvent).a;
                    // Only key-down events are handled.
                    boolean isKeyDown = org.bouncycastle.jcajce.provider.digest.a_2.C(event, "event", event, 2);
                    boolean handled = false;
                    if (isKeyDown) {
                        if (focusedRow == 0 && t0.a_2.a(a.a_2.c(event.getKeyCode()), t0.a_2.c)) {
                            // Same argument list as the FocusActionButtonsTask built in case 0.
                            FocusDetailButtonsTask task = new FocusDetailButtonsTask(scrollState, firstShown,
                                    firstFocus, fallbackAction, secondShown, secondFocus, thirdShown, thirdFocus,
                                    fourthShown, fourthFocus, null);
                            o4.D_2.A(scope, null, null, task, 3);
                            handled = true;
                        } else if (focusedColumn == 0) {
                            MutableState expandedState = this.expandedState;
                            if (!(Boolean) expandedState.getValue()
                                    && t0.a_2.a(a.a_2.c(event.getKeyCode()), t0.a_2.e)) {
                                expandedState.setValue(Boolean.TRUE);
                                handled = true;
                            }
                        }
                    }
                    return handled;
                }
        }
    }
}
