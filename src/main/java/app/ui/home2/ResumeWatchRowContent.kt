/*
 * Fills a lazy row with one item per resume entry. Item keys come from ItemAnimationLambda wrapped
 * around a CacheKeyMapper, and content types come from ListIndexLambda over the same list. Each
 * item's content is a composable lambda built from a MovieDetailState that receives every
 * constructor field unchanged. This makes the class a thin adapter between the caller's shared
 * state and the per-item composable.
 */
package app.ui.home2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import app.playlist.PlaylistRepository
import app.ui.shared.ItemAnimationLambda
import app.ui3.CacheKeyMapper
import app.ui3.ListIndexLambda
import com.zenvato.streamtv.data.model.ResumeWatchItem
import kotlinx.coroutines.CoroutineScope

// Row content lambda: one item per resume entry.
internal class ResumeWatchRowContent(
    private val navigator: LazyListState,
    private val state: MutableState<String>,
    private val focusState: MutableState<Boolean>,
    private val playState: MutableState<Boolean>,
    private val hoverState: MutableState<Boolean>,
    private val loader: Function2<*, *, *>,
    private val modifier: FocusRequester,
    private val focusedModifier: FocusRequester,
    private val selectedModifier: FocusRequester,
    private val actionModifier: FocusRequester,
    private val clickModifier: FocusRequester,
    private val items: List<ResumeWatchItem>,
    private val progress: PlaylistRepository,
    private val scope: CoroutineScope,
    private val expanded: Boolean,
    private val enabled: Boolean,
) : (LazyListScope) -> kotlin.Unit {
    // Row builder.
    override fun invoke(lazyListScope: LazyListScope) {
        // count is items.size, so the key, contentType and content callbacks only receive indexes
        // inside items. The lambdas themselves do not need a bounds check. An empty list produces
        // no items and no calls.
        lazyListScope.items(
            count = items.size,
            key = ItemAnimationLambda(CacheKeyMapper(16), items, 18),
            contentType = ListIndexLambda(items, 22),
            itemContent = composableLambdaInstance(
                -1091073711,
                true,
                MovieDetailState(
                    navigator, state, focusState, playState, hoverState,
                    loader, modifier, focusedModifier, selectedModifier,
                    actionModifier, clickModifier, items, progress, scope,
                    expanded, enabled,
                ),
            ),
        )
    }
}
