/*
 * Two static helpers: one writes an error line to the Android log, the other stores a focus key in
 * a shared state flow.
 */
package app.ui3

import android.util.Log

/**
 * Error log used by the loaders and receivers; each call names its prefix, the error message and the log tag.
 */
object AnalyticsTracker {
    @JvmStatic
    fun logError(prefix: String, message: String?, tag: String) {
        // A null message logs the prefix alone.
        Log.e(tag, prefix + message.orEmpty())
    }

    /** Stores the focus key source + id (e.g. "ser_grid_42") in cache, as the hub's focus actions store it in lastFocusedSeriesId. */
    @JvmStatic
    fun track(source: String, id: String, cache: kotlinx.coroutines.flow.MutableStateFlow<String?>) {
        cache.value = source + id
    }
}
