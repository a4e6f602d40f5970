/*
 * Draws one related movie as a fixed 138 by 198 dp poster card. Its focus rules come from
 * configureRelatedMovieFocus, and a click makes the movie the repository's active detail through
 * SetActiveMovieDetail.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.unit.dp

/**
 * Poster card for one entry of the related movies row.
 */
@Composable
fun androidx.compose.foundation.lazy.LazyItemScope.RelatedMovieItem(
    index: Int,
    items: List<com.zenvato.streamtv.data.model.VodMovie>,
    relatedMovies: List<com.zenvato.streamtv.data.model.VodMovie>,
    repository: com.zenvato.streamtv.data.repository.PlaylistRepository,
) {
    // Throws if index is outside items; the same index is compared with relatedMovies.lastIndex
    // for focus.
    val movie = items[index]
    com.zenvato.streamtv.ui.components.TvPosterCard(
        title = movie.name,
        imageUrl = movie.posterUrl,
        rating = movie.rating,
        width = 138.dp,
        height = 198.dp,
        modifier = Modifier.focusProperties(
            remember<FocusProperties.() -> Unit>(index, relatedMovies) {
                {
                    // Remembered by index and relatedMovies, so the focus block is rebuilt only
                    // when either changes.
                    configureRelatedMovieFocus(index, relatedMovies)
                }
            },
        ),
        onClick = androidx.compose.runtime.remember(repository, movie) {
            // Keyed on repository and movie, so recompositions reuse the same click object.
            SetActiveMovieDetail(repository, movie)
        },
    )
}
