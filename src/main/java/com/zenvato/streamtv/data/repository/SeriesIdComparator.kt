/*
 * Wraps a base series order and, only on ties, puts the higher seriesIdInt first, so 9 precedes 4;
 * null counts as 0.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.SeriesItem

internal class SeriesIdComparator(
    private val base: Comparator<SeriesItem>
) : Comparator<SeriesItem> {
    override fun compare(a: SeriesItem, b: SeriesItem): Int {
        val primary = base.compare(a, b)
        if (primary != 0) return primary
        return compareValues(b.seriesIdInt ?: 0, a.seriesIdInt ?: 0)
    }
}
