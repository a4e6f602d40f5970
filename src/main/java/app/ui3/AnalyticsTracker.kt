package app.ui3

import android.util.Log

object AnalyticsTracker {
    fun logError(message: String, detail: String?, tag: String) {
        Log.e(tag, message + detail.orEmpty())
    }
}
