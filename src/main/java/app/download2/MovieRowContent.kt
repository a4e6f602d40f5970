/*
 * Draws the poster card for one index of a movie row. invoke derives dirty bits from changed and
 * may skip. Otherwise it reads the movie and works out focus and selection modifiers, the watch
 * progress and watched flag, a key handler, and play and menu actions, then passes them all to
 * MediaCards.PosterCard. Each cached value is read through K and replaced through e0 only when the
 * inputs tested before it differ or the stored value is Q.l_2.a. A captured value left out of that
 * test is therefore not picked up until another tested input changes.
 */
package app.download2

import Q.U_2
import Q.c0_2
import app.actions.MovieClickAction
import app.format.StringFormatter
import app.playlist.PlaylistRepository
import app.ui3.MediaCards
import com.zenvato.streamtv.data.model.VodMovie

class MovieRowContent(
    val movies: List<*>,
    val isFirstRow: Boolean,
    val isGrid: Boolean,
    val list: List<*>,
    val callbacks: PlaylistRepository,
    val focusModifier: h0.o_2,
    val hoverModifier: h0.o_2,
    val onItemClick: () -> Any?,
    val onLeft: (Any?) -> Any?,
    val onRight: (Any?) -> Any?,
    val focusedIndex: c0_2,
    val favoriteIds: c0_2,
    val selectedId: c0_2,
    val progressMap: c0_2,
    val streams: c0_2
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val lazyItemScope = p1 as A.c_2
        val index = (p2 as Number).toInt()
        val composer = p3 as Q.m_2
        val changed = (p4 as Number).toInt()
        // Uses the same flag arithmetic as ChannelRowContent. For example, changed 128 with f and
        // d both false yields 146, which matches the skip test whenever B() is true.
        var dirty = if ((changed and 6) == 0) {
            (if ((composer as Q.q_2).f(lazyItemScope)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if ((composer as Q.q_2).d(index)) 32 else 16)
        }
        // Skip when the arguments are unchanged and the composer allows it
        if ((dirty and 0x93) == 146 && (composer as Q.q_2).B()) {
            (composer as Q.q_2).O()
        } else {
            val movie = movies[index] as VodMovie
            val composerImpl = composer as Q.q_2
            composerImpl.U(-458735695)
            val isGrid = this.isGrid
            val isFirstRow = this.isFirstRow
            // Only index 0 of a row that is neither the first row nor a grid gets focusModifier.
            // For example, index 0 with isFirstRow true gets none.
            val isFirst = !isFirstRow && !isGrid && index == 0
            val isLast = index == list.lastIndex
            val favoriteKey = StringFormatter.buildFavoriteKey("fav_movie_", movie.id)
            // Selection is decided by comparing key strings: the key is built from "fav_movie_"
            // and the movie id, then compared with the value in selectedId.
            val isSelected = (selectedId.getValue() as String?) == favoriteKey
            val streamUrl = movie.streamUrl
            val progressValues = progressMap.getValue() as Map<*, *>
            composerImpl.U(-291885217)
            val progressChanged = composerImpl.f(streamUrl) or composerImpl.f(progressValues)
            var progress = composerImpl.K()
            val empty: U_2 = Q.l_2.a
            val callbacks = this.callbacks
            // getWatchProgress runs again only when streamUrl or the progress map value changes. A
            // progress update therefore has to come through progressMap to appear here.
            if (progressChanged || progress === empty) {
                progress = callbacks.getWatchProgress(movie.streamUrl)
                composerImpl.e0(progress)
            }
            val progressFraction = (progress as Number).toFloat()
            composerImpl.p(false)
            // A movie counts as watched when progress is at least 0.9 or isNearStreamEnd returns
            // true. For example, 0.92 is watched without the second call, while 0.5 depends on it.
            // isNearStreamEnd runs on each pass through this branch, since it sits outside the
            // cached block.
            val watched = progressFraction >= 0.9f || callbacks.isNearStreamEnd(movie.streamUrl)
            val name = movie.name
            val posterUrl = movie.posterUrl
            val rating = movie.rating
            val widthDp = 140f
            val heightDp = 205f
            val base: c0.o_2 = c0.l_2.a
            // When neither flag is set, the chain is base.then(base). A selected first card gets
            // both the focus and hover modifiers.
            val modifier = (if (isFirst) androidx.compose.ui.focus.a_2.b(base, focusModifier) else base)
                .then(if (isSelected) androidx.compose.ui.focus.a_2.b(base, hoverModifier) else base)
            composerImpl.U(-291847767)
            val keysChanged = composerImpl.g(isLast) or composerImpl.g(isFirstRow) or composerImpl.g(isGrid)
            val onItemClick = this.onItemClick
            val handlerChanged = keysChanged or composerImpl.f(onItemClick)
            var keyHandler = composerImpl.K()
            if (handlerChanged || keyHandler === empty) {
                // MovieKeyHandler captures isLast, isFirstRow, isGrid and onItemClick, which are
                // exactly the values tested above.
                keyHandler = MovieKeyHandler(isLast, isFirstRow, isGrid, onItemClick)
                composerImpl.e0(keyHandler)
            }
            val onKey = keyHandler as Function1<*, *>
            composerImpl.p(false)
            val cardModifier = androidx.compose.ui.input.key.a_2.b(modifier, onKey)
            val boxedProgress: Float? = progressFraction
            composerImpl.U(-291816957)
            val movieChanged = composerImpl.f(movie)
            val onLeft = this.onLeft
            val leftChanged = movieChanged or composerImpl.f(onLeft) or composerImpl.f(favoriteKey)
            val onRight = this.onRight
            val rightChanged = leftChanged or composerImpl.f(onRight)
            val focusedIndex = this.focusedIndex
            val stateChanged = rightChanged or composerImpl.f(focusedIndex) or composerImpl.h(callbacks)
            val favoriteIds = this.favoriteIds
            val playChanged = stateChanged or composerImpl.f(favoriteIds)
            var onPlay = composerImpl.K()
            if (playChanged || onPlay === empty) {
                // The play action captures the movie, both side callbacks, the favorite key,
                // callbacks, and the focusedIndex, favoriteIds and streams states.
                val action = MovieClickAction(
                    movie,
                    this.onLeft,
                    favoriteKey,
                    this.onRight,
                    this.callbacks,
                    focusedIndex,
                    favoriteIds,
                    this.streams
                )
                composerImpl.e0(action)
                onPlay = action
            }
            val playAction = onPlay as Function0<*>
            composerImpl.p(false)
            composerImpl.U(-291825861)
            val menuChanged = composerImpl.f(onLeft) or composerImpl.f(favoriteKey) or
                composerImpl.f(onRight) or composerImpl.f(movie)
            var onMenu = composerImpl.K()
            if (menuChanged || onMenu === empty) {
                // The menu action is MovieMenuAction with mode 1, built from onLeft, favoriteKey,
                // onRight and the movie. It is rebuilt when any of those four changes.
                val action = MovieMenuAction(onLeft, favoriteKey, onRight, movie, 1)
                composerImpl.e0(action)
                onMenu = action
            }
            val menuAction = onMenu as Function0<*>
            composerImpl.p(false)
            // The poster is drawn at 140 by 205 with the progress boxed as Float?. playAction and
            // menuAction are the two lambdas just before the composer.
            MediaCards.PosterCard(
                name,
                posterUrl,
                rating,
                null,
                true,
                watched,
                boxedProgress,
                widthDp,
                heightDp,
                cardModifier,
                null,
                playAction,
                menuAction,
                composerImpl,
                113270784,
                0,
                1032
            )
            composerImpl.p(false)
        }
        return Unit
    }
}
