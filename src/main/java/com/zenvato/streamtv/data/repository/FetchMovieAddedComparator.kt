/*
 * Sorts movies by numeric added value, descending; null or unparsable values count as 0, below any
 * positive value.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.VodMovie

/** Added timestamp, newest first. */
internal class FetchMovieAddedComparator : Comparator<VodMovie> {
    override fun compare(a: VodMovie, b: VodMovie): Int =
        compareValues(
            b.added?.toLongOrNull() ?: 0L,
            a.added?.toLongOrNull() ?: 0L
        )
}
