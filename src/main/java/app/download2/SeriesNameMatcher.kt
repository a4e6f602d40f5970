package app.download2

import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.SeriesItem
import l4.w_2

class SeriesNameMatcher(private val query: String, private val series: List<SeriesItem>, private val source: PlaylistRepository) {
    // Falls back to a case-insensitive comparison of the names stripped to letters and digits
    fun find(): SeriesItem? {
        // Dropping all but ASCII letters and digits turns "Dr. Who!" into "DrWho".
        val normalizedQuery = query.replace(Regex("[^a-zA-Z0-9]"), "")
        // The given list is searched first, then history, then crewFlow, and the first hit wins.
        val exact = series + source.history.value + source.crewFlow.value
        return exact.firstOrNull {
            w_2.Z(it.name, query, true) || (normalizedQuery.isNotEmpty() && it.name.replace(Regex("[^a-zA-Z0-9]"), "").equals(normalizedQuery, ignoreCase = true))
        }
    }
}
