package app.ui3

import android.util.Log

/**
 * Error log used by the loaders and receivers; each call names its prefix, the error message and the log tag.
 */
object AnalyticsTracker {
    @JvmStatic
    fun logError(prefix: String, message: String?, tag: String) {
        Log.e(tag, prefix + message.orEmpty())
    }
}
