/*
 * Groups movies by category id for Grouping operations like eachCount; null ids fall into the same
 * group as empty ids.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.VodMovie

internal class FetchMovieCategoryGrouping(
    private val source: Iterable<VodMovie>
) : Grouping<VodMovie, String> {
    override fun sourceIterator(): Iterator<VodMovie> = source.iterator()
    override fun keyOf(element: VodMovie): String = element.categoryId ?: ""
}
