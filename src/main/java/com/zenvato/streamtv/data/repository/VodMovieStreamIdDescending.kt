/*
 * Adds a tie-breaker that orders equal movies by streamIdInt descending, treating null as 0.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.VodMovie

internal fun Comparator<VodMovie>.thenByDescendingStreamId(): Comparator<VodMovie> =
    thenByDescending { it.streamIdInt ?: 0 }
