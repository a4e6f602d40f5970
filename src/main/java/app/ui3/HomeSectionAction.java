/*
 * Holds seventeen captured values and, when invoked with a composer object and an Integer,
 * forwards fifteen of them to HomeScreenHelpers.HomeSectionContent. Two ints derived from flags
 * and flags2 go along with them. All fields are final, so every invocation makes the same call
 * with the same references.
 */
package app.ui3;

import app.ui.home.HomeScreenHelpers;
import java.util.Map;
import java.util.Set;

public final class HomeSectionAction implements c4.f_2 {
    public final boolean enabled;
    public final int flags2;
    public final boolean loading;
    public final int flags;
    public final Set selectedIds;
    public final boolean showFooter;
    public final boolean showHeader;
    public final c4.a_2 onBack;
    public final c4.a_2 onClose;
    public final c4.a_2 onLoad;
    public final c4.a_2 onMore;
    public final c4.a_2 onRetry;
    public final c4.d_2 onFocus;
    public final c4.d_2 onSelected;
    public final HomeSection section;
    public final Map extras;
    public final c0.o_2 modifier;

    /**
     * Arguments are stored by position, not by parameter name. The second goes to onSelected and
     * the fifth to onBack. The Map named onRetry goes to extras, the Set named enabled to
     * selectedIds, and the c4.a_2 named showHeader to onMore. Callers must keep this exact order.
     */
    public HomeSectionAction(
            HomeSection section,
            c4.d_2 onMore,
            c4.a_2 onLoad,
            c4.a_2 onBack,
            c4.a_2 onClose,
            Map onRetry,
            c4.d_2 set,
            c4.a_2 onSelected,
            boolean headerVisible,
            boolean footerVisible,
            Set enabled,
            boolean loading,
            boolean showFooter,
            c4.a_2 showHeader,
            c0.o_2 selectedIds,
            int changedFlags,
            int flags2) {
        this.section = section;
        this.onSelected = onMore;
        this.onRetry = onLoad;
        this.onClose = onBack;
        this.onBack = onClose;
        this.extras = onRetry;
        this.onFocus = set;
        this.onLoad = onSelected;
        this.showHeader = headerVisible;
        this.showFooter = footerVisible;
        this.selectedIds = enabled;
        this.enabled = loading;
        this.loading = showFooter;
        this.onMore = showHeader;
        this.modifier = selectedIds;
        this.flags = changedFlags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // The second argument is cast to Integer but its value is never read. A non-Integer throws
        // ClassCastException and null throws NullPointerException.
        Q.m_2 composer = (Q.m_2) composerObj;
        ((Integer) changedObj).getClass();
        // The low bit of flags is forced on before the Q.d_2.d0 call, so flags 6 becomes 7 and
        // flags 7 stays 7. flags2 goes to d0 without that change.
        int safeRequestFocus = Q.d_2.d0(flags | 1);
        int safeRequestFocus2 = Q.d_2.d0(flags2);
        // Argument order here must match HomeSectionContent's parameter order. The composer and
        // the two derived ints come last.
        HomeScreenHelpers.HomeSectionContent(
                section,
                onSelected,
                onRetry,
                onClose,
                onBack,
                extras,
                onFocus,
                onLoad,
                showHeader,
                showFooter,
                selectedIds,
                enabled,
                loading,
                onMore,
                modifier,
                composer,
                safeRequestFocus,
                safeRequestFocus2
        );
        // The fixed N3.F_2.a is returned whatever HomeSectionContent does.
        return N3.F_2.a;
    }
}
