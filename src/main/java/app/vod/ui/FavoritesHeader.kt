/*
 * Composes the favorite-movies header as an item of a lazy list: a column holding a localized
 * title with the movie count, a 12 dp gap and a horizontal lazy row of movie cards. The column
 * node is created on first insertion and reused after that. Its measure policy, composition
 * locals, key hash and modifier are pushed through an Updater. The row's content builder is
 * remembered and receives every value this class holds, but it is rebuilt only when one of the
 * values it is keyed on changes.
 */
package app.vod.ui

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
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.zenvato.streamtv.data.model.VodMovie
import app.playlist.PlaylistRepository
import app.i18n.LanguageSupport
import app.common.SectionTitles
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function3

/**
 * Content callable for a single lazy-list item. It never reads the scope parameter and takes all
 * its data from constructor values.
 */
class FavoritesHeader(
    private val listState: LazyListState,
    private val progressState: MutableState<*>,
    private val focusKeyState: MutableState<*>,
    private val focusIndexState: MutableState<*>,
    private val dialogMovieState: MutableState<*>,
    private val dialogVisibleState: MutableState<*>,
    private val dialogFocusState: MutableState<*>,
    private val onExit: () -> Unit,
    private val onMovieSelected: (VodMovie) -> Unit,
    private val onMovieClick: (VodMovie) -> Unit,
    private val firstItemRequester: FocusRequester,
    private val defaultRequester: FocusRequester,
    private val restoredRequester: FocusRequester,
    private val upRequester: FocusRequester,
    private val downRequester: FocusRequester,
    private val movies: List<VodMovie>,
    private val player: PlaylistRepository,
    private val coroutineScope: CoroutineScope,
    private val isExpanded: Boolean,
    private val isCompact: Boolean
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, composer: Composer, flags: Int) {
        // Skips the whole block when bit 16 is set, bit 1 is clear and the composer allows
        // skipping.
        if ((flags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Column node with top arrangement and start alignment
        val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
        val compoundKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        // materialize resolves the plain Modifier against the current composition locals before
        // the modifier is set on the node.
        val materialized = composer.materialize(Modifier)
        val factory = ComposeUiNode.Constructor
        // A node is created only while inserting. On recomposition the existing node is reused,
        // and endNode at the end closes it either way.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        val updater = Updater<ComposeUiNode>(composer)
        updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is written only on insertion or when it differs from the remembered hash,
        // so the node is not updated on every pass.
        if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
            composer.updateRememberedValue(compoundKeyHash)
            composer.apply(compoundKeyHash, setKeyHash)
        }
        updater.set(materialized, ComposeUiNode.SetModifier)
        // LanguageSupport.localized gets six variants of the title, each with the count appended,
        // so 3 movies end every variant with "(3)". The count is read on each composition and
        // follows the current list.
        val title = LanguageSupport.localized(
            "\u2605 Mes Films Favoris (" + movies.size + ")",
            "\u2605 My Favorite Movies (" + movies.size + ")",
            "\u2605 Mis Pel\u00edculas Favoritas (" + movies.size + ")",
            "\u2605 Meine Lieblingsfilme (" + movies.size + ")",
            "\u2605 I Miei Film Preferiti (" + movies.size + ")",
            "\u2605 \u0623\u0641\u0644\u0627\u0645\u064a \u0627\u0644\u0645\u0641\u0636\u0644\u0629 (" + movies.size + ")"
        )
        SectionTitles.SectionTitle(title, composer, 0)
        Spacer(Modifier.height(12.dp), composer, 0)
        // Cards sit 16 dp apart, and the row has 4 dp of vertical padding.
        val spacing = Arrangement.spacedBy(16.dp)
        val padding = PaddingValues(vertical = 4.dp)
        composer.startReplaceGroup(1026057689)
        // All ten checks run because or does not short-circuit. focusIndexState, the dialog
        // states, onMovieClick and the five requesters are not among them, so a change to only
        // those keeps the earlier builder.
        val invalid = composer.changedInstance(movies) or composer.changed(progressState) or
            composer.changedInstance(player) or composer.changed(isExpanded) or composer.changed(isCompact) or
            composer.changed(focusKeyState) or composer.changedInstance(coroutineScope) or
            composer.changed(listState) or composer.changed(onExit) or composer.changed(onMovieSelected)
        var rowContent = composer.rememberedValue()
        if (invalid || rowContent === Composer.Empty) {
            rowContent = FavoriteMoviesRow(
                listState, progressState, focusKeyState, focusIndexState, dialogMovieState, dialogVisibleState,
                dialogFocusState, onExit, onMovieSelected, onMovieClick, firstItemRequester, defaultRequester,
                restoredRequester, upRequester, downRequester, movies, player, coroutineScope, isExpanded, isCompact
            )
            composer.updateRememberedValue(rowContent)
        }
        composer.endReplaceGroup()
        // The remembered builder is cast to the LazyListScope receiver type that LazyRow expects.
        LazyRow(
            null, null, padding, false, spacing, null, null, false,
            rowContent as (LazyListScope) -> Unit, composer, 24960, 235
        )
        // Closes the column node. Every pass that gets here has either created or reused exactly
        // one node.
        composer.endNode()
    }
}
