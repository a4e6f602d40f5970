/*
 * Clears the loading flag and, for a non-blank title, adds it to titles. Under the PlayerLog lock
 * it then stores urlState's value as the last title, with a LIVE or VOD/SÉRIE source, and logs a
 * start line.
 */
package app.player2

import androidx.compose.runtime.MutableState
import player.PlayerLog

private suspend fun titleTrackingCoroutine(titles: MutableSet<String>, isLive: Boolean, loadingState: MutableState<Boolean>, titleState: MutableState<String>, urlState: MutableState<String>) {
    loadingState.value = false
    if (!titleState.value.isBlank()) {
        titles.add(titleState.value)
        val title = urlState.value
        val source = if (isLive) "LIVE" else "VOD/SÉRIE"
        synchronized(PlayerLog) {
            PlayerLog.lastTitle = title.trim()
            PlayerLog.lastSource = source.trim()
            PlayerLog.log("MEDIA", "Start [${PlayerLog.lastSource}] ${PlayerLog.lastTitle}")
        }
    }
}
