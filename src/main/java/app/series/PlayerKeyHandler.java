/*
 * Handles key events the same way for both kinds, which differ only in the coroutine started. When
 * the isKeyDown test passes and the key matches t0.a_2.c, a new retry coroutine is built from
 * isPremium, host, focusRequester and onKey and handed to o4.D_2.A with scope. When index is 0,
 * pendingState is false and the key matches t0.a_2.e, pendingState is set instead. The result is
 * TRUE only if one of these branches ran.
 */
package app.series;

import android.view.KeyEvent;

import androidx.compose.runtime.MutableState;

import app.vod.ui.RefreshRetryCoroutine;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class PlayerKeyHandler implements Function1 {
    /**
     * Kind 0 starts RetryDownloadCoroutine; any other value starts RefreshRetryCoroutine.
     */
    public final int kind;
    public final CoroutineScope scope;
    public final int index;
    public final boolean isPremium;
    public final A.H_2 host;
    public final h0.o_2 focusRequester;
    public final Function0<Unit> onKey;
    public final MutableState<Boolean> pendingState;

    public PlayerKeyHandler(CoroutineScope scope, int index, boolean isPremium, A.H_2 host, h0.o_2 focusRequester, Function0 onKey, MutableState pendingState, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.index = index;
        this.isPremium = isPremium;
        this.host = host;
        this.focusRequester = focusRequester;
        this.onKey = onKey;
        this.pendingState = pendingState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                KeyEvent keyEvent = ((t0.b_2) obj).a;
                boolean isKeyDown = org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2);
                Boolean bool = Boolean.FALSE;
                if (isKeyDown) {
                    if (t0.a_2.a(a.a_2.c(keyEvent.getKeyCode()), t0.a_2.c)) {
                        Function0<Unit> function0 = this.onKey;
                        boolean z = this.isPremium;
                        A.H_2 listHost = this.host;
                        h0.o_2 requester = this.focusRequester;
                        // Each matching event builds and hands off its own coroutine object;
                        // nothing here checks whether an earlier one is still running.
                        RetryDownloadCoroutine coroutine = new RetryDownloadCoroutine(z, listHost, requester, function0, null);
                        o4.D_2.A(this.scope, null, null, coroutine, 3);
                        bool = Boolean.TRUE;
                    } else if (this.index == 0 && !((Boolean) this.pendingState.getValue()).booleanValue() && t0.a_2.a(a.a_2.c(keyEvent.getKeyCode()), t0.a_2.e)) {
                        this.pendingState.setValue(Boolean.TRUE);
                        bool = Boolean.TRUE;
                    }
                }
                return bool;
            }
            default: {
                KeyEvent keyEvent = ((t0.b_2) obj).a;
                boolean isKeyDown = org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2);
                Boolean bool = Boolean.FALSE;
                if (isKeyDown) {
                    if (t0.a_2.a(a.a_2.c(keyEvent.getKeyCode()), t0.a_2.c)) {
                        Function0<Unit> function0 = this.onKey;
                        boolean z = this.isPremium;
                        A.H_2 listHost = this.host;
                        h0.o_2 requester = this.focusRequester;
                        RefreshRetryCoroutine coroutine = new RefreshRetryCoroutine(z, listHost, requester, function0, null);
                        o4.D_2.A(this.scope, null, null, coroutine, 3);
                        bool = Boolean.TRUE;
                    } else if (this.index == 0 && !((Boolean) this.pendingState.getValue()).booleanValue() && t0.a_2.a(a.a_2.c(keyEvent.getKeyCode()), t0.a_2.e)) {
                        this.pendingState.setValue(Boolean.TRUE);
                        bool = Boolean.TRUE;
                    }
                }
                return bool;
            }
        }
    }
}
