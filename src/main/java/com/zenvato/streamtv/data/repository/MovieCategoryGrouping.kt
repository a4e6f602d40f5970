/*
 * Keys each movie by category id for Grouping calls like eachCount; null ids join empty ids.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.VodMovie

internal class MovieCategoryGrouping(
    private val source: Iterable<VodMovie>
) : Grouping<VodMovie, String> {
    override fun sourceIterator(): Iterator<VodMovie> = source.iterator()
    override fun keyOf(element: VodMovie): String = element.categoryId ?: ""
}
