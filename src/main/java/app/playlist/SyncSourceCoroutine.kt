package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class SyncSourceCoroutine(
        private val viewModel: AppRepository,
        private val config: PlaylistConfig,
        private val serverUrl: String,
        private val onLoaded: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        viewModel.clearState()
        // The commit runs on the repository scope, not on this coroutine, so a timeout here does
        // not cancel it.
        val job = viewModel.scope.launch(block = CommitSourceCoroutine(viewModel, config, serverUrl))
        // Wait at most 4 seconds for the source to be committed.
        withTimeoutOrNull(4000L, TimeoutAwaitCoroutine(job))
        // If the commit takes longer than 4 seconds, the wait ends and these steps still run.
        viewModel._activeProfileState.value = null
        withContext(Dispatchers.Main) { onLoaded() }
    }
}
