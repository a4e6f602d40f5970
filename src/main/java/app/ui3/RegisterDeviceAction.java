/*
 * Wraps the start of a device revocation run as a Function0. invoke builds a RevokeDeviceAction
 * from the context, device info, completion callback and state holder, and passes it to o4.D_2.A
 * with the scope.
 */
package app.ui3;

import android.content.Context;

import com.zenvato.streamtv.data.license.LicenseManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RegisterDeviceAction implements Function0 {
    public final t4.c_2 scope;
    public final Context context;
    public final LicenseManager.RegisteredDeviceInfo deviceInfo;
    public final Function1 onDone;
    public final Q.c0_2 stateHolder;

    public RegisterDeviceAction(t4.c_2 scope, Context context, LicenseManager.RegisteredDeviceInfo deviceInfo, Function1 onDone, Q.c0_2 stateHolder) {
        this.scope = scope;
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.onDone = onDone;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        Q.c0_2 state = this.stateHolder;
        Context context = this.context;
        Function1 onDone = this.onDone;
        // A fresh RevokeDeviceAction with a null continuation is built on each call, so repeated
        // invokes never share one instance.
        o4.D_2.A(this.scope, null, null, new RevokeDeviceAction(context, this.deviceInfo, onDone, state, null), 3);
        return Unit.INSTANCE;
    }
}
