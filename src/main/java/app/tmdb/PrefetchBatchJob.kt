/*
 * Launches one image prefetch per distinct title, up to 18, all sharing one Coil image loader. It
 * suspends until every launched job finishes. Each job's own limiter permit bounds how many run at
 * once.
 */
package app.tmdb

import coil.Coil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class PrefetchBatchJob(
    private val scope: CoroutineScope,
    private val context: android.content.Context,
    private val titles: List<String>,
    private val force: Boolean
) {
    suspend fun run() {
        val imageLoader = Coil.imageLoader(context)
        titles
            .distinct()
            .take(18)
            .map { t ->
                scope.launch {
                    ImagePrefetchJob(t, force, imageLoader, context).run()
                }
            }.joinAll()
    }
}
