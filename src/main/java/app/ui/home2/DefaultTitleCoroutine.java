/*
 * A coroutine body that puts defaultTitle into titleState under two conditions: the current value
 * is null or matches z0, and defaultTitle is non-null and does not match z0. Otherwise both values
 * are left untouched.
 */
package app.ui.home2;

public final class DefaultTitleCoroutine extends T3.i_2 implements c4.f_2 {
    public final String defaultTitle;
    public final Q.c0_2 titleState;

    public DefaultTitleCoroutine(String defaultTitle, Q.c0_2 titleState, R3.d_2 continuation) {
        super(2, continuation);
        this.defaultTitle = defaultTitle;
        this.titleState = titleState;
    }

    @Override
    public final R3.d_2 create(Object o, R3.d_2 continuation) {
        return new DefaultTitleCoroutine(this.defaultTitle, this.titleState, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Each call builds a fresh instance through create and runs its body directly, returning
        // unit whatever the body yields.
        DefaultTitleCoroutine coroutine = (DefaultTitleCoroutine) create(o, (R3.d_2) o1);
        N3.F_2 unit = N3.F_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        S3.a_2 suspended = S3.a_2.COROUTINE_SUSPENDED;
        t0.c_2.L(obj);
        // Only fills in the title when none is set yet
        String value = (String) this.titleState.getValue();
        if (value == null || l4.p_2.z0(value)) {
            String str = this.defaultTitle;
            if (str != null && !l4.p_2.z0(str)) {
                this.titleState.setValue(str);
            }
        }
        return N3.F_2.a;
    }
}
