/*
 * Keeps a static reference to the running Application, set in onCreate.
 */
package com.zenvato.streamtv

import android.app.Application

/** The application; [instance] gives its context to code that has none at hand. */
class StreamTvApp : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /**
         * Reading it before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var instance: StreamTvApp
            private set
    }
}
