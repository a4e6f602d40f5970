/*
 * Fills the episodes LazyRow by casting the receiver to A.j and calling d0 once with the item
 * count, a key function, a content-type function and a Y.b_2-wrapped EpisodeRowContentLambda that
 * carries all the focus, selection and play state. Each call rebuilds these from the current items
 * list.
 */
package app.series

import androidx.compose.runtime.MutableState
import app.lists.EpisodeKeyLambda
import app.playlist.PlaylistRepository

/** Content of the episodes LazyRow: one focusable entry per item. */
class EpisodeRowContent(
    private val listState: A.H_2,
    private val focusState: MutableState<Any?>,
    private val focusCursor: MutableState<Any?>,
    private val selectedState: MutableState<Any?>,
    private val pendingState: MutableState<Any?>,
    private val playState: MutableState<Any?>,
    private val rowAction: () -> Unit,
    private val itemFocusProvider: (Any?) -> Unit,
    private val focusRowProvider: (Any?) -> Unit,
    private val firstFocus: h0.o_2,
    private val lastFocus: h0.o_2,
    private val focusAnchor: h0.o_2,
    private val rowFocus: h0.o_2,
    private val items: List<Any?>,
    private val viewModel: PlaylistRepository,
    private val scope: o4.B_2,
    private val enabled: Boolean,
) : (Any) -> Unit {
    override fun invoke(scopeReceiver: Any) {
        val count = items.size
        val lazyItems = items
        val itemKey = EpisodeKeyLambda(4)
        // Keys come from EpisodeKeyLambda(4) applied to the item at the index. For example, index
        // 2 gives itemKey(items[2]).
        val keyFactory = { index: Int -> itemKey(lazyItems[index]) }
        // Every index gets a null content type, so all entries share one type.
        val contentType = { _: Int -> null }
        // lazyItems fills both of the first two arguments.
        val row = EpisodeRowContentLambda(
            lazyItems,
            lazyItems,
            firstFocus,
            enabled,
            lastFocus,
            focusAnchor,
            scope,
            listState,
            rowAction,
            viewModel,
            itemFocusProvider,
            focusState,
            rowFocus,
            focusCursor,
            focusRowProvider,
            selectedState,
            pendingState,
            playState,
        )
        (scopeReceiver as A.j).d0(count, keyFactory, contentType, Y.b_2(-1091073711, row, true))
    }
}
