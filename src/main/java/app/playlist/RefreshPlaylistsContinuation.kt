package app.playlist

/**
 * Calls loadCategories in the caller's coroutine context, with no dispatcher switch.
 */
suspend fun refreshPlaylistsContinuation(manager: PlaylistRepository) {
    manager.loadCategories()
}
