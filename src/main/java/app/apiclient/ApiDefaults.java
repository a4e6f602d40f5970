/*
 * Pairs an A2.a_2 value with a Looper; DEFAULT uses a new A2.a_2 and the main thread's looper.
 */
package app.apiclient;

import android.os.Looper;

public final class ApiDefaults {
    public static final ApiDefaults DEFAULT = new ApiDefaults(new A2.a_2(), Looper.getMainLooper());
    public final A2.a_2 config;
    public final Looper looper;

    public ApiDefaults(A2.a_2 config, Looper looper) {
        this.config = config;
        this.looper = looper;
    }
}
