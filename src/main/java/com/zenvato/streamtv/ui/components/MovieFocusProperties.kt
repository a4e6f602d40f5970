/*
 * Focus-property block for a movie card that stops D-pad movement past the edges of its row: down
 * when movies are the last section, left at column 0, and right at the last index of
 * filteredMovies.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.VodMovie

private class MovieFocusProperties(
    private val isMoviesLast: Boolean,
    private val colIdx: Int,
    private val filteredMovies: List<VodMovie>,
) : (FocusProperties) -> Unit {

    override fun invoke(p: FocusProperties) {
        if (isMoviesLast) p.down = FocusRequester.Cancel
        if (colIdx == 0) p.left = FocusRequester.Cancel
        if (colIdx == filteredMovies.lastIndex) p.right = FocusRequester.Cancel
    }
}
