/*
 * Builds the list of archive-capable items and publishes it to activeCategoryFlow after
 * filterAndGroupItems groups it. A non-empty cachedPlaylists is used as it is. Otherwise channels
 * are used, or a live-stream API fetch when channels are empty. Items in hidden categories are
 * dropped, and the result is cached for later calls.
 */
package app.playlist

import com.zenvato.streamtv.data.model.MediaItem

class ArchiveItemsLoader(private val repository: PlaylistRepository) {
    suspend fun load(): List<MediaItem> {
        val sourceItems = if (repository.cachedPlaylists != null && repository.cachedPlaylists!!.isNotEmpty()) {
            repository.cachedPlaylists!!
        } else {
            val hiddenIds = repository.hiddenCategoryIds.value
            val rawList = if (repository.channels.value.isNotEmpty()) repository.channels.value else (repository.api.getLiveStreams(repository.serverUrl, repository.username, repository.password, null).getOrNull() ?: emptyList())
            
            val visible = if (hiddenIds.isNotEmpty()) {
                // Items with a null or blank category stay visible even when categories are
                // hidden.
                rawList.filter { it.categoryId == null || it.categoryId.isBlank() || !hiddenIds.contains(it.categoryId) }
            } else rawList
            
            // distinctBy keeps the first item for each id.
            val archived = visible.filter { it.hasArchive }.distinctBy { it.id }
            if (archived.isNotEmpty()) {
                repository.cachedPlaylists = archived
            } else if (repository.cachedPlaylists == null) {
                // Fall back to the archived items already held in the item cache
                val fromCache = repository.mediaItemCache.values.filter { it.hasArchive }.let {
                    if (hiddenIds.isNotEmpty()) it.filter { item -> !hiddenIds.contains(item.categoryId ?: "") } else it
                }.distinctBy { it.id }
                if (fromCache.isNotEmpty()) {
                    repository.cachedPlaylists = fromCache
                }
            }
            repository.cachedPlaylists ?: archived
        }
        
        val results = PlaylistRepository.filterAndGroupItems(repository, sourceItems)
        repository.activeCategoryFlow.value = results
        return results
    }
}
