/*
 * Fills a lazy list scope with two runs of media cards, movies first and then series. Each run
 * goes through one d0 call that gets the list size, key and content-type lambdas built over that
 * list, and a MediaCardContent wrapped by Y.b_2. Both runs share the same focus fields, scope,
 * list state and dialog and preview holders.
 */
package app.ui.home2

import cards.MediaCardContent
import lists.IndexedLambdas
import model.HomeState
import ui.ListLambdas
import ui.RowLambdas

class WatchlistRow(
    val listState: A.H_2,
    val movieDetails: Q.c0_2<*>,
    val selectedItem: Q.c0_2<*>,
    val movieProgress: Q.c0_2<*>,
    val focusedIndex: Q.c0_2<*>,
    val dialogVisible: Q.c0_2<*>,
    val previewItem: Q.c0_2<*>,
    val seriesDetails: Q.c0_2<*>,
    val onMovieClick: Function1<*, *>,
    val onSeriesClick: Function1<*, *>,
    val rowFocus: h0.o_2,
    val headerFocus: h0.o_2,
    val firstItemFocus: h0.o_2,
    val movies: List<*>,
    val series: List<*>,
    val homeState: HomeState,
    val scope: o4.B_2,
    val editMode: Boolean,
    val selectMode: Boolean,
    val moveMode: Boolean
) : (A.j) -> Unit {

    override fun invoke(lazyListScope: A.j) {
        // Any one of the three modes puts every card of both runs into action mode. For example,
        // selectMode true with the other two false still gives true.
        val inActionMode = editMode || selectMode || moveMode

        val movieKeySource = RowLambdas(19)
        val movieCount = movies.size
        val movieKeys = IndexedLambdas(movieKeySource, movies, 21)
        val movieContentTypes = ListLambdas(movies, 25)
        val movieContent = MediaCardContent(
            movies,
            inActionMode,
            homeState,
            rowFocus,
            headerFocus,
            scope,
            listState,
            firstItemFocus,
            onMovieClick,
            movieDetails,
            selectedItem,
            movieProgress,
            focusedIndex,
            dialogVisible,
            previewItem
        )
        // The count is movies.size, so an empty movie list adds no items and the series run opens
        // the row.
        lazyListScope.d0(movieCount, movieKeys, movieContentTypes, Y.b_2(-1091073711, movieContent, true))

        val seriesKeySource = RowLambdas(20)
        val seriesCount = series.size
        val seriesKeys = IndexedLambdas(seriesKeySource, series, 22)
        val seriesContentTypes = ListLambdas(series, 26)
        // This call differs in shape from the movie call. It also passes the movie list, puts
        // homeState ninth and omits movieProgress, so match it to the constructor it resolves to
        // rather than to the call above.
        val seriesContent = MediaCardContent(
            series,
            inActionMode,
            movies,
            rowFocus,
            headerFocus,
            scope,
            listState,
            firstItemFocus,
            homeState,
            onSeriesClick,
            seriesDetails,
            selectedItem,
            focusedIndex,
            dialogVisible,
            previewItem
        )
        lazyListScope.d0(seriesCount, seriesKeys, seriesContentTypes, Y.b_2(-1091073711, seriesContent, true))
    }
}
