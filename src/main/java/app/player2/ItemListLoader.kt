/*
 * Publishes the loaded list into the produce-state scope. It sets an empty list when cancelled or
 * told to skip, and otherwise the result of loadItemsJob run on the Default dispatcher.
 */
package app.player2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import app.playlist.PlaylistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun itemListLoader(result: ProduceStateScope<List<Any?>>, isCancelled: Boolean, skipLoad: Boolean, resolver: PlaylistRepository, listState: MutableState<List<Any?>>) {
    result.value = if (isCancelled || skipLoad) emptyList<Any?>() else withContext(Dispatchers.Default) { loadItemsJob(resolver, listState) }
}
