/*
 * Toggles a reminder for one EPG program, keyed by "<channel id>_<start millis>". Cancelling hands
 * that key to EpgReminderManager. Setting builds a reminder with autoSwitch on and merges it into
 * the stored list, replacing any entry with the same key. It then sets a wake-up broadcast to
 * EpgReminderReceiver shortly before the start. reminderState is set to null after either branch.
 */
package app.player

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.epg.EpgReminder
import app.epg.EpgReminderManager
import app.replay.ReplayUiUtils
import app.ui3.AnalyticsTracker
import com.zenvato.streamtv.data.epg.EpgReminderReceiver
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem

class EpgReminderAction(
    private val cancelReminder: Boolean,
    private val context: Context,
    private val mediaItem: MediaItem,
    private val startTime: Long,
    private val program: ChannelEpgProgram,
    private val reminderState: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        val startMillis = startTime
        if (cancelReminder) {
            // The key is built in the same format as the id below, so cancelling matches the
            // reminder set for the same channel and start time.
            EpgReminderManager.cancelReminder(context, "${mediaItem.id}_$startMillis")
            Toast.makeText(context, "🔕 Rappel annulé", Toast.LENGTH_SHORT).show()
        } else {
            val channelId = mediaItem.id
            val channelName = mediaItem.name
            val streamUrl = mediaItem.streamUrl
            val programTitle = program.title
            val reminder = EpgReminder(
                id = "${channelId}_$startMillis",
                channelId = channelId,
                channelName = channelName,
                streamUrl = streamUrl,
                programTitle = programTitle,
                startTimeMs = startMillis,
                autoSwitch = true
            )
            // Loading first means the merge below starts from the stored reminders.
            EpgReminderManager.loadReminders(context)
            // Dropping any reminder with the same id before appending keeps at most one entry per
            // channel and start time, so setting a reminder twice replaces it.
            val current = EpgReminderManager.reminders.value.filterNot { r -> r.id == reminder.id }
            val updated = current + reminder
            EpgReminderManager.saveReminders(context, updated)
            val manager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            val intent = Intent(context, EpgReminderReceiver::class.java).apply {
                action = "com.zenvato.streamtv.ACTION_EPG_REMINDER"
                putExtra("id", reminder.id)
                putExtra("channelId", reminder.channelId)
                putExtra("channelName", reminder.channelName)
                putExtra("streamUrl", reminder.streamUrl)
                putExtra("programTitle", reminder.programTitle)
                putExtra("autoSwitch", reminder.autoSwitch)
            }
            // The request code comes from the reminder id. With FLAG_UPDATE_CURRENT, re-setting
            // the same reminder reuses the matching PendingIntent, and the alarm for it is
            // replaced rather than duplicated.
            val pendingIntent = PendingIntent.getBroadcast(
                context, reminder.id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // The alarm fires 30 s before the start, but no earlier than 5 s from now. For a start
            // at now+10 min it fires at now+9 min 30 s; for a start already past it fires at now+5
            // s.
            val time = ReplayUiUtils.maxLong(startMillis - (30 * 1000L), System.currentTimeMillis() + 5000)
            try {
                manager?.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
            } catch (e: Exception) {
                AnalyticsTracker.logError("Alarm schedule failed: ", e.message, "EpgReminderManager")
            }
            Toast.makeText(context, "🔔 Rappel + bascule auto programmé pour ${program.startFormatted}", Toast.LENGTH_SHORT).show()
        }
        reminderState.value = null
    }
}
