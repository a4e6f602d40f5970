/*
 * Picks a two-row window of items that ends at the current page boundary and passes that window to
 * the metadata cache refresh.
 */
package app.ui3

import android.content.Context
import app.replay.ReplayUiUtils
import app.tmdb.MetadataLookup

internal class PosterPreloader(
    private val items: List<LoadCategoriesContinuation>,
    private val pageSize: Int,
    private val columnCount: Int,
    private val context: Context,
    private val forceRefresh: Boolean
) {
    suspend fun execute() {
        // Returning early here means no refresh is requested at all for an empty list.
        if (items.isEmpty()) {
            return
        }
        // start comes from pageSize * columnCount with bounds 0 and items.size. For example,
        // pageSize 3 and columnCount 4 with 20 items give 12, and the window is then the last
        // columnCount * 2 = 8 of the first 12 items.
        val start = ReplayUiUtils.coerceIntIn(pageSize * columnCount, 0, items.size)
        ListUtils.takeLast(
            ListUtils.takeFirst(items, start),
            columnCount * 2
        ).map { (item) -> item }.also { display ->
            MetadataLookup.titleCache
            MetadataLookup.refreshCache(context, display, forceRefresh)
        }
    }
}
