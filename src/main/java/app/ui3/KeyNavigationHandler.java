/*
 * Reacts to key events on a grid whose rows are the inner lists of items. One key runs onBack when
 * mode is 0. A second key moves the selection one row up, or, from row 0, marks focusState focused
 * and calls b() on the h0.o_2. A third key moves the selection one row down while rows remain. A
 * row move writes the new row to pagerState, a column derived from mode to pageState and the
 * matching LoadCategoriesContinuation to selectedItem, then launches a LoadPage or LoadItem
 * coroutine in scope. invoke returns whether any of these branches ran.
 */
package app.ui3;

import android.view.KeyEvent;

import java.util.List;

import app.common.ResultUtils;
import app.replay.ReplayUiUtils;

/**
 * Handles key events to move the selection between the rows of a nested list.
 */
public final class KeyNavigationHandler implements c4.d_2 {

    public final int mode;

    public final c4.a_2 onBack;

    /**
     * This is the row the handler moves from. It is final, so each instance acts from one fixed
     * row.
     */
    public final int index;

    public final List items;

    public final o4.B_2 scope;

    public final Q.c0_2 focusState;

    public final h0.o_2 job;

    public final Q.a0_2 pagerState;

    public final Q.a0_2 pageState;

    public final Q.c0_2 selectedItem;

    public final List channels;

    public KeyNavigationHandler(int n, c4.a_2 function0, int index2, List list, o4.B_2 coroutineScope, Q.c0_2 mutableState, h0.o_2 focusRequester, Q.a0_2 contextHolder, Q.a0_2 contextHolder2, Q.c0_2 mutableState2, List list3) {
        this.onBack = function0;
        this.index = index2;
        this.selectedItem = mutableState2;
        this.mode = n;
        this.job = focusRequester;
        this.channels = list3;
        this.focusState = mutableState;
        this.pagerState = contextHolder;
        this.items = list;
        this.scope = coroutineScope;
        this.pageState = contextHolder2;
    }

    @Override
    public final Object invoke(Object p0) {
        final KeyEvent keyEvent = ((t0.b_2) p0).a;
        int n = 0;
        boolean handled = false;
        // The event must pass this check, made with the value 2, before any key is compared;
        // otherwise invoke returns false.
        if (org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "ev", keyEvent, 2)) {
            // Back applies only when mode is 0. With any other mode, this key falls through to the
            // later comparisons.
            if (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.e) && this.mode == 0) {
                this.onBack.invoke();
                handled = true;
            } else if (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.c)) {
                // From row 0 nothing is recomputed and focus moves out instead. A throwable from
                // b() goes to ResultUtils.report, so the key still counts as handled.
                if (this.index == 0) {
                    ToggleWithStateCallback.setFocused(this.focusState, true);
                    try {
                        this.job.b();
                    }
                    catch (Throwable th) {
                        ResultUtils.report(th);
                    }
                } else {
                    final int n4 = index - 1;
                    // When I0 yields null for the previous row, the row size defaults to 1, so the
                    // range passed to coerceIntIn becomes 0 to 0.
                    List list = (List) O3.n_2.I0(n4, items);
                    if (list != null) {
                        n = list.size();
                    } else {
                        n = 1;
                    }
                    // The column comes from mode, not from a stored column, and is passed with the
                    // bounds 0 and n - 1 of the target row.
                    final int intIn = ReplayUiUtils.coerceIntIn(mode, 0, n - 1);
                    ToggleWithStateCallback.setPagerState(n4, pagerState);
                    ToggleWithStateCallback.setPageState(intIn, pageState);
                    final List list2 = (List) O3.n_2.I0(n4, items);
                    LoadCategoriesContinuation sEntry2;
                    if (list2 != null) {
                        sEntry2 = (LoadCategoriesContinuation) O3.n_2.I0(intIn, list2);
                    } else {
                        sEntry2 = null;
                    }
                    selectedItem.setValue(sEntry2);
                    // The coroutine is launched after the state writes, with the same column and
                    // the channels list. The call passes 3 as its last argument.
                    o4.D_2.A(scope, null, null, new LoadPage(intIn, null, channels), 3);
                }
                handled = true;
            } else if (t0.a_2.a(ReplayUiUtils.packIntToLong(keyEvent.getKeyCode()), t0.a_2.d)) {
                // The move is bounded by the value that f0 returns for items. When index has
                // reached that value, nothing changes, but the key is still reported as handled.
                if (index < O3.o_2.f0(items)) {
                    final int n5 = index + 1;
                    final List list4 = (List) O3.n_2.I0(n5, items);
                    int nextPage;
                    if (list4 != null) {
                        nextPage = list4.size();
                    } else {
                        nextPage = 1;
                    }
                    final int intIn2 = ReplayUiUtils.coerceIntIn(mode, 0, nextPage - 1);
                    ToggleWithStateCallback.setPagerState(n5, pagerState);
                    ToggleWithStateCallback.setPageState(intIn2, pageState);
                    final List list5 = (List) O3.n_2.I0(n5, items);
                    LoadCategoriesContinuation sEntry;
                    if (list5 != null) {
                        sEntry = (LoadCategoriesContinuation) O3.n_2.I0(intIn2, list5);
                    } else {
                        sEntry = null;
                    }
                    selectedItem.setValue(sEntry);
                    o4.D_2.A(scope, null, null, new LoadItem(intIn2, null, channels), 3);
                }
                handled = true;
            }
        }
        return handled;
    }
}
