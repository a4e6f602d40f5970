/*
 * Adapts ReportDialogKt.ShowLeaderboardDialog to the two-argument c4.f_2 form, passing the stored
 * title, item list and callback again on each invoke.
 */
package app.ui3;

import java.util.List;

public final class ScreenLauncher implements c4.f_2 {
    public final String title;
    public final String subtitle;
    public final List items;
    public final c4.a_2 onDone;
    public final int pageIndex;
    public final int columns;
    public final int rows;
    public final int flags;

    public ScreenLauncher(int pageIndex, int columns, int rows, String title, String subtitle, List items, c4.a_2 onDone, int flags) {
        this.pageIndex = pageIndex;
        this.columns = columns;
        this.rows = rows;
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
        this.onDone = onDone;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Q.m_2 composer = (Q.m_2) composerArg;
        ((Integer) changedArg).intValue();
        // Only flags has its lowest bit set and goes through Q.d_2.d0, so 6 becomes 7. The changed
        // argument is cast but not used.
        ReportDialogKt.ShowLeaderboardDialog(pageIndex, columns, rows, title, subtitle, items, onDone, composer, Q.d_2.d0(flags | 1));
        return N3.F_2.a;
    }
}
