package app.playlist

/**
 * Only runs loadVodCategories, in the caller's context. Nothing else is reloaded here.
 */
suspend fun reloadPlaylistsContinuation(manager: PlaylistRepository) {
    manager.loadVodCategories()
}
