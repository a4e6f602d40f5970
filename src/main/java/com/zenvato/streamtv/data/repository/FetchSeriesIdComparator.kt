package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.SeriesItem

/** Higher series IDs first when the base comparator ties. */
internal class FetchSeriesIdComparator(
    private val base: Comparator<SeriesItem>
) : Comparator<SeriesItem> {
    override fun compare(a: SeriesItem, b: SeriesItem): Int {
        val primary = base.compare(a, b)
        if (primary != 0) return primary
        // Ties fall back to seriesIdInt descending, with a missing id as 0, so equal timestamps
        // still order deterministically.
        return compareValues(b.seriesIdInt ?: 0, a.seriesIdInt ?: 0)
    }
}
