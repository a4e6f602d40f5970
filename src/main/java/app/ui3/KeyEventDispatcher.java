/*
 * Maps a key event to one of three actions: onOk for key code c, onBack for key code e, and for
 * key code d, when items is non-empty, it clears pinState. In that third case it also hands a new
 * EpisodeDetailContent built from the captured state to o4.D_2.A together with scope. It returns
 * Boolean.TRUE when one of these branches ran and Boolean.FALSE otherwise, including when the
 * first check on the event fails.
 */
package app.ui3;

import android.view.KeyEvent;
import app.favorites.FavoritesRepository;
import app.replay.ReplayUiUtils;
import java.util.List;

public final class KeyEventDispatcher implements c4.d_2 {
    public final Q.c0_2 flag;
    public final FavoritesRepository router;
    public final Q.c0_2 resultState;
    public final o4.B_2 scope;
    public final List items;
    public final Q.c0_2 pinState;
    public final Q.a0_2 stateA;
    public final Q.a0_2 stateB;
    public final Q.a0_2 stateC;
    public final h0.o_2 titleState;
    public final h0.o_2 hintState;
    public final List extraItems;
    public final h0.o_2 dialogState;
    public final List extras;
    public final c4.a_2 onOk;
    public final c4.a_2 onBack;
    public final String title;

    public KeyEventDispatcher(
            c4.a_2 onOk,
            c4.a_2 onBack,
            List items,
            o4.B_2 scope,
            Q.c0_2 pinState,
            String title,
            h0.o_2 titleState,
            h0.o_2 hintState,
            List extraItems,
            h0.o_2 dialogState,
            Q.a0_2 stateA,
            Q.a0_2 stateB,
            Q.a0_2 stateC,
            Q.c0_2 flag,
            FavoritesRepository router,
            Q.c0_2 resultState,
            List extras) {
        this.onOk = onOk;
        this.onBack = onBack;
        this.items = items;
        this.scope = scope;
        this.pinState = pinState;
        this.title = title;
        this.titleState = titleState;
        this.hintState = hintState;
        this.extraItems = extraItems;
        this.dialogState = dialogState;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.flag = flag;
        this.router = router;
        this.resultState = resultState;
        this.extras = extras;
    }

    @Override
    public final Object invoke(Object event) {
        KeyEvent origin = ((t0.b_2) event).a;
        boolean handled = false;
        // Events that fail this check stop here, before the key code is read.
        if (!org.bouncycastle.jcajce.provider.digest.a_2.C(origin, "ev", origin, 2)) {
            return Boolean.FALSE;
        }
        // The int key code is widened to a long by packIntToLong so it can be compared with the
        // t0.a_2 constants.
        long key = ReplayUiUtils.packIntToLong(origin.getKeyCode());
        // The branches are exclusive and tested in order, so a key matching c never reaches the e
        // or d tests.
        if (t0.a_2.a(key, t0.a_2.c)) {
            onOk.invoke();
            handled = true;
        } else if (t0.a_2.a(key, t0.a_2.e)) {
            onBack.invoke();
            handled = true;
        } else if (t0.a_2.a(key, t0.a_2.d) && !items.isEmpty()) {
            // pinState is set to false before EpisodeDetailContent is built, so the holder passed
            // along already holds false.
            ToggleWithStateCallback.setBoolValue(pinState, false);
            // Every captured field except onOk and onBack is passed on. The trailing null and the
            // 3 are fixed arguments.
            o4.D_2.A(scope, null, null, new EpisodeDetailContent(items, title, titleState, hintState, extraItems, dialogState, stateA, stateB, stateC, pinState, flag, router, resultState, extras, null), 3);
            handled = true;
        }
        return Boolean.valueOf(handled);
    }
}
