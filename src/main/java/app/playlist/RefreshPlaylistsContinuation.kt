package app.playlist

/**
 * Calls loadContent in the caller's coroutine context, with no dispatcher switch.
 */
suspend fun refreshPlaylistsContinuation(manager: PlaylistRepository) {
    manager.loadContent()
}
