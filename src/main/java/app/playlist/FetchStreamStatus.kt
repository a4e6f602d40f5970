package app.playlist

/**
 * Checks status with the stored server URL and credentials. Only a successful result updates
 * playbackErrorState.
 */
suspend fun fetchStreamStatus(manager: PlaylistRepository) {
    val result = manager.api.checkStatus(manager.serverUrl, manager.username, manager.password)
    if (result.isSuccess) {
        manager.playbackErrorState.update(result.getOrNull())
    }
}
