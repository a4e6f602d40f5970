/*
 * Sorts movies by added parsed as a number, highest first; null or unparsable values count as 0.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.VodMovie

internal val vodMovieAddedDescending: Comparator<VodMovie> =
    compareByDescending { it.added?.toLongOrNull() ?: 0L }
