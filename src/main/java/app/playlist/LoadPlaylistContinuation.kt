/*
 * A suspending call that invokes the repository's connect with all four arguments null.
 */
package app.playlist

private class LoadPlaylistContinuation(private val owner: PlaylistRepository) {
    suspend operator fun invoke() = owner.connect(null, null, null, null)
}
