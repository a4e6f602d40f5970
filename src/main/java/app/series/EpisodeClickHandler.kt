/*
 * Bundles small UI actions into one no-argument function object keyed by an integer kind. Most
 * kinds write the payload into a Compose state holder or pass it to a callback, two toggle an id
 * in a set, and two cancel or delete DVR items. Kind 1 is different: it drives an HTTP/2 frame
 * reader until input ends, then closes the connection with codes that depend on how reading
 * stopped.
 */
package app.series

import android.content.Context
import androidx.compose.runtime.MutableState
import app.dns.LocalStreamProxy
import app.download.VodDownloadItem
import app.dvr.DvrManager
import app.dvr.DvrRecording
import app.dvr.DvrSchedule
import app.playlist.DelayedRefreshTask
import app.playlist.PlaylistRepository
import app.ui3.QualityChoiceItem
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.SeriesEpisode
import http2.FrameHandler
import http2.FrameReader
import kotlinx.coroutines.launch
import okhttp3.internal.closeQuietly
import java.io.File
import java.io.IOException

/** Click, toggle and state-setting actions, selected by [kind]. */
@Suppress("UNCHECKED_CAST")
internal class EpisodeClickHandler(
    private val payload: Any?,
    private val holder: Any?,
    private val kind: Int
) : Function0<Unit> {

    /**
     * The reader goes into payload and the connection into holder, with kind 1.
     */
    constructor(connection: FrameHandler, reader: FrameReader) : this(reader, connection, 1)

    override fun invoke() {
        when (kind) {
            0 -> (holder as MutableState<SeriesEpisode?>).value = payload as SeriesEpisode?
            1 -> {
                val reader = payload as FrameReader
                val connection = holder as FrameHandler
                try {
                    // Confirm that the first incoming frame is the SETTINGS preface
                    if (!reader.nextFrame(true, this)) {
                        throw IOException("Required SETTINGS preface not received")
                    }
                    while (reader.nextFrame(false, this)) {
                    }
                } catch (e: IOException) {
                    // An I/O failure closes with its own codes and ends quietly, while any other
                    // throwable closes with different codes and is rethrown. On every path the
                    // connection is closed before the reader.
                    connection.close(2, 2, e)
                    reader.closeQuietly()
                    return
                } catch (e: Throwable) {
                    connection.close(3, 3, null)
                    reader.closeQuietly()
                    throw e
                }
                // Codes are (connection error, stream error); a clean end of the stream closes normally
                connection.close(1, 9, null)
                reader.closeQuietly()
            }
            2 -> (payload as (MediaItem?) -> Unit)(holder as MediaItem?)
            3 -> {
                // A new set is assigned instead of mutating the old one, so state readers see a
                // change. Toggling "a" in {"a","b"} leaves {"b"}.
                val selected = holder as MutableState<Set<String>>
                val category = payload as Category
                selected.value = if (selected.value.contains(category.id)) {
                    selected.value - category.id
                } else {
                    selected.value + category.id
                }
            }
            4 -> (holder as MutableState<PlaylistConfig?>).value = payload as PlaylistConfig?
            5 -> {
                val categoryId = (holder as Category).id
                val viewModel = payload as PlaylistRepository
                // The playlist id is read before the edit and compared again below. The delayed
                // refresh restarts only if the current playlist is unchanged.
                val playlistId = viewModel.currentPlaylistId()
                val hiddenCategories = viewModel.hiddenCategories
                val updated = hiddenCategories.value.toMutableSet()
                if (updated.contains(categoryId)) {
                    updated.remove(categoryId)
                } else {
                    updated.add(categoryId)
                }
                // The same HashSet copy is published and persisted under a per-playlist key. When
                // prefs is null, the change stays in memory only.
                val snapshot = HashSet(updated)
                hiddenCategories.value = snapshot
                viewModel.prefs?.edit()?.putStringSet("hidden_categories_" + playlistId, snapshot)?.apply()
                if (playlistId == viewModel.currentPlaylistId()) {
                    // Cancelling the previous job first means rapid toggles leave only the latest
                    // delayed refresh running.
                    viewModel.categoriesJob?.cancel(null)
                    viewModel.categoriesJob = viewModel.scope.launch(block = DelayedRefreshTask(viewModel))
                }
                // refreshCategories(false) runs in every case, on top of any delayed refresh.
                viewModel.refreshCategories(false)
            }
            6 -> (payload as (QualityChoiceItem?) -> Unit)(holder as QualityChoiceItem?)
            7 -> DvrManager.cancelSchedule(payload as Context, (holder as DvrSchedule).id)
            8 -> { // deleteRecording
                val recording = holder as DvrRecording
                val context = payload as Context
                val recordingId = recording.id
                // State is restored first, so the active recording and the list reflect persisted
                // data. A running recording with this id is stopped before its file is touched.
                DvrManager.restoreState(context)
                if (DvrManager.activeRecording.value?.id == recordingId) {
                    DvrManager.stopRecording(context)
                }
                LocalStreamProxy.dvrRecordings.remove(recordingId)
                val recordings = DvrManager.recordingsFlow
                val stored = recordings.value.firstOrNull { it.id == recordingId }
                if (stored != null) {
                    // Errors while deleting the file are swallowed. The entry is still filtered
                    // out of the list and the state persisted, even when no stored entry was
                    // found.
                    runCatching { File(stored.filePath).delete() }
                }
                recordings.value = recordings.value.filter { it.id != recordingId }
                DvrManager.persistState(context)
            }
            9 -> (holder as MutableState<VodDownloadItem?>).value = payload as VodDownloadItem?
            else -> (holder as MutableState<Int>).value = payload as Int
        }
    }
}
