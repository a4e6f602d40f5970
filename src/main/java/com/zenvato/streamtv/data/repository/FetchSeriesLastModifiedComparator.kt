/*
 * Sorts series by lastModified parsed as Long, descending; null or unparsable values count as 0,
 * so "9" precedes "x".
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.SeriesItem

/** Last-modified, newest first. */
internal class FetchSeriesLastModifiedComparator : Comparator<SeriesItem> {
    override fun compare(a: SeriesItem, b: SeriesItem): Int =
        compareValues(
            b.lastModified?.toLongOrNull() ?: 0L,
            a.lastModified?.toLongOrNull() ?: 0L
        )
}
