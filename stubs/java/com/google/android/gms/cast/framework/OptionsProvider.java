// Stand-in for Google Cast's com.google.android.gms.cast.framework.OptionsProvider (not served by Maven Central).
package com.google.android.gms.cast.framework;

import android.content.Context;
import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
