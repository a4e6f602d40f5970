/*
 * Composes the watch-list series section as a column. The column holds a localized header with the
 * item count, then the z.c_2.b call, then a CardList whose content is a remembered
 * SeriesRowContentLambda. The column node is managed by hand between startReusableNode and
 * endNode, and everything composed between them is placed in that node. Every constructor field is
 * passed on to SeriesRowContentLambda, but only some of them are keys that rebuild it.
 */
package app.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.home.HomeScreen
import app.i18n.LanguageSupport
import app.playback.PlaybackHelper
import app.playlist.PlaylistRepository
import app.ui3.ComposeSupport
import app.version.CardList
import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
class SeriesListLambda(
    val listState: LazyListState,
    val selectedState: MutableState<Boolean>,
    val searchState: MutableState<String>,
    val titleState: MutableState<String>,
    val subtitleState: MutableState<String>,
    val errorState: MutableState<String>,
    val onItemAction: () -> Unit,
    val onSeriesClick: (SeriesItem) -> Unit,
    val onSearchSubmit: (String) -> Unit,
    val focusRequesterTop: FocusRequester,
    val focusRequesterBottom: FocusRequester,
    val focusRequesterStart: FocusRequester,
    val focusRequesterEnd: FocusRequester,
    val seriesItems: List<SeriesItem>,
    val playlistRepository: PlaylistRepository,
    val coroutineScope: CoroutineScope,
    val isLandscape: Boolean,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Skips when bits 0x11 equal 16 and the composer allows skipping; otherwise the whole
        // column is composed again.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = Modifier
            // Column node: measure policy, composition locals, key hash and modifier
            val measurePolicy = z.w_2.a(z.j.c, c0.b_2.m, composer, 0)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = c0.a_2.d(composer, modifier)
            val nodeFactory = B0.j.b
            composer.startReusableNode()
            // When inserting, a new node is created from nodeFactory. On recomposition the
            // existing node is reused, so the calls that follow update it instead of creating it.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Q.d_2.Z(composer, B0.j.f, measurePolicy)
            Q.d_2.Z(composer, B0.j.e, localMap)
            val setKeyHash = B0.j.g
            // The key hash is written only when inserting or when the remembered value differs
            // from compoundKeyHash, not on every recomposition.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                ComposeSupport.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            Q.d_2.Z(composer, B0.j.d, materializedModifier)
            val currentLanguage = LanguageSupport.currentLanguage
            val items = seriesItems
            // The same items.size goes into all six language variants, so the header count matches
            // seriesItems whichever variant localize returns.
            HomeScreen.Header(
                LanguageSupport.localize(
                    PlaybackHelper.formatCount(items.size, "+ Ma Liste \u2022 S\u00e9ries \u00e0 regarder (", ")"),
                    PlaybackHelper.formatCount(items.size, "+ My List \u2022 Series to Watch (", ")"),
                    PlaybackHelper.formatCount(items.size, "+ Mi Lista \u2022 Series por ver (", ")"),
                    PlaybackHelper.formatCount(items.size, "+ Meine Liste \u2022 Merkliste Serien (", ")"),
                    PlaybackHelper.formatCount(items.size, "+ La Mia Lista \u2022 Serie da guardare (", ")"),
                    PlaybackHelper.formatCount(
                        items.size,
                        "+ \u0642\u0627\u0626\u0645\u062a\u064a \u2022 \u0645\u0633\u0644\u0633\u0644\u0627\u062a \u0644\u0644\u0645\u0634\u0627\u0647\u062f\u0629 (",
                        ")"
                    )
                ),
                composer,
                0
            )
            z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 12f))
            val arrangement = z.g_2(16f)
            val contentPadding = androidx.compose.foundation.layout.a_2.b(0.0f, 4f, 1)
            composer.startReplaceGroup(343840033)
            // Only these eight values rebuild the content lambda. A new searchState, titleState,
            // subtitleState, errorState, onSearchSubmit or focus requester on its own keeps the
            // lambda already remembered.
            val contentChanged = composer.changedInstance(items) or
                composer.changed(isLandscape) or
                composer.changed(selectedState) or
                composer.changedInstance(coroutineScope) or
                composer.changed(listState) or
                composer.changed(onItemAction) or
                composer.changedInstance(playlistRepository) or
                composer.changed(onSeriesClick)
            var content = composer.rememberedValue()
            if (contentChanged || content === Composer.Empty) {
                content = SeriesRowContentLambda(
                    listState,
                    selectedState,
                    searchState,
                    titleState,
                    subtitleState,
                    errorState,
                    onItemAction,
                    onSeriesClick,
                    onSearchSubmit,
                    focusRequesterTop,
                    focusRequesterBottom,
                    focusRequesterStart,
                    focusRequesterEnd,
                    items,
                    playlistRepository,
                    coroutineScope,
                    isLandscape
                )
                composer.updateRememberedValue(content)
            }
            composer.endReplaceGroup()
            // contentPadding and arrangement fill the third and fifth arguments, and the
            // remembered content goes ninth; the trailing numbers pass unchanged.
            CardList(
                null,
                null,
                contentPadding,
                false,
                arrangement,
                null,
                null,
                false,
                content as (Any?) -> Unit,
                composer,
                24960,
                235
            )
            // Pairs with startReusableNode. The header, the z.c_2.b call and CardList are all
            // composed inside this node, so the two calls must stay around them.
            composer.endNode()
        }
    }
}
