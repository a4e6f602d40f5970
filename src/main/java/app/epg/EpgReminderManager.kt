/*
 * Keeps EPG reminders in a StateFlow sorted by start time and backed by one JSON array string in
 * SharedPreferences. loadReminders fills the flow from storage once per process. saveReminders
 * rewrites storage and the flow together. cancelReminder removes one reminder and cancels its
 * alarm broadcast.
 */
package app.epg

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.zenvato.streamtv.data.epg.EpgReminderReceiver
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import org.json.JSONObject

object EpgReminderManager {
    val reminders = MutableStateFlow(emptyList<EpgReminder>())
    /**
     * The flag is set before reading, so a missing or unreadable preference is not retried on
     * later calls.
     */
    private var remindersLoaded = false
    val reminderTrigger = MutableStateFlow<EpgReminder?>(null)

    fun loadReminders(context: Context) {
        if (remindersLoaded) return
        remindersLoaded = true
        val json = context.getSharedPreferences("monkizz_epg_reminders", Context.MODE_PRIVATE).getString("reminders_json", null) ?: return
        val now = System.currentTimeMillis()

        val loaded = mutableListOf<EpgReminder>()
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                val startTimeMs = obj.optLong("startTimeMs", 0L)
                // Nur zukünftige/aktuelle Reminder laden
                if (startTimeMs > now - 2 * 60 * 1000L) {
                    loaded.add(
                        EpgReminder(
                            id = obj.optString("id"),
                            channelId = obj.optString("channelId"),
                            channelName = obj.optString("channelName"),
                            streamUrl = obj.optString("streamUrl"),
                            programTitle = obj.optString("programTitle"),
                            startTimeMs = startTimeMs,
                            autoSwitch = obj.optBoolean("autoSwitch", true)
                        )
                    )
                }
            }
        } catch (_: Exception) {
        }
        reminders.value = loaded.sortedBy { it.startTimeMs }
    }

    internal fun saveReminders(context: Context, reminders: List<EpgReminder>) {
        val array = JSONArray()
        reminders.forEach { reminder ->
            val obj = JSONObject()
            obj.put("id", reminder.id)
            // org.json put drops a null value, so a null field comes back as an empty string
            // through optString.
            obj.put("channelId", reminder.channelId)
            obj.put("channelName", reminder.channelName)
            obj.put("streamUrl", reminder.streamUrl)
            obj.put("programTitle", reminder.programTitle)
            obj.put("startTimeMs", reminder.startTimeMs)
            obj.put("autoSwitch", reminder.autoSwitch)
            array.put(obj)
        }
        // apply writes in the background, but the flow below is updated right away either way.
        context.getSharedPreferences("monkizz_epg_reminders", Context.MODE_PRIVATE).edit()
            .putString("reminders_json", array.toString())
            .apply()
        this.reminders.value = reminders.sortedBy { it.startTimeMs }
    }

    fun cancelReminder(context: Context, id: String) {
        // Loading first makes the filter run on the stored reminders rather than on an empty list,
        // which would otherwise be saved over them.
        loadReminders(context)
        val filtered = this.reminders.value.filter { it.id != id }
        saveReminders(context, filtered)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        val intent = Intent(context, EpgReminderReceiver::class.java).apply {
            action = "com.zenvato.streamtv.ACTION_EPG_REMINDER"
        }
        // AlarmManager cancels only a pending intent that matches this receiver, this action and
        // the id.hashCode() request code, so scheduling must use the same three.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            id.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        alarmManager?.cancel(pendingIntent)
    }
}
