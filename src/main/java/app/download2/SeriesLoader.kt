/*
 * Runs the series name search on Dispatchers.Default, then writes the match, or null, to the
 * receiver's value after resuming in the caller's context.
 */
package app.download2

import Q.n0_2
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SeriesLoader(private val query: String, private val items: List<SeriesItem>, private val repository: PlaylistRepository) {
    suspend fun load(receiver: n0_2<SeriesItem?>) {
        val matched = withContext(Dispatchers.Default) {
            val cm = SeriesNameMatcher(query, items, repository)
            cm.find()
        }
        receiver.value = matched
    }
}
