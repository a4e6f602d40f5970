/*
 * Fills a movie LazyRow. invoke passes the movie count, key and content-type lambdas, and a
 * MovieRowContent wrapped by Y.b_2, to the scope's d0. The builder only stores its arguments and
 * forwards them. showTitle becomes isFirstRow and showFavorites becomes isGrid in the content, and
 * movies is given both as the indexed list and as the list whose lastIndex marks the last card.
 */
package app.download2

import Q.c0_2
import app.playlist.PlaylistRepository
import app.rows.ItemAnimationLambda
import app.ui3.CacheKeyMapper
import app.ui3.ListIndexLambda

class MovieRowBuilder(
    focusedIndex: c0_2,
    favoriteIds: c0_2,
    selectedId: c0_2,
    progressMap: c0_2,
    streams: c0_2,
    onItemClick: () -> Any?,
    onLeft: (Any?) -> Any?,
    onRight: (Any?) -> Any?,
    focusModifier: h0.o_2,
    hoverModifier: h0.o_2,
    movies: List<*>,
    callbacks: PlaylistRepository,
    showTitle: Boolean,
    showFavorites: Boolean
) : (Any?) -> Any? {
    val movies: List<*> = movies
    val showTitle: Boolean = showTitle
    val showFavorites: Boolean = showFavorites
    val callbacks: PlaylistRepository = callbacks
    val focusModifier: h0.o_2 = focusModifier
    val hoverModifier: h0.o_2 = hoverModifier
    val onItemClick: () -> Any? = onItemClick
    val onLeft: (Any?) -> Any? = onLeft
    val onRight: (Any?) -> Any? = onRight
    val focusedIndex: c0_2 = focusedIndex
    val favoriteIds: c0_2 = favoriteIds
    val selectedId: c0_2 = selectedId
    val progressMap: c0_2 = progressMap
    val streams: c0_2 = streams

    override fun invoke(arg: Any?): Any? {
        // Content of the movie LazyRow
        val lazyListScope = arg as A.j
        val keyMapper = CacheKeyMapper(12)
        val movies = this.movies
        val movieCount = movies.size
        // The key lambda pairs a CacheKeyMapper and an ItemAnimationLambda built with the same 12,
        // and the content type uses ListIndexLambda with 16. ChannelRowLambda uses 11 and 15 for
        // channels.
        val contentKey = ItemAnimationLambda(keyMapper, movies, 12)
        val contentType = ListIndexLambda(movies, 16)
        // A new MovieRowContent is built on each invoke and captures the states themselves, not
        // their current values.
        val itemContent = MovieRowContent(
            movies = movies,
            isFirstRow = showTitle,
            isGrid = showFavorites,
            list = movies,
            callbacks = callbacks,
            focusModifier = focusModifier,
            hoverModifier = hoverModifier,
            onItemClick = onItemClick,
            onLeft = onLeft,
            onRight = onRight,
            focusedIndex = focusedIndex,
            favoriteIds = favoriteIds,
            selectedId = selectedId,
            progressMap = progressMap,
            streams = streams
        )
        lazyListScope.d0(movieCount, contentKey, contentType, Y.b_2(-1091073711, itemContent, true))
        return Unit
    }
}
