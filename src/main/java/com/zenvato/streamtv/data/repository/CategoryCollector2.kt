/*
 * Forwards each emitted category list to the repository's registerCategories, so this collector
 * can be handed to a flow's collect call.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.Category
import kotlinx.coroutines.flow.FlowCollector

private class CategoryCollector2(
    private val repository: PlaylistRepository,
) : FlowCollector<List<Category>> {
    override suspend fun emit(value: List<Category>) {
        repository.registerCategories(value)
    }
}
