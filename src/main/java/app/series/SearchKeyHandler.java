/*
 * Key handlers that return whether an event was consumed, sharing Object-typed fields that each
 * constructor fills differently. Variants 0 and 1 come from the list constructor and react to
 * ENTER. If the list is not empty, they set the state to false and launch a coroutine with the
 * callback, a second state and a focus requester; only the coroutine type differs. Variant 2 runs
 * onEnter for play/pause, select or confirm. On clear it sets the state to false, runs the back
 * action, hides the keyboard and moves focus.
 */
package app.series;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.back.BackAction;
import app.back.BackCallback;
import app.coroutines.CoroutineScope;
import app.coroutines.DelayKt;
import app.focus.FocusRequester;
import app.functions.Function0;
import app.functions.Function1;
import app.input.KeyCodes;
import app.input.KeyEventWrapper;
import app.replay.ReplayUiUtils;
import app.state.MutableState;
import app.text.Dispatchers;
import app.ui3.SearchScreenUtils;
import app.vod.ui.DelayedCinemaFocusAction;
import org.bouncycastle.jcajce.provider.digest.a_2;

import java.util.Collection;
import java.util.List;

public final class SearchKeyHandler implements Function1 {
    public final int variant;
    public final Function0 onEnter;
    /**
     * Holds a List for variants 0 and 1 and a BackCallback for variant 2. scope and view likewise
     * hold a CoroutineScope and a MutableState, or an InputMethodManager and a View.
     */
    public final Object list;
    public final Object scope;
    public final Object view;
    public final FocusRequester callback;
    public final MutableState state;

    public SearchKeyHandler(BackCallback backCallback, MutableState mutableState, View view, InputMethodManager inputMethodManager, Function0 function0, FocusRequester focusRequester) {
        // This constructor always yields variant 2.
        this.variant = 2;
        this.onEnter = function0;
        this.list = backCallback;
        this.scope = inputMethodManager;
        this.view = view;
        this.callback = focusRequester;
        this.state = mutableState;
    }

    @Override // app.functions.Function1
    public final Object invoke(Object obj) {
        boolean z = true;
        switch (this.variant) {
            case 0:
                KeyEvent event = ((KeyEventWrapper) obj).event;
                if (a_2.C(event, "event", event, 2) && KeyCodes.matches(ReplayUiUtils.packIntToLong(event.getKeyCode()), KeyCodes.KEY_ENTER)) {
                    // ENTER on an empty list is still reported as consumed, though nothing is
                    // changed or launched.
                    if (!((Collection) this.list).isEmpty()) {
                        this.state.setValue(Boolean.FALSE);
                        DelayKt.launch$default((CoroutineScope) this.scope, null, null, new PlaybackStopCallback(this.onEnter, (MutableState) this.view, this.callback, null), 3);
                    }
                } else {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 1:
                KeyEvent event2 = ((KeyEventWrapper) obj).event;
                if (a_2.C(event2, "event", event2, 2) && KeyCodes.matches(ReplayUiUtils.packIntToLong(event2.getKeyCode()), KeyCodes.KEY_ENTER)) {
                    if (!((Collection) this.list).isEmpty()) {
                        this.state.setValue(Boolean.FALSE);
                        DelayKt.launch$default((CoroutineScope) this.scope, null, null, new DelayedCinemaFocusAction(this.onEnter, (MutableState) this.view, this.callback, null), 3);
                    }
                } else {
                    z = false;
                }
                return Boolean.valueOf(z);
            default:
                KeyEvent event3 = ((KeyEventWrapper) obj).event;
                if (a_2.C(event3, "event", event3, 2)) {
                    if (KeyCodes.matches(ReplayUiUtils.packIntToLong(event3.getKeyCode()), KeyCodes.KEY_PLAY_PAUSE) || KeyCodes.matches(ReplayUiUtils.packIntToLong(event3.getKeyCode()), KeyCodes.KEY_SELECT) || KeyCodes.matches(ReplayUiUtils.packIntToLong(event3.getKeyCode()), KeyCodes.KEY_CONFIRM)) {
                        this.onEnter.invoke();
                        z = true;
                    } else if (KeyCodes.matches(ReplayUiUtils.packIntToLong(event3.getKeyCode()), KeyCodes.KEY_CLEAR)) {
                        Dispatchers dispatchers = SearchScreenUtils.SearchContent;
                        this.state.setValue(Boolean.FALSE);
                        BackCallback backCallback = (BackCallback) this.list;
                        // The back callback and the input manager may each be null, and each step
                        // is skipped on its own, so focus is still requested.
                        if (backCallback != null) {
                            ((BackAction) backCallback).run();
                        }
                        // Hide the soft keyboard and move focus back
                        InputMethodManager inputMethodManager = (InputMethodManager) this.scope;
                        if (inputMethodManager != null) {
                            // The view's window token tells the input manager which window's
                            // keyboard to hide; flag 0 passes no extra options.
                            inputMethodManager.hideSoftInputFromWindow(((View) this.view).getWindowToken(), 0);
                        }
                        // A failed focus request is ignored, and the clear key still counts as
                        // consumed.
                        try {
                            this.callback.requestFocus();
                        } catch (Exception unused) {
                        }
                    } else {
                        z = false;
                    }
                } else {
                    z = false;
                }
                return Boolean.valueOf(z);
        }
    }

    public SearchKeyHandler(List list, CoroutineScope coroutineScope, MutableState mutableState, Function0 function0, MutableState mutableState2, FocusRequester focusRequester, int i) {
        this.variant = i;
        this.list = list;
        this.scope = coroutineScope;
        this.state = mutableState;
        this.onEnter = function0;
        this.view = mutableState2;
        this.callback = focusRequester;
    }
}
