/*
 * Keeps the store, id, title, url and options for a PremiumUi.PlanInfoCard call and replays them
 * when invoked with a composer and a change mask.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlaylistLambda implements Function2 {
    public final p0.f_2 store;
    public final long id;
    public final String title;
    public final String url;
    public final c0.o_2 options;
    public final int key;

    public PlaylistLambda(p0.f_2 store, long id, String title, String url, c0.o_2 options, int key) {
        this.store = store;
        this.id = id;
        this.title = title;
        this.url = url;
        this.options = options;
        this.key = key;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Q.m_2 composer = (Q.m_2) composerArg;
        ((Number) changedArg).intValue();
        // The key is forwarded as key | 1 through Q.d_2.d0, so 2 becomes 3.
        PremiumUi.PlanInfoCard(this.store, this.id, this.title, this.url, this.options, composer, Q.d_2.d0(this.key | 1));
        return Unit.INSTANCE;
    }
}
