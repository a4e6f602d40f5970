/*
 * Groups series by category id for Grouping operations like fold; a null id joins the group of
 * empty ids.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.SeriesItem

internal class FetchSeriesCategoryGrouping(
    private val source: Iterable<SeriesItem>
) : Grouping<SeriesItem, String> {
    override fun sourceIterator(): Iterator<SeriesItem> = source.iterator()
    override fun keyOf(element: SeriesItem): String = element.categoryId ?: ""
}
