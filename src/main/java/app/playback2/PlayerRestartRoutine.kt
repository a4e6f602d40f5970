/*
 * Retries focusing the active section's first element on a growing schedule, then runs the update
 * check on the IO dispatcher and publishes a found update into the shared states; any failure
 * during the check is swallowed.
 */
package app.playback2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.playlist.PlaylistRepository
import app.ui3.HomeSection
import app.update.AppUpdateInfo
import app.update.UpdateCheckTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun playerRestartRoutine(
    viewModel: PlaylistRepository,
    firstFocusRequesters: Map<HomeSection, FocusRequester>,
    defaultRequester: FocusRequester,
    suppressAutoFocus: MutableState<Boolean>,
    context: Context,
    playerResult: MutableState<AppUpdateInfo?>,
    dataSource: MutableState<Boolean>,
) {
    // True when the last sync is at most 5000 ms old; a sync 4000 ms back, for example, skips all
    // focus retries.
    val recentlyUpdated = System.currentTimeMillis() - viewModel.lastSyncMillis <= 5000L
    val isInHomeFlow = viewModel.epgCache.value == HomeSection.HOME &&
        !viewModel.categoriesState2.value.isNullOrBlank()

    if (viewModel.currentMovie.value == null &&
        viewModel.currentSeries.value == null &&
        !recentlyUpdated &&
        !isInHomeFlow) {
        // Four attempts spaced 50, 150, 350 and 700 ms apart, about 1250 ms in total; every
        // attempt runs even after one succeeds, unless suppression stops the loop, and the
        // requester is looked up again each time, so a section change in between is followed.
        for (delayMs in listOf(50L, 150L, 350L, 700L)) {
            delay(delayMs)
            if (suppressAutoFocus.value) break
            val requester = firstFocusRequesters[viewModel.epgCache.value] ?: defaultRequester
            try {
                requester.requestFocus()
            } catch (_: Exception) {
            }
        }
    }

    // Verificar si hay una actualización
    runCatching {
        val info = withContext(Dispatchers.IO) {
            UpdateCheckTask(context, false)
        }
        // Only a result with hasUpdate set is stored and raises dataSource; a null or no-update
        // result leaves both states untouched.
        if (info != null && info.hasUpdate) {
            playerResult.value = info
            dataSource.value = true
        }
    }
}
