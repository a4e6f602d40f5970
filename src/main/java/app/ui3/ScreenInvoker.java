/*
 * Re-invokes one of four composables with arguments captured at construction, as a two-argument
 * callback whose first argument is the Composer. The variant picks the target and how $config and
 * $readOnly are cast: a playlist editor with a result callback, an item list with a callback, a
 * focusable container wrapping content, or an action button with a label and a focus requester.
 * Each branch forwards $onResult unchanged and passes the stored flags, with the lowest bit set,
 * through updateChangedFlags.
 */
package app.ui3;

import app.focus.FocusRequester;
import app.player2.MediaHelpers;
import com.zenvato.streamtv.data.model.PlaylistConfig;
import functions.Callback;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import layout.FocusContainers;
import lang.Unit;
import runtime.ComposeRuntime;
import runtime.Composer;

import java.util.List;

public final class ScreenInvoker implements Function2 {
    // Selects which composable is re-invoked.
    public final int variant;
    public final Object $config;
    public final Object $readOnly;
    public final Function0 $onResult;
    public final int $$changed;

    /**
     * Any variant above 2 reaches the action button branch, so $config must then be a String and
     * $readOnly a FocusRequester.
     */
    public ScreenInvoker(Object obj, Object obj2, Function0 function0, int i, int variant) {
        this.variant = variant;
        this.$config = obj;
        this.$readOnly = obj2;
        this.$onResult = function0;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        switch (variant) {
            case 0:
                {
                    // The second argument to invoke is ignored in every branch; only the stored
                    // $$changed feeds the flags.
                    int updateChangedFlags = ComposeRuntime.updateChangedFlags(this.$$changed | 1);
                    OptionComponents.showPlaylistEditor((PlaylistConfig) this.$config, (Function1) this.$readOnly, this.$onResult, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int updateChangedFlags = ComposeRuntime.updateChangedFlags(this.$$changed | 1);
                    OptionComponents.showItemList((List) this.$config, (Callback) this.$readOnly, this.$onResult, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    int updateChangedFlags = ComposeRuntime.updateChangedFlags(this.$$changed | 1);
                    Function2 content = (Function2) this.$readOnly;
                    Function0 onResult = this.$onResult;
                    // Here $config supplies the focus requester, whereas the action button branch
                    // takes its requester from $readOnly.
                    FocusContainers.focusableContainer((FocusRequester) this.$config, content, onResult, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int updateChangedFlags = ComposeRuntime.updateChangedFlags(this.$$changed | 1);
                    MediaHelpers.actionButton((String) this.$config, (FocusRequester) this.$readOnly, this.$onResult, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
