/*
 * Passes the current SearchScope's name to repo.filterCache.g, then clears category flags on the
 * repository according to that scope's ordinal. create copies the captured repository and state
 * into a new instance, and invoke runs that copy straight through invokeSuspend. The body never
 * returns the COROUTINE_SUSPENDED marker.
 */
package app.ui3;

import app.parcel.ParcelException;
import app.playlist.PlaylistRepository;

public final class ModeSwitchCoroutine extends T3.i_2 implements c4.f_2 {
    public final Q.c0_2 modeState;
    public final PlaylistRepository viewModel;

    public ModeSwitchCoroutine(
            PlaylistRepository playlistRepository,
            Q.c0_2 booleanState,
            R3.d_2 continuation) {
        super(2, continuation);
        this.viewModel = playlistRepository;
        this.modeState = booleanState;
    }

    @Override
    public final R3.d_2 create(Object value, R3.d_2 continuation) {
        return new ModeSwitchCoroutine(viewModel, modeState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The casts throw unless scope is an o4.B_2 and continuation an R3.d_2. invokeSuspend's
        // result is dropped and unit is returned.
        ModeSwitchCoroutine accessResult = (ModeSwitchCoroutine) create((o4.B_2) scope, (R3.d_2) continuation);
        N3.F_2 unit = N3.F_2.a;
        accessResult.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        S3.a_2 coroutineSingletons = S3.a_2.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        PlaylistRepository repo = viewModel;
        l4.m_2 themeDefault = LocalTheme.defaultValue;
        // modeState must hold a SearchScope, otherwise the cast throws ClassCastException.
        repo.filterCache.g(((SearchScope) modeState.getValue()).name());
        // Clear the flags that belong to the newly selected scope
        int ordinal = ((SearchScope) modeState.getValue()).ordinal();
        // For example, ordinal 4 clears the second and third flags but leaves the first, while
        // ordinal 0 clears all three.
        if (ordinal == 0) {
            repo.setFirstCategoryFlag(false);
            repo.setSecondCategoryFlag(false);
            repo.setThirdCategoryFlag(false);
        } else if (ordinal == 1) {
            repo.setFirstCategoryFlag(false);
        } else if (ordinal == 2) {
            repo.setSecondCategoryFlag(false);
        } else if (ordinal == 3) {
            repo.setThirdCategoryFlag(false);
        } else if (ordinal != 4) {
            throw new ParcelException(0);
        } else {
            repo.setSecondCategoryFlag(false);
            repo.setThirdCategoryFlag(false);
        }
        return N3.F_2.a;
    }
}
