/*
 * Keys each series by category id for Grouping calls like eachCount; a null id shares the empty
 * id's group.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.SeriesItem

internal class SeriesCategoryGrouping(
    private val source: Iterable<SeriesItem>
) : Grouping<SeriesItem, String> {
    override fun sourceIterator(): Iterator<SeriesItem> = source.iterator()
    override fun keyOf(element: SeriesItem): String = element.categoryId ?: ""
}
