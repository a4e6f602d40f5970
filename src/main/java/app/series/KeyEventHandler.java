/*
 * Turns remote-control key events into a Boolean telling the caller whether the key was consumed.
 * Each variant first requires the guard call on the event, then packs the key code to a long and
 * compares it with KeyCodes constants. Variants 0 and 1 share one layout: play/pause moves focus
 * to the stored requester, select/OK/confirm sets the shared flag through a screen-specific
 * setter, and clear, guide and enter are swallowed. The default variant reacts to clear,
 * play/pause or guide by setting the state to true and then requesting focus.
 */
package app.series;

import android.view.KeyEvent;

import app.focus.FocusRequester;
import app.functions.Function1;
import app.input.KeyCodes;
import app.input.KeyEventWrapper;
import app.player2.MediaHelpers;
import app.replay.ReplayUiUtils;
import app.state.MutableState;
import app.text.Dispatchers;
import app.vod.ui.MovieDetailsScreenKt;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class KeyEventHandler implements Function1 {
    public final int variant;
    /**
     * Target of requestFocus; every call to it here is wrapped in a catch, so key handling does
     * not throw from a failed focus request.
     */
    public final FocusRequester callback;
    public final MutableState state;

    public KeyEventHandler(FocusRequester focusRequester, MutableState mutableState, int i) {
        this.variant = i;
        this.callback = focusRequester;
        this.state = mutableState;
    }

    @Override // app.functions.Function1
    public final Object invoke(Object obj) {
        // Starts as consumed; each branch that does not handle the key clears it.
        boolean z = true;
        switch (this.variant) {
            case 0:
                KeyEvent event = ((KeyEventWrapper) obj).event;
                if (a_2.C(event, "event", event, 2)) {
                    long key = ReplayUiUtils.packIntToLong(event.getKeyCode());
                    // These keys are consumed without further handling
                    if (!KeyCodes.matches(key, KeyCodes.KEY_CLEAR) && !KeyCodes.matches(key, KeyCodes.KEY_GUIDE) && !KeyCodes.matches(key, KeyCodes.KEY_ENTER)) {
                        // If requestFocus throws, the key is reported as not consumed.
                        if (KeyCodes.matches(key, KeyCodes.KEY_PLAY_PAUSE)) {
                            try {
                                this.callback.requestFocus();
                            } catch (Exception unused) {
                                z = false;
                            }
                        } else if (KeyCodes.matches(key, KeyCodes.KEY_SELECT) || KeyCodes.matches(key, KeyCodes.KEY_OK) || KeyCodes.matches(key, KeyCodes.KEY_CONFIRM)) {
                            // Only this setter differs from variant 1, which calls the movie
                            // details screen's setFlag instead of the series screen's.
                            SeriesScreenKt.setFlag(this.state, true);
                        } else {
                            z = false;
                        }
                    }
                } else {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 1:
                KeyEvent event2 = ((KeyEventWrapper) obj).event;
                if (a_2.C(event2, "event", event2, 2)) {
                    long key2 = ReplayUiUtils.packIntToLong(event2.getKeyCode());
                    // These keys are consumed without further handling
                    if (!KeyCodes.matches(key2, KeyCodes.KEY_CLEAR) && !KeyCodes.matches(key2, KeyCodes.KEY_GUIDE) && !KeyCodes.matches(key2, KeyCodes.KEY_ENTER)) {
                        if (KeyCodes.matches(key2, KeyCodes.KEY_PLAY_PAUSE)) {
                            try {
                                this.callback.requestFocus();
                            } catch (Exception unused2) {
                                z = false;
                            }
                        } else if (KeyCodes.matches(key2, KeyCodes.KEY_SELECT) || KeyCodes.matches(key2, KeyCodes.KEY_OK) || KeyCodes.matches(key2, KeyCodes.KEY_CONFIRM)) {
                            MovieDetailsScreenKt.setFlag(this.state, true);
                        } else {
                            z = false;
                        }
                    }
                } else {
                    z = false;
                }
                return Boolean.valueOf(z);
            default:
                KeyEvent event3 = ((KeyEventWrapper) obj).event;
                if (a_2.C(event3, "event", event3, 2) && (KeyCodes.matches(ReplayUiUtils.packIntToLong(event3.getKeyCode()), KeyCodes.KEY_CLEAR) || KeyCodes.matches(ReplayUiUtils.packIntToLong(event3.getKeyCode()), KeyCodes.KEY_PLAY_PAUSE) || KeyCodes.matches(ReplayUiUtils.packIntToLong(event3.getKeyCode()), KeyCodes.KEY_GUIDE))) {
                    Dispatchers dispatchers = MediaHelpers.timeshiftPattern;
                    // The state is set before focus is requested, so it stays true even when
                    // requestFocus throws, and the key is still reported as consumed.
                    this.state.setValue(Boolean.TRUE);
                    try {
                        this.callback.requestFocus();
                    } catch (Exception unused3) {
                    }
                } else {
                    z = false;
                }
                return Boolean.valueOf(z);
        }
    }
}
