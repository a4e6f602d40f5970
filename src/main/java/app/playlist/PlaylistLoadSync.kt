/*
 * Switches the repository to the given playlist config, waits 80 ms, clears the pending
 * profile-switch target, then runs the callback on the main dispatcher.
 */
package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class PlaylistLoadSync(private val owner: PlaylistRepository, private val config: PlaylistConfig, private val block: () -> Unit) {
    suspend operator fun invoke() {
        owner.switchToPlaylist(config)
        delay(80L)
        owner.switchingProfileTarget.value = null
        withContext(Dispatchers.Main) { block() }
    }
}
