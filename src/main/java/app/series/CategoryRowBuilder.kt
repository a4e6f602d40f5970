/*
 * Fills a lazy list with one row per category. Each call to invoke registers categories.size
 * items, typed by a ContentTypeSelector and drawn by a ContentRowRenderer that gets all of the
 * builder's constructor values.
 */
package app.series

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.events.ContentTypeSelector
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.SeriesItem

class CategoryRowBuilder(
    private val categories: List<Category>,
    private val repository: PlaylistRepository,
    private val title: String,
    private val selectedCategory: MutableState<String>,
    private val loadingState: MutableState<String>,
    private val onSelect: (Any?, Any?) -> Unit,
    private val selectionContext: Context,
    private val uiReady: MutableState<String>,
    private val errorState: MutableState<Boolean>,
    private val series: SeriesItem,
    private val details: SeriesInfoDetails,
    private val recents: MutableState<Category?>,
    private val useFocusState: Boolean,
    private val parentalUnlocked: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        val count = categories.size
        val keyFn = ContentTypeSelector(categories, 8)
        // A new renderer is built on each invoke. It holds the same MutableState instances the
        // builder was given, not copies.
        val contentFn = ContentRowRenderer(
            categories, repository, title, selectedCategory, loadingState,
            categories, onSelect, selectionContext, uiReady, errorState,
            series, details, recents, useFocusState, parentalUnlocked
        )
        // The key argument is null, so items are identified by position, and a reordered category
        // list maps rows by index. keyFn goes in the contentType slot.
        scope.items(count, null, keyFn, contentFn)
    }
}
