/*
 * Fills an empty produced value with a series backdrop URL from an offline metadata lookup,
 * passing the series' tmdbId when it parses as an integer. An existing non-blank value, or a blank
 * lookup result, leaves the state unchanged.
 */
package app.series

import androidx.compose.runtime.ProduceStateScope
import app.tmdb.MetadataLookup
import com.zenvato.streamtv.data.model.ResumeWatchItem

private class TmdbIdLookup(
    private val item: ResumeWatchItem,
    private val lookupKey: String
) {
    suspend operator fun invoke(scope: ProduceStateScope<String?>) {
        if (!scope.value.isNullOrBlank()) return
        val tmdbId = item.series?.tmdbId
        val intId = if (item.series != null && tmdbId != null) tmdbId.toIntOrNull() else null
        val meta = MetadataLookup.loadSeries(lookupKey, tryOnline = false, tmdbId = intId)
        if (!meta?.backdropUrl.isNullOrBlank()) {
            scope.value = meta?.backdropUrl
        }
    }
}
