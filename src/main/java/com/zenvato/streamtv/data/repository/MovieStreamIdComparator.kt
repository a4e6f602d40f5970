/*
 * Wraps a base movie order and, only when it returns 0, puts the higher streamIdInt first; null
 * counts as 0.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.VodMovie

internal class MovieStreamIdComparator(
    private val base: Comparator<VodMovie>
) : Comparator<VodMovie> {
    override fun compare(a: VodMovie, b: VodMovie): Int {
        val primary = base.compare(a, b)
        if (primary != 0) return primary
        return compareValues(b.streamIdInt ?: 0, a.streamIdInt ?: 0)
    }
}
