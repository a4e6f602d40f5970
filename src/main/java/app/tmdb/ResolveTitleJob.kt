/*
 * Runs the rating lookup for one title on MetadataLookup.backgroundScope and returns its result.
 */
package app.tmdb

import kotlinx.coroutines.withContext

class ResolveTitleJob(
    private val title: String
) {
    suspend fun run(): Int = withContext(MetadataLookup.backgroundScope) {
        PegiLookupJob(title).run()
    }
}
