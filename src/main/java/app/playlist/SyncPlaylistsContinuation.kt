package app.playlist

/**
 * Loads categories in the caller's coroutine context and does nothing else.
 */
suspend fun syncPlaylistsContinuation(manager: PlaylistRepository) {
    manager.loadCategories()
}
