/*
 * Packs many small actions into one no-argument function object. Each instance carries two untyped
 * slots, target and argument, and caseId picks which action invoke() runs on them. The casts in
 * each branch must match what the caller put in those slots for that case, or invoke() throws
 * ClassCastException. Most branches write a state holder, call a captured callback, save a setting
 * or drive the player, and return Unit. Cases 3 to 11 instead return the result of a static
 * helper, and any caseId outside 0 to 27 falls through to the time-gated callback at the end.
 */
package app.catchup

import Q.FloatState
import Q.LongState
import Q.MutableState

import android.content.Context

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import app.download.VodDownloadItem
import app.download.VodDownloadManager
import app.dvr.DvrManager
import app.dvr.DvrRecording
import app.focus.RequestFocusTask
import app.ui3.ContentType
import app.ui3.HomeSection
import app.playback.SubtitlePosition
import player.SubtitlePrefs
import player.SubtitleSettings
import app.playback.SubtitleStyle
import app.playlist.PlaylistRepository
import app.playlist.SelectionItem
import app.replay.PlaybackHelper

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodMovie

import app.focus.o_2

import io.ktor.client.engine.cio.CIOEngine
import io.ktor.client.engine.okhttp.OkHttpEngineKt
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.websocket.WebSocketExtensionFactory
import io.ktor.websocket.WebSocketExtensionsConfig

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import kotlinx.serialization.json.internal.JsonNamesMapKt

/**
 * The constructor stores both slots and the selector unchanged and checks nothing, so a mismatched
 * pair fails only when the action fires.
 */
