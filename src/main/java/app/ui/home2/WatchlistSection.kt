/*
 * Renders the watchlist section when invoked, using the same steps as the favorites section but
 * with more inputs. Its header counts only watchlistMovies plus watchlistSeries. For example, 4
 * movies, 1 series and 10 history entries give (5), because the history and progress lists feed
 * the row and the change checks but not the count. The body is a MyListRow kept in the composer
 * and rebuilt only when a check reports a change or the stored value is Q.l_2.a.
 */
package app.ui.home2

import components.Headers
import i18n.JavaLanguageSupport
import model.HomeState
import ui.ComposeHelpers

/**
 * Every input is a read-only field. Implementing (A.c_2, Q.m_2, Int) -> Unit lets an instance be
 * passed straight in as that function.
 */
class WatchlistSection(
    val listState: A.H_2,
    val selectedItem: Q.c0_2<*>,
    val movieDetails: Q.c0_2<*>,
    val movieProgress: Q.c0_2<*>,
    val seriesDetails: Q.c0_2<*>,
    val focusedIndex: Q.c0_2<*>,
    val dialogVisible: Q.c0_2<*>,
    val previewItem: Q.c0_2<*>,
    val onMovieClick: Function1<*, *>,
    val onSeriesClick: Function1<*, *>,
    val rowFocus: h0.o_2,
    val headerFocus: h0.o_2,
    val firstItemFocus: h0.o_2,
    val lastItemFocus: h0.o_2,
    val movieFocus: h0.o_2,
    val seriesFocus: h0.o_2,
    val watchlistMovies: List<*>,
    val watchlistSeries: List<*>,
    val movieHistory: List<*>,
    val seriesHistory: List<*>,
    val watchProgress: List<*>,
    val homeState: HomeState,
    val scope: o4.B_2,
    val editMode: Boolean,
    val selectMode: Boolean,
    val moveMode: Boolean
) : (A.c_2, Q.m_2, Int) -> Unit {

    override fun invoke(itemScope: A.c_2, composer: Q.m_2, changed: Int) {
        // Bit 0x10 must be set and bit 0x01 clear for the masked value to equal 16. With that and
        // B() true, the section does nothing but call O().
        if ((changed and 0x11) == 16 && (composer as Q.q_2).B()) {
            (composer as Q.q_2).O()
        } else {
            val modifier = c0.l_2.a
            val measurePolicy = z.w_2.a(z.j.c, c0.b_2.m, composer, 0)
            val composerImpl = composer as Q.q_2
            val keyHash = composerImpl.P
            val localMap = composerImpl.m()
            val materialized = c0.a_2.d(composer, modifier)
            val nodeFactory = B0.j.b
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.h0()
            }
            Q.d_2.Z(composer, B0.j.f, measurePolicy)
            Q.d_2.Z(composer, B0.j.e, localMap)
            val setKeyHash = B0.j.g
            // setCompositeKeyHash is called only when O is true or the value from K() no longer
            // matches keyHash.
            if (composerImpl.O || composerImpl.K() != keyHash) {
                ComposeHelpers.setCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            Q.d_2.Z(composer, B0.j.d, materialized)
            val currentLanguage = JavaLanguageSupport.currentLanguage

            // Section title in French, English, Spanish, German, Italian and Arabic, with the item count
            Headers.Header(
                JavaLanguageSupport.localized(
                    "+ Ma Liste • À regarder (${watchlistMovies.size + watchlistSeries.size})",
                    "+ My List • Watchlist (${watchlistMovies.size + watchlistSeries.size})",
                    "+ Mi Lista • Para ver (${watchlistMovies.size + watchlistSeries.size})",
                    "+ Meine Liste • Merkliste (${watchlistMovies.size + watchlistSeries.size})",
                    "+ La Mia Lista • Da guardare (${watchlistMovies.size + watchlistSeries.size})",
                    "+ قائمتي • للمشاهدة (${watchlistMovies.size + watchlistSeries.size})"
                ),
                composer,
                0
            )

            z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 12f))

            val arrangement = z.g_2(16f)
            val horizontal = 32f
            val vertical = 10f
            // Horizontal padding is 32 on both sides and vertical padding 10 on both sides; items
            // are spaced 16 apart through arrangement.
            val contentPadding = z.d0_2(horizontal, vertical, horizontal, vertical)
            composerImpl.U(-1437495412)
            // The row content is cached and only rebuilt when one of its inputs changes
            val inputsChanged = composerImpl.h(watchlistMovies) or
                composerImpl.f(selectedItem) or
                composerImpl.f(movieDetails) or
                composerImpl.g(editMode) or
                composerImpl.g(selectMode) or
                composerImpl.h(watchlistSeries) or
                composerImpl.f(movieProgress) or
                composerImpl.h(homeState) or
                composerImpl.h(movieHistory) or
                composerImpl.h(seriesHistory) or
                composerImpl.g(moveMode) or
                composerImpl.h(watchProgress) or
                composerImpl.h(scope) or
                composerImpl.f(listState) or
                composerImpl.f(rowFocus) or
                composerImpl.f(onMovieClick) or
                composerImpl.f(seriesDetails) or
                composerImpl.f(onSeriesClick)
            var rowContent = composerImpl.K()
            if (inputsChanged || rowContent === Q.l_2.a) {
                // The argument order differs from this class's field order: headerFocus,
                // firstItemFocus and lastItemFocus come before rowFocus. Several arguments share
                // Q.c0_2<*> or h0.o_2, so a swap compiles without error.
                val newContent = MyListRow(
                    listState,
                    selectedItem,
                    movieDetails,
                    movieProgress,
                    focusedIndex,
                    dialogVisible,
                    previewItem,
                    seriesDetails,
                    onMovieClick,
                    onSeriesClick,
                    headerFocus,
                    firstItemFocus,
                    lastItemFocus,
                    rowFocus,
                    movieFocus,
                    seriesFocus,
                    watchlistMovies,
                    watchlistSeries,
                    movieHistory,
                    seriesHistory,
                    watchProgress,
                    homeState,
                    scope,
                    editMode,
                    selectMode,
                    moveMode
                )
                // Storing the new row and reassigning rowContent makes the fresh MyListRow, not
                // the value K() returned, the content used below.
                composerImpl.e0(newContent)
                rowContent = newContent
            }
            // This cast is valid only as long as each value stored through e0 here implements
            // (A.j) -> Unit.
            @Suppress("UNCHECKED_CAST")
            val content = rowContent as (A.j) -> Unit
            composerImpl.p(false)
            // H2.a_2.b gets the padding, the 16f arrangement and the cached row content. Every
            // other parameter is null or false.
            H2.a_2.b(null, null, contentPadding, false, arrangement, null, null, false, content, composer, 24960, 235)
            composerImpl.p(true)
        }
    }
}
