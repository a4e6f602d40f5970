/*
 * Orders movies newest added first; added values that are null or not numeric are treated as 0.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.VodMovie

internal class MovieAddedComparator : Comparator<VodMovie> {
    override fun compare(a: VodMovie, b: VodMovie): Int =
        compareValues(
            b.added?.toLongOrNull() ?: 0L,
            a.added?.toLongOrNull() ?: 0L
        )
}
