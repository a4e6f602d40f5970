/*
 * Composes one favorite-movie card for one index of a lazy row. Each call reads the movie at that
 * index and gets its playback progress from the repository. It then decides the watched flag and
 * builds a modifier chain of focus properties, focus requesters and a preview key handler.
 * Everything goes to MediaCards.MediaCard. Each derived object sits in its own replace group and
 * is kept in a remembered slot, so it is rebuilt only when the keys checked for it change.
 * Remembered values are matched by position, so the slot reads must keep the same order on every
 * composition.
 */
package app.vod.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import com.zenvato.streamtv.data.model.VodMovie
import app.playlist.PlaylistRepository
import app.focus.CardKeyHandler
import app.focus.FocusPropertiesCallback
import app.ui3.MediaCards
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function4

/**
 * Item content callable that takes the item scope, index, composer and change flags. Every card of
 * the row shares all constructor values, and only index differs per call.
 */
class FavoriteMovieItem(
    private val movies: List<VodMovie>,
    private val player: PlaylistRepository,
    private val rowRequesters: List<FocusRequester>,
    private val firstItemRequester: FocusRequester,
    private val isExpanded: Boolean,
    private val isCompact: Boolean,
    private val defaultRequester: FocusRequester,
    private val restoredRequester: FocusRequester,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val onExit: () -> Unit,
    private val onMovieSelected: (VodMovie) -> Unit,
    private val progressState: MutableState<Map<*, *>>,
    private val focusKeyState: MutableState<String?>,
    private val upRequester: FocusRequester,
    private val downRequester: FocusRequester,
    private val focusIndexState: MutableState<*>,
    private val onMovieClick: (VodMovie) -> Unit,
    private val dialogMovieState: MutableState<*>,
    private val dialogVisibleState: MutableState<*>,
    private val dialogFocusState: MutableState<*>
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, flags: Int) {
        // dirty starts from the caller's flags and gains a bit per argument when the caller has
        // not already recorded whether that argument changed.
        var dirty = flags
        // When both scope bits are clear, scope is compared: changed adds 4 and unchanged adds 2.
        if ((flags and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or flags
        }
        // Index uses bits 0x30: changed adds 32 and unchanged adds 16. For example, flags 0 with
        // an unchanged scope and a new index give dirty 34.
        if ((flags and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skips only when (dirty and 0x93) is 146: scope unchanged (2), index unchanged (16), bit
        // 128 set and bit 1 clear. For example, flags 128 with both unchanged give dirty 146, and
        // the card is skipped if the composer allows it.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // index must be inside movies, or this throws IndexOutOfBoundsException.
        val movie = movies[index]
        // Opens the group that the last line of invoke closes. The early return comes before it,
        // so the groups stay balanced.
        composer.startReplaceGroup(768499709)
        val streamUrl = movie.streamUrl
        // Reading progressState.value ties this card to the progress map, which below serves only
        // as a key for the cached progress.
        val progressMap = progressState.value
        composer.startReplaceGroup(994617162)
        // Kotlin's or does not short-circuit, so both comparisons run and use their slots on every
        // pass.
        val progressInvalid = composer.changed(streamUrl) or composer.changed(progressMap)
        var progress = composer.rememberedValue()
        // Progress is fetched again when the stream URL or the map changes, or when the slot still
        // holds Composer.Empty on first composition.
        if (progressInvalid || progress === Composer.Empty) {
            progress = player.getPlaybackProgress(movie.streamUrl)
            composer.updateRememberedValue(progress)
        }
        val progressValue = (progress as Number).toFloat()
        composer.endReplaceGroup()
        // Watched once 90% has been played or the repository already marks it so
        val isWatched = progressValue >= 0.9f || player.isWatched(movie.streamUrl)
        val name = movie.name
        val posterUrl = movie.posterUrl
        val rating = movie.rating
        composer.startReplaceGroup(994642320)
        // indexBits is 32 when the index was recorded unchanged (16 xor 48) and 16 when changed
        // (32 xor 48). It goes above 32 only when the caller's flags set bit 64, and then the
        // index is compared again.
        val indexBits = (dirty and 0x70) xor 0x30
        // For example, index bits of 16 give false without a new comparison, and bits of 32 give
        // true.
        val indexChanged = indexBits > 32 && composer.changed(index) || (dirty and 0x30) == 32
        val focusPropertiesInvalid = indexChanged or composer.changedInstance(rowRequesters)
        var focusPropertiesBlock = composer.rememberedValue()
        if (focusPropertiesInvalid || focusPropertiesBlock === Composer.Empty) {
            // Rebuilt only for a new index or a different rowRequesters instance; changedInstance
            // compares by identity.
            focusPropertiesBlock = FocusPropertiesCallback(index, 4, rowRequesters)
            composer.updateRememberedValue(focusPropertiesBlock)
        }
        composer.endReplaceGroup()
        // Only index 0 also carries firstItemRequester, so that requester can move focus to the
        // first card.
        val focusModifier = Modifier.focusProperties(focusPropertiesBlock as (FocusProperties) -> Unit)
            .then(if (index == 0) Modifier.focusRequester(firstItemRequester) else Modifier)
        // The card whose key was saved before leaving the screen gets the focus back
        val focusedModifier = focusModifier
            .then(if (!isExpanded && !isCompact && index == 0) Modifier.focusRequester(defaultRequester) else Modifier)
            .then(if (focusKeyState.value == "vod_fav_" + movie.id) Modifier.focusRequester(restoredRequester) else Modifier)
        composer.startReplaceGroup(994670054)
        // Keyed on scope, both layout flags, listState, onExit and index. upRequester,
        // downRequester and focusIndexState are not compared, so a change to those alone keeps the
        // handler built with the earlier values.
        val keyHandlerInvalid = composer.changedInstance(coroutineScope) or composer.changed(isCompact) or
            composer.changed(isExpanded) or composer.changed(listState) or composer.changed(onExit) or
            (indexBits > 32 && composer.changed(index) || (dirty and 0x30) == 32)
        var keyHandler = composer.rememberedValue()
        if (keyHandlerInvalid || keyHandler === Composer.Empty) {
            keyHandler = CardKeyHandler(
                coroutineScope, index, isCompact, upRequester, isExpanded, listState, downRequester, onExit,
                focusIndexState, 1
            )
            composer.updateRememberedValue(keyHandler)
        }
        composer.endReplaceGroup()
        // Preview key events reach the handler before the card's own key handling, and its Boolean
        // result tells Compose whether the event was consumed.
        val cardModifier = focusedModifier.onPreviewKeyEvent(keyHandler as (KeyEvent) -> Boolean)
        composer.startReplaceGroup(994754113)
        // Rebuilt for a new player instance or a changed movie; onMovieClick is kept from the time
        // of creation and is not compared.
        val onClickInvalid = composer.changedInstance(player) or composer.changed(movie)
        var onClick = composer.rememberedValue()
        if (onClickInvalid || onClick === Composer.Empty) {
            onClick = MovieClickAction(player, movie, onMovieClick, 1)
            composer.updateRememberedValue(onClick)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(994762508)
        // A change to either onMovieSelected or movie gives a fresh long-click action.
        val onLongClickInvalid = composer.changed(onMovieSelected) or composer.changed(movie)
        var onLongClick = composer.rememberedValue()
        if (onLongClickInvalid || onLongClick === Composer.Empty) {
            onLongClick = MovieLongClickAction(onMovieSelected, movie, 1)
            composer.updateRememberedValue(onLongClick)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(994765657)
        // The menu action holds listState, movie, player and the three dialog states. Only the
        // first three are compared, with player compared by identity.
        val menuKeysChanged = composer.changed(listState) or composer.changed(movie)
        val onMenuInvalid = composer.changedInstance(player) or menuKeysChanged
        var onMenu = composer.rememberedValue()
        if (onMenuInvalid || onMenu === Composer.Empty) {
            onMenu = MovieMenuAction(listState, movie, player, dialogMovieState, dialogVisibleState, dialogFocusState, 1)
            composer.updateRememberedValue(onMenu)
        }
        composer.endReplaceGroup()
        // The card gets the name, poster, rating, watched flag, progress fraction, the combined
        // modifier and the three remembered actions. Each action must be a () -> Unit for its cast
        // to hold.
        MediaCards.MediaCard(
            name, posterUrl, rating, null, true, isWatched, progressValue, 0.0f, 0.0f, cardModifier,
            onClick as () -> Unit, onLongClick as () -> Unit, onMenu as () -> Unit, composer, 24576, 0, 392
        )
        // Closes the group opened right after the movie lookup.
        composer.endReplaceGroup()
    }
}
