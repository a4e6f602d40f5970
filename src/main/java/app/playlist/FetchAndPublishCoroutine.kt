/*
 * Clears playlist data, connects with the given credentials and a null fourth argument, then
 * clears the profile-switch target. After that it runs onLoaded on the main dispatcher and calls
 * refreshAll(false), so the callback finishes before the refresh begins.
 */
package app.playlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchAndPublishCoroutine(
        private val viewModel: AppRepository,
        private val serverUrl: String,
        private val username: String,
        private val password: String,
        private val onLoaded: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        viewModel.clearPlaylistData()
        viewModel.connect(serverUrl, username, password, null)
        viewModel.switchingProfileTarget.value = null
        withContext(Dispatchers.Main) {
            onLoaded()
        }
        viewModel.refreshAll(false)
    }
}
