/*
 * Renders one favorite channel card of a lazy row for the given index. It takes the MediaItem at
 * that index and stacks focus requesters chosen by position, header visibility and the selected
 * key, then adds a remembered focus rule and a remembered focus handler. Two remembered click
 * actions are handed to ChannelCard with the name, icon and subtitle; they are built from the list
 * state, view model, item key and shared MutableState holders. Remembered values are read back in
 * call order, so the remember blocks must keep their sequence.
 */
package app.ui.home2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import app.home.HomeViewModel
import app.ui.channels.ChannelCardAction
import app.ui.common.ChannelCard
import app.ui.focus.ConditionalFocusProperties
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope

class FavoriteChannelItem(
    private val repository: LazyListState,
    private val selectedChannel: MutableState<String?>,
    private val hasPlayback: MutableState<Boolean>,
    private val itemDisplay: MutableState<String>,
    private val trailingAction: MutableState<String>,
    private val onRemove: (Any?, Any?) -> Unit,
    private val firstItemModifier: FocusRequester,
    private val favoriteModifier: FocusRequester,
    private val selectedModifier: FocusRequester,
    private val onClick: FocusRequester,
    private val onFocus: FocusRequester,
    private val items: List<MediaItem>,
    private val listState: HomeViewModel,
    private val scope: CoroutineScope,
    private val showHeader: Boolean,
    private val isFocused: Boolean
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // dirty merges the caller's change flags with comparisons made here; a parameter is
        // compared through the composer only when the caller left its flags unset.
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(itemScope)) 4 else 2
        }
        if ((changed and 48) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skip when neither the scope nor the index changed.
        if ((dirty and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val item = items[index]
            composer.startReplaceGroup(1906474441)
            // Only the first card gets the favorites requester, and only while the header is
            // hidden: with showHeader false, index 0 gets it and index 1 does not.
            val focusFavorite = !showHeader && index == 0
            // Per-channel key, e.g. id 42 gives "home_fav_chan_42"; it is matched against
            // selectedChannel and passed to both click actions.
            val itemKey = "home_fav_chan_" + item.id
            val name = item.name
            val iconUrl = item.iconUrl
            val currentProgram = item.currentProgram
            // A missing current program falls back to the fixed favorite label.
            val subtitle = currentProgram ?: "Direct \u2605 Favori"
            // Up to three requesters can stack on one card: index 0 always gets firstItemModifier,
            // and the same card can also carry favoriteModifier and selectedModifier.
            val modifier = (if (index == 0) Modifier.focusRequester(firstItemModifier) else Modifier)
                .then(if (focusFavorite) Modifier.focusRequester(favoriteModifier) else Modifier)
                .then(if (selectedChannel.value == itemKey) Modifier.focusRequester(selectedModifier) else Modifier)

            composer.startReplaceGroup(-1462496624)
            val focusChanged = composer.changed(isFocused)
            var focusRule = composer.rememberedValue()
            // The focus rule is rebuilt only on first composition or when isFocused changes; a
            // different onFocus alone reuses the cached instance.
            if (focusChanged || focusRule === Composer.Empty) {
                focusRule = ConditionalFocusProperties(isFocused, onFocus, 1)
                composer.updateRememberedValue(focusRule)
            }
            composer.endReplaceGroup()
            val focusModifier = modifier.focusProperties(focusRule as FocusProperties.() -> Unit)

            // This group spans both the focus handler and the primary action and only closes after
            // the latter, so its start and end calls must stay paired across both blocks.
            composer.startReplaceGroup(-1462490254)
            val handlerChanged = composer.changed(showHeader) or composer.changedInstance(scope) or
                composer.changed(repository) or composer.changed(onClick)
            var focusHandler = composer.rememberedValue()
            if (handlerChanged || focusHandler === Composer.Empty) {
                focusHandler = FavoriteRowFocusCallback(showHeader, scope, repository, onClick, 1)
                composer.updateRememberedValue(focusHandler)
            }
            val cardModifier = org.bouncycastle.jcajce.provider.digest.a_2.h(
                composer,
                false,
                focusModifier,
                focusHandler as (Any?) -> Any?,
                -1462468620
            )
            // Both actions are keyed on the same five inputs; hasPlayback, itemDisplay and
            // trailingAction are captured without being keys, so a new holder instance alone does
            // not rebuild an action.
            val primaryChanged = composer.changed(repository) or composer.changedInstance(listState) or
                composer.changed(itemKey) or composer.changed(item) or composer.changed(onRemove)
            var primaryAction = composer.rememberedValue()
            if (primaryChanged || primaryAction === Composer.Empty) {
                primaryAction = ChannelCardAction(
                    repository,
                    listState,
                    itemKey,
                    item,
                    hasPlayback,
                    itemDisplay,
                    onRemove,
                    trailingAction
                )
                composer.updateRememberedValue(primaryAction)
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1462429500)
            val secondaryChanged = composer.changed(repository) or composer.changedInstance(listState) or
                composer.changed(itemKey) or composer.changed(item) or composer.changed(onRemove)
            var secondaryAction = composer.rememberedValue()
            if (secondaryChanged || secondaryAction === Composer.Empty) {
                // Same inputs as the primary action but in a different argument order, so each
                // constructor must be edited against its own signature.
                secondaryAction = FavoriteChannelAction(
                    repository,
                    listState,
                    itemKey,
                    item,
                    onRemove,
                    hasPlayback,
                    itemDisplay,
                    0
                )
                composer.updateRememberedValue(secondaryAction)
            }
            composer.endReplaceGroup()

            // primaryAction and secondaryAction are passed as the two trailing lambdas in that
            // order; swapping them swaps the card's two behaviours.
            ChannelCard(
                name,
                iconUrl,
                subtitle,
                null,
                false,
                cardModifier,
                "\u2605 FAV",
                0.0f,
                0.0f,
                null,
                primaryAction as () -> Unit,
                secondaryAction as () -> Unit,
                composer,
                1572864,
                0,
                920
            )
            composer.endReplaceGroup()
        }
    }
}
