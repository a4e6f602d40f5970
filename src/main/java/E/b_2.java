/*
 * Subclass of B_2 that passes its six constructor arguments through unchanged and, on each t0
 * call, writes the current value of its public field w onto the given receiver through r_2.A.
 */
package E;

import I0.f_2;
import I0.r_2;
import I0.t_2;
import I0.u_2;
import I0.v_2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import app.home.B_2;
import app.home.d0_2;

import y.k_2;

public final class b_2 extends B_2 {

    public boolean w;

    @Override
    public final void t0(v_2 receiver) {
        boolean checked = this.w;
        KProperty[] properties = t_2.a_3;
        u_2 key = r_2.A;
        KProperty property = properties[19];
        key.a(receiver, checked);
    }

    public b_2(k_2 source, d0_2 factory, boolean enabled, String label, f_2 attributes, Function0 onClick) {
        super(source, factory, enabled, label, attributes, onClick);
    }
}
