/*
 * Supplies the produceState block for a resume card: it fetches a backdrop for movie or series
 * entries and writes it into the produced value.
 */
package app.ui.home2

import androidx.compose.runtime.ProduceStateScope
import com.zenvato.streamtv.data.model.ResumeWatchItem

// Fetches a backdrop when the produced value is still blank.
internal class ResumeWatchLoader(private val item: ResumeWatchItem, private val key: String?) :
    suspend (ProduceStateScope<String?>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<String?>) {
        // A non-blank cached value is kept, so a card already showing a backdrop makes no lookup.
        if (!scope.value.isNullOrBlank()) return
        if (item.movie == null && item.series == null) return
        val seriesItem = item.series
        val title = key
        // Series entries use loadSeries and other entries use loadTitle, both with the same title
        // key.
        val result = if (seriesItem == null) {
            app.tmdb.MetadataLookup.loadTitle(
                title,
                false,
            )
        } else {
            app.tmdb.MetadataLookup.loadSeries(
                title,
                false,
            )
        }

        val backdrop = result?.backdropUrl
        // Only a non-blank backdrop replaces the value, so a failed lookup leaves the card on its
        // fallback image.
        if (backdrop != null && !backdrop.isBlank()) {
            scope.value = result?.backdropUrl
        }
    }
}
