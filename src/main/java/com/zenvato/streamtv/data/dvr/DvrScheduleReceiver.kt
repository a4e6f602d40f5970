/*
 * Starts a recording when a scheduled broadcast fires: it reads channel, stream URL, duration and
 * schedule id, restores DvrManager state, starts the recording through DvrManager, then cancels
 * the schedule entry.
 */
package com.zenvato.streamtv.data.dvr

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dvr.DvrManager

class DvrScheduleReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Without a channel name or stream URL the broadcast is ignored and the schedule is left
        // in place.
        val channelName = intent.getStringExtra(EXTRA_CHANNEL_NAME) ?: return
        val streamUrl = intent.getStringExtra(EXTRA_STREAM_URL) ?: return
        val durationMs = intent.getLongExtra(EXTRA_DURATION_MS, 5400000L) // 90 min default
        val schedId = intent.getStringExtra(EXTRA_SCHED_ID)

        // Called before startRecording so the manager works from its persisted state.
        DvrManager.restoreState(context)
        DvrManager.startRecording(
            context = context,
            channelName = channelName,
            streamUrl = streamUrl,
            maxDurationMs = durationMs
        )
        // A null or blank id skips cancellation; the recording still starts.
        if (schedId != null && schedId.isNotBlank()) {
            DvrManager.cancelSchedule(context, schedId)
        }
    }

    companion object {
        const val EXTRA_CHANNEL_NAME = "channel_name"
        const val EXTRA_STREAM_URL = "stream_url"
        const val EXTRA_DURATION_MS = "duration_ms"
        const val EXTRA_SCHED_ID = "sched_id"
    }
}
