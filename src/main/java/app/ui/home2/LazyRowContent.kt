/*
 * Supplies the content of a lazy row as a function object: calling it with a LazyListScope adds
 * one item per shown entry, and LiveRowItem draws each one. Every state, requester, callback, list
 * and flag held by the instance goes to each item unchanged, so all items share the same
 * MutableState objects. Only the variant trims the entry list.
 */
package app.ui.home2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.model.Info
import kotlinx.coroutines.CoroutineScope

/**
 * The primary constructor takes the scope as Any? and defaults variant to 3. The secondary one
 * takes variant first and a CoroutineScope, then passes everything on in the primary's order.
 */
private class LiveRowContent(
    private val listState: LazyListState,
    private val selectedState: MutableState<Any?>,
    private val focusState: MutableState<Any?>,
    private val hoverState: MutableState<Any?>,
    private val pressedState: MutableState<Any?>,
    private val dragState: MutableState<Any?>,
    private val scrollState: MutableState<Any?>,
    private val expandState: MutableState<Any?>,
    private val titleState: MutableState<Any?>,
    private val subtitleState: MutableState<Any?>,
    private val iconState: MutableState<Any?>,
    private val badgeState: MutableState<Any?>,
    private val scope: Any?,
    private val onSelect: (Any?) -> Any?,
    private val onItemFirst: FocusRequester,
    private val onItemSecond: FocusRequester,
    private val onLoad: FocusRequester,
    private val items: List<Any?>,
    private val extraItems: List<Any?>,
    private val keys: List<Any?>,
    private val theme: Info,
    private val isVisible: Boolean,
    private val variant: Int = 3
) : (LazyListScope) -> Unit {

    // Layouts 0 to 2 carry a coroutine scope instead of a state.
    constructor(
        variant: Int,
        listState: LazyListState,
        selectedState: MutableState<Any?>,
        focusState: MutableState<Any?>,
        hoverState: MutableState<Any?>,
        pressedState: MutableState<Any?>,
        dragState: MutableState<Any?>,
        scrollState: MutableState<Any?>,
        expandState: MutableState<Any?>,
        titleState: MutableState<Any?>,
        subtitleState: MutableState<Any?>,
        iconState: MutableState<Any?>,
        badgeState: MutableState<Any?>,
        onSelect: (Any?) -> Any?,
        onItemFirst: FocusRequester,
        onItemSecond: FocusRequester,
        onLoad: FocusRequester,
        items: List<Any?>,
        extraItems: List<Any?>,
        keys: List<Any?>,
        theme: Info,
        scope: CoroutineScope,
        isVisible: Boolean
    ) : this(
        listState,
        selectedState,
        focusState,
        hoverState,
        pressedState,
        dragState,
        scrollState,
        expandState,
        titleState,
        subtitleState,
        iconState,
        badgeState,
        scope,
        onSelect,
        onItemFirst,
        onItemSecond,
        onLoad,
        items,
        extraItems,
        keys,
        theme,
        isVisible,
        variant
    )

    /**
     * Each call works out the shown entries again from items. extraItems and keys reach every item
     * whole and are not trimmed to the shown count.
     */
    override fun invoke(lazyRow: LazyListScope) {
        // Layouts 2 and 3 show only the first entries.
        val shown = when (variant) {
            // take does not fail on short lists: with 25 entries variant 2 shows entries 0 to 9,
            // and with 7 entries it shows all 7.
            2 -> items.take(10)
            // Variant 3, the primary constructor's default, allows two more entries, so 25 entries
            // give 12.
            3 -> items.take(12)
            else -> items
        }
        // Each entry's hashCode becomes its key, and a null entry maps to 0. Shown entries
        // therefore need distinct hash codes, because a lazy list rejects duplicate keys.
        lazyRow.items(shown, key = { it.hashCode() }) { item ->
            LiveRowItem(
                variant,
                item,
                listState,
                selectedState,
                focusState,
                hoverState,
                pressedState,
                dragState,
                scrollState,
                expandState,
                titleState,
                subtitleState,
                iconState,
                badgeState,
                scope,
                onSelect,
                onItemFirst,
                onItemSecond,
                onLoad,
                extraItems,
                keys,
                theme,
                isVisible
            )
        }
    }
}
