package app.ui3

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.PlaylistConfig

internal class ConfigSaveAction(
    private val model: PlaylistRepository,
    private val config: PlaylistConfig,
    private val onSaved: () -> Unit,
    private val savingState: MutableState<Boolean>
) {
    suspend fun execute() {
        // savingState is cleared and onSaved is called only if switchToPlaylist returns without
        // throwing.
        this.model.switchToPlaylist(this.config)
        this.savingState.value = false
        this.onSaved()
    }
}
