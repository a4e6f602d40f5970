/*
 * Schedules a DVR recording of one EPG program when invoked as a click handler. It first checks
 * the license flags. It then widens the program's time window and appends a new schedule to
 * DvrManager's list, persisting it. Finally it sets a wake-up alarm that broadcasts to
 * DvrScheduleReceiver at the recording start, with the schedule id, channel, stream URL and
 * duration as extras. scheduledState is set to null on each return path, whether or not anything
 * was scheduled.
 */
package app.player

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.dvr.DvrManager
import app.dvr.DvrSchedule
import app.replay.ReplayUiUtils
import com.zenvato.streamtv.data.dvr.DvrScheduleReceiver
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import java.util.UUID

class DvrScheduleAction(
    private val context: Context,
    private val skipSchedule: Boolean,
    private val mediaItem: MediaItem,
    private val program: ChannelEpgProgram,
    private val startTime: Long,
    private val endTime: Long,
    private val scheduledState: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        // Scheduling is allowed when the user is premium or the build is the beta flavor;
        // otherwise a toast explains why and nothing is stored.
        val isGated = LicenseManager.isPremium.value || LicenseManager.isBetaFlavor
        if (!isGated) {
            Toast.makeText(context, "👑 Programmation DVR réservée aux membres Premium", Toast.LENGTH_SHORT).show()
            scheduledState.value = null
            return
        }
        if (!skipSchedule) {
            val channelName = mediaItem.name
            val channelStreamUrl = mediaItem.streamUrl
            val programTitle = program.title

            // Restoring state first lets the append below start from the stored schedule list
            // rather than only what is in memory.
            DvrManager.restoreState(context)

            // Si l'émission a déjà commencé, on lance immédiatement et on récupère le restant
            val actualStartTime = ReplayUiUtils.maxLong(startTime - 2 * 60_000L, System.currentTimeMillis() + 5_000L)
            // Minimum 10 min de capture si le programme est court
            val actualEndTime = ReplayUiUtils.maxLong(endTime + 5 * 60_000L, actualStartTime + 10 * 60_000L)

            // With a program from now+60 min to now+90 min, the window becomes now+58 min to
            // now+95 min, because the 10-minute floor of now+68 min is smaller. A program already
            // running starts capture 5 s from now. The id's hashCode is reused as the
            // PendingIntent request code.
            val rawId = "sched_${System.currentTimeMillis()}_${UUID.randomUUID().toString().take(5)}"
            val newSchedule = DvrSchedule(
                id = rawId,
                channelName = channelName,
                streamUrl = channelStreamUrl,
                programTitle = programTitle,
                startAtMs = actualStartTime,
                endAtMs = actualEndTime
            )

            // The whole list is re-sorted by start time after the append, then saved.
            DvrManager.schedulesFlow.value = (DvrManager.schedulesFlow.value + newSchedule)
                .sortedBy { it.startAtMs }
            DvrManager.persistState(context)

            // Push recording alarm
            val manager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            val schedIntent = Intent(context, DvrScheduleReceiver::class.java).apply {
                putExtra("sched_id", rawId)
                putExtra("channel_name", channelName)
                putExtra("stream_url", channelStreamUrl)
                // The duration is taken from the widened window, not the program's own start and
                // end.
                putExtra("duration_ms", ReplayUiUtils.maxLong(actualEndTime - actualStartTime, 60_000L))
            }
            val schedFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            val schedPi = PendingIntent.getBroadcast(context, rawId.hashCode(), schedIntent, schedFlags)
            try {
                // RTC_WAKEUP with setAndAllowWhileIdle wakes the device at the wall-clock start
                // time, even while it is idle.
                manager?.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, actualStartTime, schedPi)
            } catch (_: Throwable) {
                // Alarm scheduling failures are ignored
            }
        }
        scheduledState.value = null
    }
}
