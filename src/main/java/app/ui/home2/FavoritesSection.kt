/*
 * Composes the favorites block of a lazy list item: a column layout node holding a localized title
 * with the favorite count, a 12 dp spacer and a horizontal lazy row. The row's content is a
 * remembered FavoritesRowContent built from the item list, the view model, the coroutine scope,
 * the shared MutableState holders and the focus requesters passed in. When the caller's flags
 * report no change and the composer is skipping, the whole group is skipped and the previous
 * column stays in place.
 */
package app.ui.home2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.home.HomeViewModel
import app.i18n.LanguageSupport
import app.ui.text.SectionTitle
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope

class FavoritesSection(
    private val repository: LazyListState,
    private val titleState: MutableState<String?>,
    private val countState: MutableState<Int>,
    private val offsetState: MutableState<Int>,
    private val visibleState: MutableState<Boolean>,
    private val onRemove: (Any?, Any?) -> Unit,
    private val onItemClick: FocusRequester,
    private val onLongPress: FocusRequester,
    private val onReorder: FocusRequester,
    private val onPin: FocusRequester,
    private val onScroll: FocusRequester,
    private val items: List<MediaItem>,
    private val listState: HomeViewModel,
    private val scope: CoroutineScope,
    private val showTitle: Boolean,
    private val isCompact: Boolean
) : (LazyItemScope, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Column node holding the title, a spacer and the favorites row.
            val modifier = Modifier
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(modifier)
            val factory = ComposeUiNode.Constructor
            // The node is created only while inserting; on recomposition the existing node is
            // reused and only its properties below are updated.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Measure policy, composition locals and modifier go through Updater, which applies a
            // value only on insertion or when it differs from the one last set.
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The compound key hash is kept in a remembered slot and pushed to the node only on
            // insertion or when it changes.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                composer.updateRememberedValue(keyHash)
                composer.apply(keyHash, setKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)

            val language = LanguageSupport.currentLanguage
            val favorites = items
            // Passes six language variants to LanguageSupport.localized, each ending with the item
            // count; with three favorites the English variant reads "★ My Favorite Channels (3)".
            SectionTitle(
                LanguageSupport.localized(
                    "\u2605 Mes Cha\u00eenes Favorites (" + favorites.size + ")",
                    "\u2605 My Favorite Channels (" + favorites.size + ")",
                    "\u2605 Mis Canales Favoritos (" + favorites.size + ")",
                    "\u2605 Meine Lieblingssender (" + favorites.size + ")",
                    "\u2605 I Miei Canali Preferiti (" + favorites.size + ")",
                    "\u2605 \u0642\u0646\u0648\u0627\u062a\u064a \u0627\u0644\u0645\u0641\u0636\u0644\u0629 (" + favorites.size + ")"
                ),
                composer,
                0
            )
            Spacer(Modifier.height(12.dp), composer, 0)
            val arrangement = Arrangement.spacedBy(16.dp)
            val horizontalPadding = 32.dp
            val verticalPadding = 10.dp
            // Gives 32 dp on the left and right and 10 dp above and below the row, with 16 dp
            // between cards.
            val contentPadding = PaddingValues(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

            composer.startReplaceGroup(-1437672705)
            // The row content is rebuilt when the list instance, showTitle, titleState, isCompact,
            // scope, repository, onItemClick, the view model or onRemove changes; the other
            // requesters and state holders come from whichever composition last built it.
            val contentChanged = composer.changedInstance(favorites) or composer.changed(showTitle) or
                composer.changed(titleState) or composer.changed(isCompact) or
                composer.changedInstance(scope) or composer.changed(repository) or
                composer.changed(onItemClick) or composer.changedInstance(listState) or
                composer.changed(onRemove)
            var rowContent = composer.rememberedValue()
            if (contentChanged || rowContent === Composer.Empty) {
                // onItemClick is passed after onPin here, so its position in FavoritesRowContent
                // does not match its position in this class's constructor.
                rowContent = FavoritesRowContent(
                    repository,
                    titleState,
                    countState,
                    offsetState,
                    visibleState,
                    onRemove,
                    onLongPress,
                    onReorder,
                    onPin,
                    onItemClick,
                    onScroll,
                    favorites,
                    listState,
                    scope,
                    showTitle,
                    isCompact
                )
                composer.updateRememberedValue(rowContent)
            }
            composer.endReplaceGroup()

            // rowContent is the only item source for the row; the padding and arrangement computed
            // above shape its layout.
            LazyRow(
                null,
                null,
                contentPadding,
                false,
                arrangement,
                null,
                null,
                false,
                rowContent as (LazyListScope) -> Unit,
                composer,
                24960,
                235
            )
            // Closes the column node opened by startReusableNode; the title, spacer and row
            // emitted above become its children.
            composer.endNode()
        }
    }
}
