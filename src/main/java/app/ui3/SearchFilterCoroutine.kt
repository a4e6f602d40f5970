/*
 * Filters the first 24 movies and first 24 series by whether their normalized name contains the
 * normalized query, checking each item in its own async child and returning a pair of the matching
 * movies and series in their original order.
 */
package app.ui3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

// ── Search helper: filters movies/series catalogs (accent-insensitive) ──────
private fun normalizeSearchText(s: String): String =
    Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
        .matcher(Normalizer.normalize(s, Normalizer.Form.NFD))
        .replaceAll("")
        .lowercase(Locale.ROOT).trim()

private suspend fun searchFilter(
    query: String,
    movies: List<VodMovie>,
    series: List<SeriesItem>,
) = coroutineScope {
    // Normalization splits accented letters into base letter plus combining marks, strips the
    // marks, lower-cases and trims, so "  Été " becomes "ete"; a blank query normalizes to empty,
    // which every name contains, so every considered item matches.
    val nq = normalizeSearchText(query)

    val mDeferred = movies.take(24).map { m ->
        asyncMovieMatcher(nq, m)
    }
    val sDeferred = series.take(24).map { s ->
        asyncSeriesMatcher(nq, s)
    }

    // coroutineScope waits for every child; if one throws, the others are cancelled and the error
    // propagates from searchFilter.
    val m = mDeferred.awaitAll().filterNotNull()
    val s = sDeferred.awaitAll().filterNotNull()
    m to s
}

private fun CoroutineScope.asyncMovieMatcher(toSearchQueryNormalized: String, m: VodMovie) = async {
    val name = normalizeSearchText(m.name)
    m.takeIf { name.contains(toSearchQueryNormalized) }
}

private fun CoroutineScope.asyncSeriesMatcher(toSearchQueryNormalized: String, s: SeriesItem) = async {
    val name = normalizeSearchText(s.name)
    s.takeIf { name.contains(toSearchQueryNormalized) }
}
