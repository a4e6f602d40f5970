/*
 * Orders series newest lastModified first; null or non-numeric values compare as 0, below any
 * positive timestamp.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.SeriesItem

internal class SeriesLastModifiedComparator : Comparator<SeriesItem> {
    override fun compare(a: SeriesItem, b: SeriesItem): Int =
        compareValues(
            b.lastModified?.toLongOrNull() ?: 0L,
            a.lastModified?.toLongOrNull() ?: 0L
        )
}
