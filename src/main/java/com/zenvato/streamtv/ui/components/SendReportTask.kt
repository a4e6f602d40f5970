/*
 * Sends the trimmed user comment as a bug report, then writes the outcome into the shared Compose
 * states so the UI can move from submitting to a success or deferred message.
 */
package com.zenvato.streamtv.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.repository.PlaylistRepository

/**
 * Encapsulates the coroutine action that sends a bug report.
 * Updates the provided state holders based on success or failure.
 */
class SendReportTask(
    private val context: Context,
    private val repository: PlaylistRepository,
    private val userComment: MutableState<String>,
    private val isSubmitting: MutableState<Boolean>,
    private val isSuccess: MutableState<Boolean>,
    private val feedbackMessage: MutableState<String>
) {
    suspend fun run() {
        val result = sendBugReport(context, repository, userComment.value.trim())
        // Submitting is cleared on both outcomes before the result is checked; this class only
        // resets the flag and never sets it to true.
        isSubmitting.value = false
        if (result.isSuccess) {
            isSuccess.value = true
            feedbackMessage.value = "✓ Rapport transmis avec succès à support@bugreports.example ! Merci."
        } else {
            isSuccess.value = false
            feedbackMessage.value = "Envoi différé : le rapport a été enregistré localement sur l'appareil."
        }
    }
}
