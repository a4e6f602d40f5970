/*
 * Captures the arguments for one menu button and, when invoked with a composer object and an
 * Integer, forwards them in order to HomeScreenHelpers.MenuButton. flags has its low bit set
 * before passing through Q.d_2.d0, flags2 passes through Q.d_2.d0 as it is, and defaults is handed
 * on untouched.
 */
package app.ui3;

import app.ui.home.HomeScreenHelpers;

public final class ListBinder implements c4.f_2 {
    public final p0.f_2 icon;
    public final String label;
    public final boolean selected;
    public final int defaults;
    public final h0.o_2 focusRequester;
    public final c0.o_2 modifier;
    public final boolean enabled;
    public final h0.o_2 upFocus;
    public final h0.o_2 downFocus;
    public final h0.o_2 leftFocus;
    public final h0.o_2 rightFocus;
    public final c4.a_2 onClick;
    public final c4.a_2 onLongClick;
    public final int flags2;
    public final int flags;

    /**
     * Values are stored by position, so several parameter names differ from their fields.
     * fRequester goes to focusRequester, selectedIds to modifier, focusedItem to enabled, onBack
     * to upFocus, image to downFocus, modifier to leftFocus, focusRequester to rightFocus, onRetry
     * to onClick, prefStartYear to onLongClick and onClose to defaults.
     */
    public ListBinder(
            p0.f_2 icon,
            String label,
            boolean isSelected,
            h0.o_2 fRequester,
            c0.o_2 selectedIds,
            boolean focusedItem,
            h0.o_2 onBack,
            h0.o_2 image,
            h0.o_2 modifier,
            h0.o_2 focusRequester,
            c4.a_2 onRetry,
            c4.a_2 prefStartYear,
            int changedFlags,
            int flags2,
            int onClose) {
        this.icon = icon;
        this.label = label;
        this.selected = isSelected;
        this.focusRequester = fRequester;
        this.modifier = selectedIds;
        this.enabled = focusedItem;
        this.upFocus = onBack;
        this.downFocus = image;
        this.leftFocus = modifier;
        this.rightFocus = focusRequester;
        this.onClick = onRetry;
        this.onLongClick = prefStartYear;
        this.flags = changedFlags;
        this.flags2 = flags2;
        this.defaults = onClose;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // The Integer argument is only cast, never read. Null or a non-Integer value throws.
        Q.m_2 composer = (Q.m_2) composerObj;
        ((Integer) changedObj).getClass();
        // OR with 1 sets bit 0, so flags 4 becomes 5 before d0.
        int safeRequestFocus = Q.d_2.d0(flags | 1);
        int safeRequestFocus2 = Q.d_2.d0(flags2);
        HomeScreenHelpers.MenuButton(
                icon,
                label,
                selected,
                focusRequester,
                modifier,
                enabled,
                upFocus,
                downFocus,
                leftFocus,
                rightFocus,
                onClick,
                onLongClick,
                composer,
                safeRequestFocus,
                safeRequestFocus2,
                defaults
        );
        // Returns N3.F_2.a whatever MenuButton does.
        return N3.F_2.a;
    }
}
