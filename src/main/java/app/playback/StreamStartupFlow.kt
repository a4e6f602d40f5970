/*
 * Runs the splash sequence. It starts four animations concurrently, then after one second runs a
 * playlist sync on the IO dispatcher behind an overlay when one is due, and finally calls
 * onFinished.
 */
package app.playback

import Q.Z_2
import Q.c0_2
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import app.playlist.PlaylistRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// ─── Flux de démarrage splash ────────────────────────────────────────────────

suspend fun CoroutineScope.streamStartupFlow(
    player: PlaylistRepository,
    onFinished: () -> Unit,
    pulseA: Animatable<Float, AnimationVector1D>,
    pulseB: Animatable<Float, AnimationVector1D>,
    pulseC: Animatable<Float, AnimationVector1D>,
    pulseD: Animatable<Float, AnimationVector1D>,
    overlayVisible: c0_2<Boolean>,
    loadingVisible: c0_2<String?>,
    listState: Z_2,
) {
    // Each animation runs in its own child coroutine, and the flow does not wait for them.
    launch { scaleUpAnimation(pulseA) }
    launch { scalePulseAnimation(pulseB) }
    launch { blinkAnimation(pulseC) }
    launch { delayedFadeIn(pulseD) }
    delay(1000)
    if (player.isSyncDue()) {
        overlayVisible.value = true
        // Rapporte le libellé et la progression de la synchronisation.
        val onProgress = PlaybackRequestHandler(loadingVisible, listState, 0)
        // The mode 0 handler writes each label into loadingVisible and forwards the progress Float
        // to listState.h.
        withContext(Dispatchers.IO) {
            player.syncWithProgress(onProgress)
        }
        delay(350)
        overlayVisible.value = false
    }
    // Without a sync, onFinished runs about 1.4 s after the start.
    delay(400)
    onFinished()
}
