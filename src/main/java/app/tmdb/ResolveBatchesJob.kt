/*
 * Resolves ratings for up to 60 distinct trimmed titles that findTitleYear has no value for. It
 * launches them eight at a time and waits for each chunk before starting the next.
 */
package app.tmdb

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class ResolveBatchesJob(
    private val titles: List<String>,
    private val onFinished: (() -> Unit)?
) {
    suspend fun run(scope: CoroutineScope) {
        val missing = titles
            .map { it.trim() }
            .filter { it.length >= 2 && MetadataLookup.findTitleYear(it) == null }
            .distinct()
            .take(60)
            
        if (missing.isEmpty()) return
        
        missing.chunked(8).forEach { chunk ->
            chunk.map { title ->
                scope.launch(MetadataLookup.backgroundScope) { ResolveTitleJob(title).run() }
            }.joinAll()
            // This runs after every chunk, so 60 titles trigger it eight times: seven chunks of
            // eight, then one of four.
            onFinished?.invoke()
        }
    }
}
