/*
 * When invoked, suspends while the repository runs its syncRemoteIfNeeded check.
 */
package app.playlist

private class RefreshCacheTask(private val owner: PlaylistRepository) {
    suspend operator fun invoke() {
        owner.syncRemoteIfNeeded()
    }
}
