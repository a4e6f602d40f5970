/*
 * Renders the favorites section when invoked: it prepares layout state on the composer and shows a
 * header whose count is favorite movies plus favorite series. It then passes H2.a_2.b a padded,
 * spaced body. That body is a WatchlistRow built from this object's fields and kept in the
 * composer. A new one is built only when an input check reports a change or the stored value is
 * Q.l_2.a. For example, 3 favorite movies and 2 favorite series give a header ending in (5).
 */
package app.ui.home2

import components.Headers
import i18n.JavaLanguageSupport
import model.HomeState
import ui.ComposeHelpers

/**
 * Holds every input as a read-only field and implements (A.c_2, Q.m_2, Int) -> Unit, so an
 * instance can be handed over directly as that function.
 */
class FavoritesSection2(
    val listState: A.H_2,
    val movieDetails: Q.c0_2<*>,
    val selectedItem: Q.c0_2<*>,
    val movieProgress: Q.c0_2<*>,
    val seriesDetails: Q.c0_2<*>,
    val focusedIndex: Q.c0_2<*>,
    val dialogVisible: Q.c0_2<*>,
    val previewItem: Q.c0_2<*>,
    val onMovieClick: Function1<*, *>,
    val onSeriesClick: Function1<*, *>,
    val firstItemFocus: h0.o_2,
    val rowFocus: h0.o_2,
    val headerFocus: h0.o_2,
    val favoriteMovies: List<*>,
    val favoriteSeries: List<*>,
    val homeState: HomeState,
    val scope: o4.B_2,
    val editMode: Boolean,
    val selectMode: Boolean,
    val moveMode: Boolean
) : (A.c_2, Q.m_2, Int) -> Unit {

    override fun invoke(itemScope: A.c_2, composer: Q.m_2, changed: Int) {
        // The mask 0x11 keeps bits 0x10 and 0x01, and the result equals 16 only when 0x10 is set
        // and 0x01 is clear. Only then is B() consulted, and if it returns true, a single O() call
        // replaces all of the section's work.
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
            // setCompositeKeyHash runs only when O is true or K() differs from keyHash, so an
            // unchanged hash is not written again.
            if (composerImpl.O || composerImpl.K() != keyHash) {
                ComposeHelpers.setCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            Q.d_2.Z(composer, B0.j.d, materialized)
            val currentLanguage = JavaLanguageSupport.currentLanguage

            // Section title in French, English, Spanish, German, Italian and Arabic, with the item count
            Headers.Header(
                JavaLanguageSupport.localized(
                    "\u2605 Mes Films & S\u00e9ries Favoris (${favoriteMovies.size + favoriteSeries.size})",
                    "\u2605 My Favorite Movies & Series (${favoriteMovies.size + favoriteSeries.size})",
                    "\u2605 Mis Películas y Series Favoritas (${favoriteMovies.size + favoriteSeries.size})",
                    "\u2605 Meine Lieblingsfilme & -serien (${favoriteMovies.size + favoriteSeries.size})",
                    "\u2605 I Miei Film e Serie Preferiti (${favoriteMovies.size + favoriteSeries.size})",
                    "\u2605 أفلامي ومسلسلاتي المفضلة (${favoriteMovies.size + favoriteSeries.size})"
                ),
                composer,
                0
            )

            z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 12f))

            val arrangement = z.g_2(16f)
            val horizontal = 32f
            val vertical = 10f
            // Padding gets 32 in the first and third slots and 10 in the second and fourth, while
            // arrangement spaces items by 16.
            val contentPadding = z.d0_2(horizontal, vertical, horizontal, vertical)
            composerImpl.U(-1437164494)
            // The row content is cached and only rebuilt when one of its inputs changes
            val inputsChanged = composerImpl.g(editMode) or
                composerImpl.g(selectMode) or
                composerImpl.g(moveMode) or
                composerImpl.h(favoriteMovies) or
                composerImpl.f(movieDetails) or
                composerImpl.f(selectedItem) or
                composerImpl.f(movieProgress) or
                composerImpl.h(homeState) or
                composerImpl.h(scope) or
                composerImpl.f(listState) or
                composerImpl.f(firstItemFocus) or
                composerImpl.f(onMovieClick) or
                composerImpl.h(favoriteSeries) or
                composerImpl.f(seriesDetails) or
                composerImpl.f(onSeriesClick)
            var rowContent = composerImpl.K()
            if (inputsChanged || rowContent === Q.l_2.a) {
                // The arguments follow WatchlistRow's parameter order, not this class's field
                // order: seriesDetails comes after previewItem, and rowFocus and headerFocus come
                // before firstItemFocus. Many parameters share Q.c0_2<*> or h0.o_2, so a swap
                // still compiles.
                val newContent = WatchlistRow(
                    listState,
                    movieDetails,
                    selectedItem,
                    movieProgress,
                    focusedIndex,
                    dialogVisible,
                    previewItem,
                    seriesDetails,
                    onMovieClick,
                    onSeriesClick,
                    rowFocus,
                    headerFocus,
                    firstItemFocus,
                    favoriteMovies,
                    favoriteSeries,
                    homeState,
                    scope,
                    editMode,
                    selectMode,
                    moveMode
                )
                // The local is reassigned as well, so the freshly built instance, not the value
                // read from K(), reaches H2.a_2.b below.
                composerImpl.e0(newContent)
                rowContent = newContent
            }
            // The cast holds only while every value stored here through e0 is a WatchlistRow,
            // which implements (A.j) -> Unit.
            @Suppress("UNCHECKED_CAST")
            val content = rowContent as (A.j) -> Unit
            composerImpl.p(false)
            H2.a_2.b(null, null, contentPadding, false, arrangement, null, null, false, content, composer, 24960, 235)
            composerImpl.p(true)
        }
    }
}
