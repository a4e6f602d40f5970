/*
 * Stores the arguments of ReplayUiUtils.searchBar and replays that call when invoked with two
 * arguments. These are a HomeSection, a one-argument c4.d_2, a query String, three c4.a_2
 * callbacks, a visibility flag and a c0.o_2.
 */
package app.ui3;

import app.replay.ReplayUiUtils;

public final class PlayerSetupLambda implements c4.f_2 {
    public final int changedFlags;
    public final c4.a_2 onCancel;
    public final c4.a_2 onConfirm;
    public final c4.d_2 onPlay;
    public final c4.a_2 onRetry;
    public final String query;
    public final HomeSection repository;
    public final boolean isVisible;
    public final c0.o_2 modifier;

    public PlayerSetupLambda(HomeSection homeSection, c4.d_2 function1, String str, c4.a_2 function0, c4.a_2 function02, c4.a_2 function03, boolean z, c0.o_2 modifier2, int i) {
        this.repository = homeSection;
        this.onPlay = function1;
        this.query = str;
        this.onConfirm = function0;
        this.onCancel = function02;
        this.onRetry = function03;
        this.isVisible = z;
        this.modifier = modifier2;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Q.m_2 composer = (Q.m_2) obj;
        ((Integer) obj2).getClass();
        // The callbacks keep their constructor order. Only changedFlags is altered, by setting bit
        // 0 before Q.d_2.d0, so 0 becomes 1.
        ReplayUiUtils.searchBar(this.repository, this.onPlay, this.query, this.onConfirm, this.onCancel, this.onRetry, this.isVisible, this.modifier, composer, Q.d_2.d0(this.changedFlags | 1));
        return N3.F_2.a;
    }
}
