package app.playlist

/**
 * Only runs syncVodCategories, in the caller's context. Nothing else is reloaded here.
 */
suspend fun reloadPlaylistsContinuation(manager: PlaylistRepository) {
    manager.syncVodCategories()
}
