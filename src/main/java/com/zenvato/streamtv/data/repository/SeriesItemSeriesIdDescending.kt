/*
 * Adds a tie-breaker that orders equal series by seriesIdInt descending, treating null as 0.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.SeriesItem

internal fun Comparator<SeriesItem>.thenByDescendingSeriesId(): Comparator<SeriesItem> =
    thenByDescending { it.seriesIdInt ?: 0 }
