/*
 * Registers playback listeners on an ExoPlayer for the lifetime of a Compose DisposableEffect.
 * Each run creates a fresh reference holder and two counters and passes them, with most of the
 * screen state, to a PlayerEventListener. The first counter is shared with an analytics
 * PlayerMetricsListener. The run returns a PlayerReleaser built from the same player, settings and
 * listener, which Compose disposes before any rerun and on leaving composition.
 */
package app.player2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import store.PlayerRepository
import store.PlayerSettings

/**
 * DisposableEffect block that registers the player listeners.
 */
class PlayerDisposableEffect(
    private val player: ExoPlayer,
    private val urlState: MutableState<String?>,
    private val autoPlay: Boolean,
    private val positionMs: Long,
    private val context: Context,
    private val titleState: MutableState<String?>,
    private val qualityState: MutableState<String?>,
    private val volumeState: MutableState<String?>,
    private val errorState: MutableState<String?>,
    private val progressState: MutableState<String?>,
    private val subtitleState: MutableState<String?>,
    private val historyStore: Q.h0_2,
    private val repository: PlayerRepository,
    private val scope: CoroutineScope,
    private val loadingState: MutableState<String?>,
    private val retryState: MutableState<String?>,
    private val speedState: MutableState<String?>,
    private val seekState: MutableState<String?>,
    private val bufferState: MutableState<String?>,
    private val pipState: MutableState<String?>,
    private val tag: String,
    private val searchState: MutableState<String?>,
    private val isFullscreen: Boolean,
    private val isMuted: Boolean,
    private val settings: PlayerSettings,
    private val streamKey: String,
    private val menuState: MutableState<String?>,
    private val listStore: Q.h0_2,
    private val onRetry: () -> Unit,
    private val titleTextState: MutableState<String?>,
    private val durationState: MutableState<String?>,
    private val chapterStore: Q.h0_2,
    private val trackState: MutableState<String?>,
    private val bookmarkStore: Q.h0_2,
    private val mediaId: String,
    private val selectionState: MutableState<String?>,
    private val previewState: MutableState<String?>,
    private val thumbnailStore: Q.h0_2,
    private val favoriteState: MutableState<String?>,
    private val cacheStore: Q.h0_2,
    private val downloadStore: Q.h0_2,
    private val queueStore: Q.h0_2,
    private val playbackStore: Q.h0_2,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(effect: DisposableEffectScope): DisposableEffectResult {
        // Created inside invoke rather than as fields, so each effect run starts them anew (both
        // counters at 0) instead of carrying values over from an earlier run.
        val stateRef = kotlin.jvm.internal.B_2()
        val firstCounter = kotlin.jvm.internal.E_2(0)
        val secondCounter = kotlin.jvm.internal.E_2(0)
        // Both counters go to this listener, but only firstCounter also reaches the metrics
        // listener, making it the one value both can see.
        val listener = PlayerEventListener(
            urlState, autoPlay, player, positionMs, context, titleState, qualityState, volumeState, errorState,
            progressState, subtitleState, historyStore, repository, scope, stateRef, loadingState, retryState,
            speedState, seekState, bufferState, pipState, tag, searchState, isFullscreen, isMuted, settings,
            streamKey, menuState, listStore, firstCounter, secondCounter, onRetry, titleTextState, durationState,
            chapterStore, trackState,
        )
        player.addListener(listener)
        // Registered on ExoPlayer's separate analytics channel, with isMuted plus the bookmark and
        // chapter stores.
        player.addAnalyticsListener(
            PlayerMetricsListener(progressState, player, isMuted, firstCounter, bookmarkStore, chapterStore),
        )
        // The releaser receives the same listener instance added above, along with mediaId and
        // several stores and states that no listener gets, such as cacheStore, downloadStore,
        // queueStore and playbackStore.
        return PlayerReleaser(
            autoPlay, isMuted, player, settings, mediaId, listener, selectionState, previewState, thumbnailStore,
            favoriteState, volumeState, progressState, cacheStore, downloadStore, queueStore, playbackStore,
        )
    }
}
