/*
 * Suspending task that may first load the category, then scans the repository's current movie
 * list. It looks for the first movie that passes the repository filter, or simply the first movie
 * when filtering is off. If no movie qualifies, it sets moviesState to true and stops. Otherwise
 * it sets moviesState to false, waits 70 ms, and then runs held actions chosen by categoryState.
 */
package app.vod.ui

import app.playlist.PlaylistRepository
import app.tmdb.MetadataLookup
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class VodMoviesFilterLoader(
    private val checkCategory: Boolean,
    private val repository: PlaylistRepository,
    private val category: Category,
    private val filterEnabled: Boolean,
    private val moviesState: Q.c0_2<Boolean>,
    private val categoryState: Q.c0_2<String?>,
    private val primaryAction: h0.o_2?,
    private val secondaryAction: h0.o_2,
    private val tertiaryAction: h0.o_2,
    private val fallbackAction: h0.o_2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (checkCategory) {
            repository.loadCategory(category.id)
        }
        delay(30)
        val movies = (repository.moviesEvents.a as r4.U_2<*>).value as Iterable<VodMovie>
        var matched = false
        for (movie in movies) {
            if (filterEnabled) {
                val name = movie.name
                // A missing category id is passed as an empty string; the last argument is the
                // title year found in metadata.
                val categoryId = movie.categoryId ?: ""
                if (!repository.matchesFilter(name, categoryId, null, MetadataLookup.findTitleYear(movie.name))) {
                    continue
                }
            }
            moviesState.value = false
            delay(70)
            matched = true
            // Only the first match matters, so the loop ends there; an empty list leaves matched
            // false.
            break
        }
        if (!matched) {
            moviesState.value = true
            return
        }
        // In CINEMA mode only primaryAction is tried, and a null one does nothing. Otherwise the
        // secondary, tertiary and fallback actions are tried in that order, each only when the one
        // before it threw, and errors from the fallback are swallowed.
        if (categoryState.value == "CINEMA") {
            primaryAction?.let {
                try { it.b() } catch (e: Throwable) {}
            }
        } else {
            val secondaryOk = runCatching { secondaryAction.b() }.isSuccess
            if (!secondaryOk) {
                val tertiaryOk = runCatching { tertiaryAction.b() }.isSuccess
                if (!tertiaryOk) {
                    try { fallbackAction.b() } catch (e: Throwable) {}
                }
            }
        }
    }
}
