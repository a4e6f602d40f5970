/*
 * Packs the arguments of one of three composable calls so it can be invoked later as a
 * two-argument function with a composer and a change mask. The arity field picks the target: 0
 * renders ItemList, 1 a StationCard, and any other value a section selector from ReplayUiUtils.
 * first and second are cast to that target's types, so they must match the arity given at
 * construction.
 */
package app.ui3;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.replay.ReplayUiUtils;
import widgets.ItemListKt;

public final class ComposableAction implements Function2 {
    public final int arity;
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final c0.o_2 callback;
    public final int key;

    /**
     * Shortcut for the list case: it always sets arity to 0, so first must be the item List and
     * second the click callback.
     */
    public ComposableAction(boolean flag, List first, Function0 second, c0.o_2 callback, int key) {
        this.arity = 0;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.key = key;
    }

    public ComposableAction(Object first, Object second, boolean flag, c0.o_2 callback, int key, int arity) {
        this.arity = arity;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        Object modifier = this.callback;
        boolean flag = this.flag;
        Object secondValue = this.second;
        Object firstValue = this.first;
        // A mismatched pair of arity and arguments fails at the casts below with a
        // ClassCastException.
        switch (this.arity) {
            case 0:
                Q.m_2 composer = (Q.m_2) composerArg;
                ((Number) changedArg).intValue();
                // The stored key is forwarded with its lowest bit set before Q.d_2.d0 is applied;
                // for example, key 6 becomes 7.
                int changed = Q.d_2.d0(this.key | 1);
                List list = (List) firstValue;
                Function0 onClick = (Function0) secondValue;
                c0.o_2 listModifier = (c0.o_2) modifier;
                ItemListKt.ItemList(flag, list, onClick, listModifier, composer, changed);
                return unit;
            case 1:
                Q.m_2 stationComposer = (Q.m_2) composerArg;
                ((Number) changedArg).intValue();
                int stationChanged = Q.d_2.d0(this.key | 1);
                String title = (String) firstValue;
                String subtitle = (String) secondValue;
                StationItemKt.StationCard(title, subtitle, flag, (c0.o_2) modifier, stationComposer, stationChanged);
                return unit;
            // Any arity other than 0 or 1 lands here and expects Headers plus a Function1
            // selection callback.
            default:
                Q.m_2 sectionComposer = (Q.m_2) composerArg;
                ((Number) changedArg).intValue();
                int sectionChanged = Q.d_2.d0(this.key | 1);
                Headers headers = (Headers) firstValue;
                Function1 onSelect = (Function1) secondValue;
                ReplayUiUtils.sectionSelector(headers, onSelect, flag, (c0.o_2) modifier, sectionComposer, sectionChanged);
                return unit;
        }
    }
}
