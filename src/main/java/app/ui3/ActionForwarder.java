/*
 * Re-invokes one of two composables with arguments captured at construction, as a two-argument
 * callback whose first argument is the Composer. The kind passed to the constructor decides which
 * call runs and how the untyped fields are cast. Kind 0 renders an option sheet from two strings,
 * a list, a selection callback and a dismiss callback. Any other kind renders the channel screen
 * from a playlist repository, a content callback and two focus requesters. Both paths return Unit.
 */
package app.ui3;

import app.focus.FocusRequester;
import app.player.ChannelScreenKt;
import app.playlist.PlaylistRepository;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import input.ResultUtils;
import lang.Unit;
import runtime.ComposeRuntime;
import runtime.Composer;

import java.util.ArrayList;

public final class ActionForwarder implements Function2 {
    // Selects which composable is re-invoked.
    public final int $segmentCount;
    public final Object duration;
    public final Object value;
    public final Object extra;
    public final Object handler;
    public final Function0 button;
    public final int progress;

    /**
     * The fields are shared across kinds, so each must hold the type the chosen branch casts it
     * to; a mismatch only surfaces as a ClassCastException when invoke runs, not here.
     */
    public ActionForwarder(Object subject, Object completeAt, Object item, Object onButtonClick, Function0 onReleaseEnabled, int changed, int kind) {
        this.$segmentCount = kind;
        this.duration = subject;
        this.value = completeAt;
        this.extra = item;
        this.handler = onButtonClick;
        this.button = onReleaseEnabled;
        this.progress = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.$segmentCount) {
            case 0: {
                Composer comp = (Composer) p0;
                // The stored flags get their lowest bit set before updateChangedFlags adjusts
                // them, and the result becomes the last argument of the composable call; the
                // second argument to invoke is never read.
                int changed = ComposeRuntime.updateChangedFlags(this.progress | 1);
                String subject = (String) this.duration;
                ArrayList items = (ArrayList) this.extra;
                Function1 onSelect = (Function1) this.handler;
                Function0 onDismiss = this.button;
                ResultUtils.OptionSheet(subject, (String) this.value, items, onSelect, onDismiss, comp, changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer comp = (Composer) p0;
                int changed = ComposeRuntime.updateChangedFlags(this.progress | 1);
                FocusRequester focus = (FocusRequester) this.handler;
                Function0 onBack = this.button;
                // Every kind other than 0 lands here, so extra supplies the third argument and
                // handler the fourth, both as focus requesters, while value must be a Function2.
                ChannelScreenKt.renderChannelScreen(
                        (PlaylistRepository) this.duration, (Function2) this.value,
                        (FocusRequester) this.extra, focus,
                        onBack, comp, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
