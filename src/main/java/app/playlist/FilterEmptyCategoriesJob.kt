/*
 * After a short delay, narrows the movie and series category lists to those holding at least one
 * item that passes the adult and block checks. Each result is published to repository state only
 * when it is non-empty.
 */
package app.playlist

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.delay

suspend fun AppRepository.filterEmptyCategoriesJob(
    movies: List<VodMovie>,
    categories: List<Category>,
    series: List<SeriesItem>,
    seriesCategories: List<Category>,
) {
    delay(450)

    run {
        // An empty movie list leaves allChannels unchanged.
        if (movies.isEmpty()) return@run
        val hasMovies = HashSet<String>(64)
        movies.forEach { m ->
            val cid = m.categoryId ?: return@forEach
            // A category that is already known to qualify skips the checks for its remaining
            // movies.
            if (hasMovies.contains(cid)) return@forEach
            if (isAdultContent(m.name)) return@forEach
            if (isBlockedTitle(m.name)) return@forEach
            if (isBlockedItem(m.name)) return@forEach
            hasMovies.add(cid)
        }
        // If every movie is filtered out, the previous allChannels value is kept rather than
        // cleared.
        if (hasMovies.isNotEmpty()) {
            allChannels.value = categories.filter { it.id in hasMovies }
        }
    }

    run {
        if (series.isEmpty()) return@run
        val hasSeries = HashSet<String>(64)
        series.forEach { s ->
            val cid = s.categoryId ?: return@forEach
            if (hasSeries.contains(cid)) return@forEach
            if (isAdultContent(s.name)) return@forEach
            // Unlike movies, series also pass their genre into the block checks.
            if (isBlockedTitle(s.name, "", s.genre)) return@forEach
            if (isBlockedItem(s.name, "", s.genre)) return@forEach
            hasSeries.add(cid)
        }
        // As with movies, filterState is only replaced when at least one series category
        // qualifies.
        if (hasSeries.isNotEmpty()) {
            filterState.value = seriesCategories.filter { it.id in hasSeries }
        }
    }
}