class ActionLambda(
    val target: Any?,
    val argument: Any?,
    val caseId: Int
) : Function0<Any?> {

    private companion object {
        /**
         * Minimum gap, in milliseconds, between the stored timestamp and now before the fallback
         * branch runs its callback.
         */
        private const val STATE_SCROLL_IDLE_MS = 350L
    }

    /**
     * Runs the action selected by [caseId] with the captured [target] and [argument].
     *
     * @return Unit, or the result of the delegated call for cases 3 to 11.
     */
    override fun invoke(): Any? {
        return when (caseId) {
            // Case 0 and case 19 work the same way: argument is the state holder and target is the
            // value written into it.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val state = (this as ActionLambda).argument as MutableState<Content?>
                state.value = (this as ActionLambda).target as Content
                Unit
            }
            1 -> {
                val value = (this as ActionLambda).target as VodDownloadItem
                @Suppress("UNCHECKED_CAST")
                val state = (this as ActionLambda).argument as MutableState<String>
                state.value = value.id
                Unit
            }
            // Queues a download of the movie, using the context held in target. A missing poster
            // and a missing rating are each passed as an empty string.
            2 -> {
                val manager = VodDownloadManager
                val movie = (this as ActionLambda).argument as VodMovie
                val movieTitle = movie.name
                val movieUrl = movie.streamUrl
                val poster = movie.posterUrl ?: ""
                val tmdbId = movie.rating
                val ctx = (this as ActionLambda).target as Context
                manager.enqueue(ctx, movieTitle, movieUrl, poster, rating = tmdbId ?: "")
                Unit
            }
            // Cases 3 to 11 do no work of their own: they pass target and argument in the order
            // each helper expects, and return the helper's result instead of Unit.
            3 -> CIOEngine.f((this as ActionLambda).target as CIOEngine, (this as ActionLambda).argument as String)
            4 -> OkHttpEngineKt.a((this as ActionLambda).target as CoroutineContext, (this as ActionLambda).argument as OutgoingContent)
            5 -> Url.g((this as ActionLambda).target as List<*>, (this as ActionLambda).argument as Url)
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val configure = (this as ActionLambda).argument as Function1<Any?, Unit>
                WebSocketExtensionsConfig.b((this as ActionLambda).target as WebSocketExtensionFactory<*, *>, configure)
            }
            7 -> SealedClassSerializer.c((this as ActionLambda).target as String, (this as ActionLambda).argument as SealedClassSerializer<*>)
            8 -> EnumSerializer.a((this as ActionLambda).target as EnumSerializer<*>, (this as ActionLambda).argument as String)
            9 -> ObjectSerializer.b((this as ActionLambda).target as String, (this as ActionLambda).argument as ObjectSerializer<*>)
            10 -> JsonNamesMapKt.a((this as ActionLambda).target as SerialDescriptor, (this as ActionLambda).argument as Json)
            11 -> JsonNamesMapKt.b((this as ActionLambda).target as SerialDescriptor, (this as ActionLambda).argument as JsonNamingStrategy)
            // The callback runs only when the value is strictly above 24, so 24 itself does
            // nothing and 24.5 triggers it.
            12 -> {
                val rating = (this as ActionLambda).argument as FloatState
                if (rating.floatValue > 24f) {
                    @Suppress("UNCHECKED_CAST")
                    val preference = (this as ActionLambda).target as Function0<Unit>
                    preference()
                }
                Unit
            }
            // Cases 13 and 14 forward the argument to the callback in target; the callback's
            // result is dropped and Unit is returned.
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = (this as ActionLambda).target as Function1<SelectionItem, Unit>
                callback((this as ActionLambda).argument as SelectionItem)
                Unit
            }
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = (this as ActionLambda).target as (UserProfile) -> Unit
                callback((this as ActionLambda).argument as UserProfile)
                Unit
            }
            // Toggles a top-bar section between hidden and shown for the current profile. HOME is
            // skipped, so it can never become hidden.
            15 -> {
                val repository = (this as ActionLambda).target as PlaylistRepository
                val section = (this as ActionLambda).argument as HomeSection
                if (section != HomeSection.HOME) {
                    repository.topBarChangedAt = System.currentTimeMillis()
                    // Works on a copy and assigns a new set, so the stored value is replaced
                    // rather than mutated. For example, hidden {A} toggled with B becomes {A, B},
                    // and toggling A then gives {B}.
                    val hidden = repository.hiddenTopBarSections.value.toMutableSet()
                    if (hidden.contains(section)) hidden.remove(section) else hidden.add(section)
                    val newHidden = hidden.toSet()
                    repository.hiddenTopBarSections.value = newHidden
                    val profileId = repository.currentProfileId()
                    // Persists the section names joined by commas, such as "A,B", under a key per
                    // profile. With no prefs, the in-memory state still changes.
                    repository.prefs?.edit()?.putString("hidden_topbar_sections_$profileId", newHidden.joinToString(",") { it.name })?.apply()
                    // If the section now selected was just hidden, the selection falls back to
                    // HOME, which the guard above keeps visible.
                    if (newHidden.contains(repository.selectedSection.value)) {
                        repository.selectedSection.value = HomeSection.HOME
                    }
                    // Called only after the hidden set and the selection are written, so both are
                    // in place before the repository refreshes and publishes.
                    repository.refreshProfileState()
                    repository.publishSettings(false)
                }
                Unit
            }
            16 -> {
                val preferences = SubtitlePrefs
                val settings = (this as ActionLambda).argument as SubtitleSettings
                val ctx = (this as ActionLambda).target as Context
                preferences.saveSettings(ctx, settings)
                Unit
            }
            17 -> {
                val preferences = SubtitlePrefs
                val style = (this as ActionLambda).argument as SubtitleStyle
                val ctx = (this as ActionLambda).target as Context
                preferences.saveStyle(ctx, style)
                Unit
            }
            18 -> {
                val preferences = SubtitlePrefs
                val position = (this as ActionLambda).argument as SubtitlePosition
                val ctx = (this as ActionLambda).target as Context
                preferences.savePosition(ctx, position)
                Unit
            }
            19 -> {
                @Suppress("UNCHECKED_CAST")
                val theme = (this as ActionLambda).argument as MutableState<ContentType?>
                theme.value = (this as ActionLambda).target as ContentType
                Unit
            }
            // Calls target with the fixed value "Kids" first, then runs the argument callback.
            20 -> {
                @Suppress("UNCHECKED_CAST")
                val playlistSeries = (this as ActionLambda).target as Function1<String, Unit>
                playlistSeries("Kids")
                @Suppress("UNCHECKED_CAST")
                val surface = (this as ActionLambda).argument as Function0<Unit>
                surface()
                Unit
            }
            // Runs target before argument; swapping the slots swaps the order.
            21 -> {
                @Suppress("UNCHECKED_CAST")
                val back = (this as ActionLambda).target as Function0<Unit>
                back()
                @Suppress("UNCHECKED_CAST")
                val forward = (this as ActionLambda).argument as Function0<Unit>
                forward()
                Unit
            }
            22 -> {
                val newRecordingUri = DvrManager.activeRecordingUri()
                val recording = (this as ActionLambda).target as DvrRecording
                val recordUri = newRecordingUri ?: ("file://" + recording.filePath)
                val recordTitle = "🔴 " + recording.channelName
                @Suppress("UNCHECKED_CAST")
                val callback = (this as ActionLambda).argument as Function2<String, String, Unit>
                callback(recordTitle, recordUri)
                Unit
            }
            // Passes the item's name and stream URL to the callback, in that order.
            23 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = (this as ActionLambda).target as Function2<String, String, Unit>
                val entry = (this as ActionLambda).argument as MediaItem
                val userId = entry.name
                val path = entry.streamUrl
                callback(userId, path)
                Unit
            }
            // Only the exact string "GRID" switches to LIST. Any other mode switches to GRID,
            // including LIST, unknown text or "grid" in another case.
            24 -> {
                val currentMode = (this as ActionLambda).target as String
                val nextMode = if (currentMode == "GRID") "LIST" else "GRID"
                ((this as ActionLambda).argument as PlaylistRepository).setViewMode(nextMode)
                Unit
            }
            // Starts the focus request as a new coroutine in the scope from target and returns at
            // once, without waiting for it.
            25 -> {
                val task = RequestFocusTask((this as ActionLambda).argument as o_2, null)
                ((this as ActionLambda).target as CoroutineScope).launch(block = task)
                Unit
            }
            // Rewinds the player and resets the position state to zero, so the stored position
            // matches the player.
            26 -> {
                ((this as ActionLambda).target as ExoPlayer).seekTo(0L)
                PlaybackHelper.setPosition((this as ActionLambda).argument as LongState, 0L)
                Unit
            }
            // Restarts playback from the default position in this order: seek, prepare, then play
            // when ready. After that it sets the status text state.
            27 -> {
                val player: Player = (this as ActionLambda).target as ExoPlayer
                player.seekToDefaultPosition()
                player.prepare()
                player.setPlayWhenReady(true)
                @Suppress("UNCHECKED_CAST")
                val state2 = (this as ActionLambda).argument as MutableState<String?>
                state2.value = "🔄 Flux 4K synchronisé"
                Unit
            }
            else -> {
                // Fallback for any other caseId: it runs the callback only when at least
                // STATE_SCROLL_IDLE_MS have passed since the timestamp in argument. With a stored
                // 1000, a now of 1300 does nothing and a now of 1350 runs it.
                val now = System.currentTimeMillis()
                val elapsedMs = now - ((this as ActionLambda).argument as LongState).longValue
                if (elapsedMs >= STATE_SCROLL_IDLE_MS) {
                    @Suppress("UNCHECKED_CAST")
                    val callback = (this as ActionLambda).target as Function0<Unit>
                    callback()
                }
                Unit
            }
        }
    }
}
