/*
 * Renders one poster card in a lazy series row for the item at index, following the Compose
 * composer protocol. It builds a per-item modifier from remembered focus lambdas. It then
 * remembers three click lambdas, each keyed on some of the values it captures, and passes them
 * with title, cover and rating to MediaCards.PosterCard. Each remembered value is read and written
 * inside its own replace group. The order of the startReplaceGroup, rememberedValue,
 * updateRememberedValue and endReplaceGroup calls must stay as it is, or stored slots will be
 * handed to the wrong call.
 */
package app.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.playlist.PlaylistRepository
import app.ui3.MediaCards
import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.CoroutineScope

/**
 * Fields are captured once per row instance; a field causes a remembered lambda to be rebuilt only
 * where it is listed as a key below.
 */
@Suppress("UNCHECKED_CAST")
class SeriesItemRowLambda(
    val seriesItems: List<SeriesItem>,
    val watchList: List<SeriesItem>,
    val firstFocusRequester: FocusRequester,
    val allowFocusUp: Boolean,
    val focusRequesterLeft: FocusRequester,
    val focusRequesterRight: FocusRequester,
    val coroutineScope: CoroutineScope,
    val listState: LazyListState,
    val onFocusChanged: () -> Unit,
    val playlistRepository: PlaylistRepository,
    val onWatchAction: (SeriesItem) -> Unit,
    val focusedSeriesId: MutableState<String?>,
    val focusRequesterTop: FocusRequester,
    val selectedState: MutableState<Boolean>,
    val onDetailAction: (SeriesItem) -> Unit,
    val episodeState: MutableState<Long>,
    val resumeState: MutableState<Long>,
    val moviesState: MutableState<Long>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Bits under mask 6 describe scope and bits under mask 0x30 describe index. When the
        // caller left them zero, the composer is asked directly: 4 or 32 mark a change, and 2 or
        // 16 mark no change.
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skips only when the masked bits equal 146 and the composer allows skipping. Example:
        // changed 0 with scope and index unchanged gives dirty 18; 18 and 0x93 is 18, not 146, so
        // the body still runs.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // index must lie inside seriesItems, otherwise this read throws
            // IndexOutOfBoundsException.
            val item = seriesItems[index]
            composer.startReplaceGroup(787673846)
            val title = item.name
            val poster = item.coverUrl
            val rating = item.rating
            val modifier: Modifier = Modifier
            composer.startReplaceGroup(-667319180)
            // indexChanged is true when the index bits equal 32, or when they exceed 32 and the
            // composer reports index changed. It feeds the keys of both the focus order lambda and
            // the focus handler.
            val indexBits = (dirty and 0x70) xor 0x30
            val indexChanged = indexBits > 32 && composer.changed(index) || (dirty and 0x30) == 32
            val focusOrderChanged = indexChanged or composer.changedInstance(watchList)
            var focusOrder = composer.rememberedValue()
            if (focusOrderChanged || focusOrder === Composer.Empty) {
                // The focus order lambda captures only index and watchList, and those are its only
                // keys.
                focusOrder = FocusOrderLambda(index, 0, watchList)
                composer.updateRememberedValue(focusOrder)
            }
            composer.endReplaceGroup()
            // Only index 0 passes firstFocusRequester to a_2.b, and it passes focusRequesterLeft
            // as well when allowFocusUp is false. In every other case each .then adds the plain
            // Modifier.
            val cardModifier = androidx.compose.ui.focus.a_2.a(modifier, focusOrder as (Any?) -> Unit)
                .then(if (index == 0) androidx.compose.ui.focus.a_2.b(modifier, firstFocusRequester) else modifier)
                .then(if (!allowFocusUp && index == 0) androidx.compose.ui.focus.a_2.b(modifier, focusRequesterLeft) else modifier)
                .then(
                    if (focusedSeriesId.value == "ser_wl_" + item.id) {
                        // Matches only the prefixed id: item id 42 matches a focusedSeriesId of
                        // "ser_wl_42", while a bare "42" does not.
                        androidx.compose.ui.focus.a_2.b(modifier, focusRequesterRight)
                    } else {
                        modifier
                    }
                )
            composer.startReplaceGroup(-667292810)
            // Only coroutineScope, allowFocusUp, listState, onFocusChanged and index rebuild the
            // handler. A new focusRequesterTop or selectedState on its own keeps the handler
            // already remembered.
            val scopeChanged = composer.changedInstance(coroutineScope) or composer.changed(allowFocusUp)
            val focusHandlerChanged = scopeChanged or composer.changed(listState) or composer.changed(onFocusChanged) or
                (indexBits > 32 && composer.changed(index) || (dirty and 0x30) == 32)
            var focusHandler = composer.rememberedValue()
            if (focusHandlerChanged || focusHandler === Composer.Empty) {
                focusHandler = SeriesItemFocusLambda(
                    coroutineScope,
                    index,
                    allowFocusUp,
                    listState,
                    focusRequesterTop,
                    onFocusChanged,
                    selectedState,
                    0
                )
                composer.updateRememberedValue(focusHandler)
            }
            // Closes the focus group, applies the handler and opens the next group
            val itemModifier = org.bouncycastle.jcajce.provider.digest.a_2.h(
                composer,
                false,
                cardModifier,
                focusHandler as (Any?) -> Unit,
                -667232154
            )
            // Keyed on repository and item; a new onDetailAction on its own reuses the lambda
            // built earlier.
            val openChanged = composer.changedInstance(playlistRepository) or composer.changed(item)
            var openAction = composer.rememberedValue()
            if (openChanged || openAction === Composer.Empty) {
                openAction = SeriesItemOpenLambda(playlistRepository, item, onDetailAction, 0)
                composer.updateRememberedValue(openAction)
            }
            val onOpen = openAction as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-667223695)
            // Rebuilt when onWatchAction or item changes; each row keeps its own remembered watch
            // lambda.
            val watchChanged = composer.changed(onWatchAction) or composer.changed(item)
            var watchAction = composer.rememberedValue()
            if (watchChanged || watchAction === Composer.Empty) {
                watchAction = SeriesItemWatchLambda(onWatchAction, item, 0)
                composer.updateRememberedValue(watchAction)
            }
            val onWatch = watchAction as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-667220481)
            // episodeState, resumeState and moviesState are not keys. The lambda keeps the state
            // objects it was first built with until listState, item or repository changes.
            val listItemChanged = composer.changed(listState) or composer.changed(item)
            val stateActionChanged = composer.changedInstance(playlistRepository) or listItemChanged
            var stateAction = composer.rememberedValue()
            if (stateActionChanged || stateAction === Composer.Empty) {
                stateAction = SeriesItemStateLambda(
                    listState,
                    item,
                    playlistRepository,
                    episodeState,
                    resumeState,
                    moviesState,
                    0
                )
                composer.updateRememberedValue(stateAction)
            }
            val onStateAction = stateAction as () -> Unit
            composer.endReplaceGroup()
            // The remembered lambdas go in as the last three function arguments, in the order
            // open, watch, then state action; the trailing numbers pass unchanged.
            MediaCards.PosterCard(
                title,
                poster,
                rating,
                null,
                true,
                false,
                null,
                0.0f,
                0.0f,
                itemModifier,
                onOpen,
                onWatch,
                onStateAction,
                composer,
                24576,
                0,
                488
            )
            // Closes the group opened before the item was read; every replace group opened after
            // it must already be closed at this point.
            composer.endReplaceGroup()
        }
    }
}
