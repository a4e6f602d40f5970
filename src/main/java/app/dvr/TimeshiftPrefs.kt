/*
 * Keeps timeshift settings in shared preferences and mirrors them in state flows for observers.
 * Each setter loads the stored values first, then updates the flow and saves with apply.
 */
package app.dvr

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Persisted timeshift preferences: enabled flag and maximum buffer length in minutes. */
object TimeshiftPrefs {
    private const val prefsName = "monkizz_timeshift_prefs"
    private const val keyEnabled = "timeshift_enabled"
    private const val keyMaxMinutes = "timeshift_max_minutes"
    /**
     * After the first load, later calls return immediately, so preference values changed elsewhere
     * are not reread.
     */
    private var initialized = false

    private val _enabled = MutableStateFlow(false)
    val enabledFlow: StateFlow<Boolean> = _enabled.asStateFlow()

    private val _maxMinutes = MutableStateFlow(30)
    val maxMinutesFlow: StateFlow<Int> = _maxMinutes.asStateFlow()

    fun loadPrefs(context: Context) {
        if (initialized) return
        initialized = true
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        _enabled.value = prefs.getBoolean(keyEnabled, false)
        // Stored values outside 10 to 120 are clamped, for example 5 becomes 10 and 200 becomes
        // 120.
        _maxMinutes.value = prefs.getInt(keyMaxMinutes, 30).coerceIn(10, 120)
    }

    fun setTimeshiftEnabled(context: Context, enabled: Boolean) {
        // Loading first keeps a later first loadPrefs call from overwriting the new value with the
        // stored one.
        loadPrefs(context)
        _enabled.value = enabled
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .edit().putBoolean(keyEnabled, enabled).apply()
    }

    fun setMaxMinutes(context: Context, minutes: Int) {
        loadPrefs(context)
        val clamped = minutes.coerceIn(10, 120)
        _maxMinutes.value = clamped
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .edit().putInt(keyMaxMinutes, clamped).apply()
    }
}
