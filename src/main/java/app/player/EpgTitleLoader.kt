/*
 * Collects the current program title of each live channel and hands the list to a
 * ResolveBatchesJob built around titleFlow. Nothing runs when the loader is disabled or there are
 * no channels.
 */
package app.player

import app.tmdb.ResolveBatchesJob
import app.ui3.StateUpdateAction
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.coroutineScope

internal class EpgTitleLoader(
    private val enabled: Boolean,
    private val channelsFlow: androidx.compose.runtime.MutableState<List<MediaItem>>,
    private val epgFlow: androidx.compose.runtime.MutableState<Map<String, List<ChannelEpgProgram>>>,
    private val titleFlow: androidx.compose.runtime.MutableState<String?>,
) {
    suspend fun load() {
        if (!enabled) return
        val liveNow = channelsFlow.value
        if (liveNow.isEmpty()) return
        // The clock is converted to seconds so it can be compared with the program start and stop
        // timestamps.
        val now = System.currentTimeMillis() / 1000L
        val titles = ArrayList<String>()
        for (ch in liveNow) {
            val programs = epgFlow.value[ch.id].orEmpty()
            // Program airing now, else one flagged live, else the first one
            val current =
                programs.firstOrNull { it.startTimestamp <= now && it.stopTimestamp > now }
                    ?: programs.firstOrNull { it.isLiveNow }
                    ?: programs.firstOrNull()
            // Falls back to the channel's currentProgram text. Blank titles are dropped, so the
            // list can be shorter than the channel list.
            val title = current?.title ?: ch.currentProgram
            if (!title.isNullOrBlank()) titles.add(title)
        }
        coroutineScope(ResolveBatchesJob(titles, StateUpdateAction(titleFlow, 21), null))
    }
}
