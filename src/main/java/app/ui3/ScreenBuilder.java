/*
 * Adapts ReportDialogKt.optionCard to the two-argument c4.f_2 form: every argument is stored at
 * construction and forwarded on each invoke.
 */
package app.ui3;

public final class ScreenBuilder implements c4.f_2 {
    public final String titleText;
    public final String labelText;
    public final boolean showHeader;
    public final boolean showFooter;
    public final c0.o_2 options;
    public final c4.a_2 onSelect;
    public final int pageIndex;
    public final int pageCount;

    public ScreenBuilder(String titleText, String labelText, boolean showHeader, boolean showFooter, c0.o_2 options, c4.a_2 onSelect, int pageIndex, int pageCount) {
        this.titleText = titleText;
        this.labelText = labelText;
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.options = options;
        this.onSelect = onSelect;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Q.m_2 composer = (Q.m_2) composerArg;
        ((Integer) changedArg).intValue();
        // pageIndex is passed through Q.d_2.d0 with its lowest bit set, so 4 becomes 5 and 5 stays
        // 5, while pageCount is passed unchanged.
        ReportDialogKt.optionCard(titleText, labelText, showHeader, showFooter, options, onSelect, composer, Q.d_2.d0(pageIndex | 1), pageCount);
        return N3.F_2.a;
    }
}
