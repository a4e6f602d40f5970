/*
 * Acts as a one-argument callback that receives a list scope and passes A.j.e0 the size of
 * [items], a key function built from [items], and a content function that carries every captured
 * state, the repository and the callbacks. Both branches do the same work. They differ only in the
 * variant number given to LazyItemKey and CategoryItemContent and in the numeric key passed to
 * Y.b_2. caseIndex 0 picks the first branch and any other value picks the second. Unit is returned
 * either way.
 */
package app.series

import app.playlist.PlaylistRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Lazy list content for two list variants; [caseIndex] selects the item key
 * and the item content.
 */
class LazyListContent(
    val items: List<Any?>,
    val firstStateHolder: h0.o_2,
    val columnCount: Int,
    val secondStateHolder: h0.o_2,
    val itemKeys: List<Any?>,
    val coroutineScope: CoroutineScope,
    val firstState: Q.c0_2,
    val thirdStateHolder: h0.o_2,
    val callbacks: () -> Unit,
    val secondState: Q.c0_2,
    val viewModel: PlaylistRepository,
    val isEnabled: Boolean,
    val fourthStateHolder: h0.o_2,
    val thirdState: Q.c0_2,
    val fifthStateHolder: h0.o_2,
    val fourthState: Q.c0_2,
    val fifthState: Q.c0_2,
    val sixthStateHolder: h0.o_2,
    val seventhStateHolder: h0.o_2,
    val caseIndex: Int,
) : kotlin.jvm.functions.Function1<kotlin.Any?, kotlin.Any?> {
    override fun invoke(p1: kotlin.Any?): kotlin.Any? {
        when (caseIndex) {
            0 -> {
                // The argument must be an A.j, or the cast throws ClassCastException. The count is
                // read on every call, so an empty list gives a count of 0.
                val scope = p1 as A.j
                val count = items.size
                val itemKey = LazyItemKey(items, 0)
                // Arguments are forwarded by position, so their order has to match
                // CategoryItemContent's parameters; the trailing 0 selects its first variant.
                val itemContent = CategoryItemContent(
                    items,
                    firstStateHolder,
                    columnCount,
                    secondStateHolder,
                    itemKeys,
                    coroutineScope,
                    firstState,
                    thirdStateHolder,
                    callbacks,
                    secondState,
                    viewModel,
                    isEnabled,
                    fourthStateHolder,
                    thirdState,
                    fifthStateHolder,
                    fourthState,
                    fifthState,
                    sixthStateHolder,
                    seventhStateHolder,
                    0,
                )
                A.j.e0(scope, count, itemKey, Y.b_2(-1630390608, itemContent, true))
            }

            else -> {
                val scope = p1 as A.j
                val count = items.size
                val itemKey = LazyItemKey(items, 1)
                // This is the same forwarding as the first branch, with 1 selecting the second
                // variant of both the key and the content.
                val itemContent = CategoryItemContent(
                    items,
                    firstStateHolder,
                    columnCount,
                    secondStateHolder,
                    itemKeys,
                    coroutineScope,
                    firstState,
                    thirdStateHolder,
                    callbacks,
                    secondState,
                    viewModel,
                    isEnabled,
                    fourthStateHolder,
                    thirdState,
                    fifthStateHolder,
                    fourthState,
                    fifthState,
                    sixthStateHolder,
                    seventhStateHolder,
                    1,
                )
                A.j.e0(scope, count, itemKey, Y.b_2(-1535593542, itemContent, true))
            }
        }
        return Unit
    }
}
