/*
 * Groups media items by category id through Kotlin's Grouping, so items with a null id share the
 * empty-string key.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.MediaItem

import kotlin.collections.Grouping

class MediaItemCategoryGrouping(private val items: Iterable<MediaItem>) : Grouping<MediaItem, String> {
    override fun sourceIterator(): Iterator<MediaItem> = items.iterator()
    override fun keyOf(element: MediaItem): String = element.categoryId ?: ""
}
