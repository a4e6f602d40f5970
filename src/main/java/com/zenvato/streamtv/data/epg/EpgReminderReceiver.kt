/*
 * Handles the EPG reminder broadcast by rebuilding an EpgReminder from the intent extras, removing
 * it from the active reminders and publishing it through EpgReminderManager.reminderTrigger. It
 * then tries to bring MainActivity to the front, passing the channel details as extras.
 */
package com.zenvato.streamtv.data.epg

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.epg.EpgReminder
import app.epg.EpgReminderManager
import app.ui3.AnalyticsTracker
import com.zenvato.streamtv.MainActivity

class EpgReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored, so only this exact action string goes on.
        if (intent.action != "com.zenvato.streamtv.ACTION_EPG_REMINDER") return

        // Without an id or channelId the reminder cannot be identified, so the broadcast is
        // dropped.
        val id = intent.getStringExtra("id") ?: return
        val channelId = intent.getStringExtra("channelId") ?: return
        // Missing optional extras fall back to defaults, and autoSwitch is true when it is absent.
        val channelName = intent.getStringExtra("channelName") ?: "Direct TV"
        val streamUrl = intent.getStringExtra("streamUrl") ?: ""
        val programTitle = intent.getStringExtra("programTitle") ?: ""
        val autoSwitch = intent.getBooleanExtra("autoSwitch", true)

        // startTimeMs holds the time the broadcast arrives, not a value read from the intent.
        val reminder = EpgReminder(
            id = id,
            channelId = channelId,
            channelName = channelName,
            streamUrl = streamUrl,
            programTitle = programTitle,
            startTimeMs = System.currentTimeMillis(),
            autoSwitch = autoSwitch
        )

        // Supprimer de la liste des rappels actifs
        EpgReminderManager.cancelReminder(context, id)

        // Notifier le trigger
        EpgReminderManager.reminderTrigger.value = reminder

        // Ramener l'application au premier plan automatiquement
        try {
            // NEW_TASK is needed because a receiver Context is not an Activity.
            val launchIntent = Intent(context, MainActivity::class.java).apply {
                // FLAG_ACTIVITY_SINGLE_TOP réutilise l'activité existante si elle est déjà au sommet de la pile
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                // autoSwitch is not passed here, so it reaches listeners only through
                // reminderTrigger.
                putExtra("reminder_channel_id", reminder.channelId)
                putExtra("reminder_channel_name", reminder.channelName)
                putExtra("reminder_stream_url", reminder.streamUrl)
                putExtra("reminder_program_title", reminder.programTitle)
            }
            context.startActivity(launchIntent)
        } catch (e: Exception) {
            // A failed launch is only logged, and the trigger has already been published by this
            // point.
            AnalyticsTracker.logError("Unable to bring MainActivity to front: ", e.message, "EpgReminderReceiver")
        }
    }
}
