/*
 * Forwards loading of one category's channels to the repository's loadChannels.
 */
package app.playlist

internal class LoadCategory(
    private val repository: PlaylistRepository,
    private val categoryId: String,
) {
    suspend operator fun invoke() {
        repository.loadChannels(categoryId)
    }
}
