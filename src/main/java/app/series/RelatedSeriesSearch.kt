/*
 * Scores every other series in [categories] by how many words of [query] appear in its genre plus
 * category name, and returns at most 12 of the best matches. If the query yields no usable words,
 * or no candidate is kept, it falls back to filtering the list held in [categoryState].
 */
package app.series

import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.SeriesItem
import java.util.ArrayList
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope

/**
 * Finds series related to [seriesItem] by matching the words of [query]
 * against each candidate's genre and category name.
 */
class RelatedSeriesSearch(
    val query: String,
    val categories: List<SeriesItem>,
    val seriesItem: SeriesItem,
    val viewModel: PlaylistRepository,
    val categoryState: Q.c0_2,
) : suspend (CoroutineScope) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Splits on commas, slashes, ampersands and pipes, then drops pieces shorter than three
        // characters: "Drama / Sci-Fi & TV" gives {"drama", "sci-fi"}.
        val searchTokens = query.split(",", "/", "&", "|")
            .map { it.trim().lowercase() }
            .filter { it.length >= 3 }
            .toSet()
        if (searchTokens.isNotEmpty()) {
            // At most 40 scored candidates are kept; the 12 best are returned.
            val scored = ArrayList<Pair<SeriesItem, Int>>(40)
            val seenTitles = HashSet<String>(40)
            for (other in categories) {
                if (other.id == seriesItem.id) {
                    continue
                }
                val catName = viewModel.getCategoryName(other.categoryId)
                val haystack =
                    "${other.genre.orEmpty()} $catName".lowercase()
                var score = 0
                // Matching is by substring, and a token adds at most 1 per candidate. The haystack
                // "sci-fi, drama action" scores 2 for the tokens above.
                for (tok in searchTokens) {
                    if (haystack.contains(tok)) {
                        score++
                    }
                }
                // A candidate is not kept if no token matched or if isBlockedTitle returns false
                // for it.
                if (score <= 0 || !viewModel.isBlockedTitle(other.name, other.categoryId, other.name, other.genre)) {
                    continue
                }
                // Dedup by title rather than id.
                if (!seenTitles.add(other.name.lowercase())) {
                    continue
                }
                scored.add(other to score)
                if (scored.size >= 40) {
                    break
                }
            }
            if (scored.isNotEmpty()) {
                // sortedByDescending is stable, so equal scores keep their order from
                // [categories].
                return scored
                    .sortedByDescending { it.second }
                    .take(12)
                    .map { it.first }
            }
        }
        // The filter is ScreenCallbacks case 0, which drops [seriesItem] itself and keeps items
        // that isBlockedTitle accepts. The cast throws if the state does not hold a list.
        val others = (categoryState.value as List<SeriesItem>)
            .asSequence()
            .filter(ScreenCallbacks(seriesItem, viewModel, 0) as (SeriesItem) -> Boolean)
        return k4.j.m0(k4.j.l0(others))
    }
}
