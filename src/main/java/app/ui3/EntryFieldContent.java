/*
 * Holds every argument of one SearchPresetManager.show call so that the call can be run again
 * later through Function2.invoke with a new Composer. Nothing is read or changed between
 * construction and invoke. The captured values go back out in the same order, and only the two
 * change masks are reworked. The composer comes from the caller.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

// Forwards the captured arguments to the entry field composable.
public final class EntryFieldContent implements Function2 {

    public final List presets;
    public final String query;
    public final int selectedIndex;
    public final String label;
    public final String placeholder;
    public final boolean enabled;
    public final boolean focused;
    public final boolean expanded;
    public final h0.o_2 focusRequester;
    public final c4.a_2 onSubmit;
    public final c4.a_2 onClear;
    public final c4.a_2 onFocus;
    public final c4.a_2 onDismiss;
    public final c4.d_2 onQueryChange;
    public final c4.d_2 onPresetSelected;
    public final Function2 trailingContent;
    public final boolean singleLine;
    public final String tag;
    public final c0.o_2 modifier;
    /**
     * changed and changed1 are kept as two separate masks; invoke treats them differently, so they
     * must not be swapped.
     */
    public final int changed;
    public final int changed1;
    /**
     * Passed to show exactly as captured, without the rework the two change masks get.
     */
    public final int defaultMask;

    public EntryFieldContent(List presets, String query, int selectedIndex, String label, String placeholder,
                             boolean enabled, boolean focused, boolean expanded,
                             h0.o_2 focusRequester, c4.a_2 onSubmit, c4.a_2 onClear,
                             c4.a_2 onFocus, c4.a_2 onDismiss,
                             c4.d_2 onQueryChange, c4.d_2 onPresetSelected,
                             Function2 trailingContent, boolean singleLine, String tag,
                             c0.o_2 modifier, int changed, int changed1, int defaultMask) {
        this.presets = presets;
        this.query = query;
        this.selectedIndex = selectedIndex;
        this.label = label;
        this.placeholder = placeholder;
        this.enabled = enabled;
        this.focused = focused;
        this.expanded = expanded;
        this.focusRequester = focusRequester;
        this.onSubmit = onSubmit;
        this.onClear = onClear;
        this.onFocus = onFocus;
        this.onDismiss = onDismiss;
        this.onQueryChange = onQueryChange;
        this.onPresetSelected = onPresetSelected;
        this.trailingContent = trailingContent;
        this.singleLine = singleLine;
        this.tag = tag;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaultMask = defaultMask;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        // Only the composer is taken from the call; the second invoke argument is never read.
        Composer composer = (Composer) composerArg;
        // Only changed gets its low bit set before going through Q.d_2.d0; changed1 goes through
        // the same call without it.
        int flags = Q.d_2.d0(changed | 1);
        int flags1 = Q.d_2.d0(changed1);
        // The argument order must match show's parameter list exactly. Many neighbours share a
        // type (four c4.a_2 callbacks, two c4.d_2, several String and boolean values), so a swap
        // would still compile but would wire the wrong callback or text.
        SearchPresetManager.show(presets, query, selectedIndex, label, placeholder, enabled, focused, expanded,
                focusRequester, onSubmit, onClear, onFocus, onDismiss, onQueryChange, onPresetSelected,
                trailingContent, singleLine, tag, modifier, composer, flags, flags1, defaultMask);
        return Unit.INSTANCE;
    }
}
