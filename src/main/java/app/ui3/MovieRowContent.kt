/*
 * Fills a lazy row with one entry per movie in items. The key, content-type and item-content
 * functions are all built from the same list, so they agree on indices. Focus requesters, focus
 * callbacks and the shared focus, scroll and hover states are only passed on to
 * MediaListItemContent, which draws each entry.
 */
package app.ui3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.VodMovie
import contenttypes.MediaTypeParser
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import lazykeys.ItemKeyFactory
import moviekeys.KeyFactory

class MovieRowContent(
    val items: List<VodMovie>,
    val scrollFocusRequester: FocusRequester,
    val rowIndex: Int,
    val focusRequester: FocusRequester,
    val scrollState: MutableState<String?>,
    val isEven: Boolean,
    val restoreFocusRequester: FocusRequester,
    val onFocusUp: Function0<Unit>,
    val onFocusDown: Function0<Unit>,
    val onPlay: Function0<Unit>,
    val onSelect: Function1<VodMovie, Unit>,
    val onItemFocused: Function1<VodMovie, Unit>,
    val focusedItemState: MutableState<String?>,
    val focusedIndex: MutableIntState,
    val hoveredState: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {

    /**
     * Called by the lazy list each time its content block runs; with an empty list the count is 0
     * and no entries are added.
     */
    override fun invoke(lazyRow: LazyListScope) {
        val keyOf = KeyFactory(25)
        val pagedItems = this.items
        val count = pagedItems.size
        // The key function must give each movie a distinct value, because lazy lists reject
        // duplicate keys.
        val key = ItemKeyFactory(keyOf, pagedItems, 16)
        val contentType = MediaTypeParser(pagedItems, 23)
        val itemContent = MediaListItemContent(
            pagedItems,
            scrollFocusRequester,
            rowIndex,
            focusRequester,
            scrollState,
            pagedItems,
            isEven,
            restoreFocusRequester,
            onFocusUp,
            onFocusDown,
            onPlay,
            onSelect,
            onItemFocused,
            focusedItemState,
            focusedIndex,
            hoveredState
        )
        // The count comes from the same list the key and content functions index into, so every
        // index they receive is in range.
        lazyRow.items(
            count = count,
            key = key,
            contentType = contentType,
            itemContent = composableLambdaInstance(-1091073711, true, itemContent)
        )
    }
}
