package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.VodMovie

/** Higher stream IDs first when the base comparator ties. */
internal class FetchMovieStreamIdComparator(
    private val base: Comparator<VodMovie>
) : Comparator<VodMovie> {
    override fun compare(a: VodMovie, b: VodMovie): Int {
        val primary = base.compare(a, b)
        if (primary != 0) return primary
        // Only reached on a base tie; higher streamIdInt wins, and a null id counts as 0 and sorts
        // last.
        return compareValues(b.streamIdInt ?: 0, a.streamIdInt ?: 0)
    }
}
