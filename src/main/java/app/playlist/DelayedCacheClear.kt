/*
 * After a 150 ms suspension, clears the repository's playlist data.
 */
package app.playlist

import kotlinx.coroutines.delay

private class DelayedCacheClear(private val owner: PlaylistRepository) {
    suspend operator fun invoke() {
        delay(150L)
        owner.clearPlaylistData()
    }
}
