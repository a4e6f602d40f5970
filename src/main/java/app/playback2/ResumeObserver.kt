/*
 * Lifecycle observer that acts only on a resume that follows a pause: it either trades
 * categoryTrimmer for cacheState2 or calls onResume after a recent sync, provided no movie or
 * series is current.
 */
package app.playback2

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.home.isEnabled
import app.playlist.PlaylistRepository
import app.ui3.HomeSection
import kotlin.jvm.internal.Ref

class ResumeObserver(
    val wasPaused: Ref.BooleanRef,
    val viewModel: PlaylistRepository,
    val onResume: () -> Unit,
    val overlayVisible: MutableState<Boolean>,
    val screenType: MutableState<HomeSection>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when {
            // Records the pause so that the next ON_RESUME is handled; a resume with no prior
            // pause is ignored.
            event == Lifecycle.Event.ON_PAUSE -> wasPaused.element = true
            event == Lifecycle.Event.ON_RESUME && wasPaused.element -> {
                wasPaused.element = false
                // When this holds, the flag is traded for cacheState2 and onResume is not called
                // on this resume.
                val shouldForceRefresh = viewModel.categoryTrimmer.value && viewModel.currentMovie.value == null && viewModel.currentSeries.value == null
                if (shouldForceRefresh) {
                    viewModel.cacheState2.value = true
                    viewModel.categoryTrimmer.value = false
                }
                else if (
                    viewModel.currentMovie.value == null &&
                    viewModel.currentSeries.value == null &&
                    !isEnabled(overlayVisible) &&
                    System.currentTimeMillis() - viewModel.lastSyncMillis < 4000L
                ) {
                    // onResume runs only when the last sync is under 4000 ms old and the overlay
                    // is off, and it is still skipped on HOME while categoriesState2 is non-blank.
                    val isHome = screenType.value == HomeSection.HOME
                    if (!(isHome && viewModel.categoriesState2.value?.isNotBlank() == true)) onResume()
                }
            }
        }
    }
}
