/*
 * Supplies the Cast framework with options naming a fixed receiver application ID.
 */
package com.zenvato.streamtv.utils

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        return CastOptions.Builder()
            .setReceiverApplicationId("CC1AD845")
            .build()
    }

    /**
     * Returning null means the Cast framework adds no extra session providers.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}
