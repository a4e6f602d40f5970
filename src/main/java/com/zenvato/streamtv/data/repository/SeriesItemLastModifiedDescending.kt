/*
 * Sorts series by lastModified parsed as a number, highest first; null or unparsable values count
 * as 0.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.SeriesItem

internal val seriesItemLastModifiedDescending: Comparator<SeriesItem> =
    compareByDescending { it.lastModified?.toLongOrNull() ?: 0L }
