/*
 * Loads channel, VOD and series categories from the repository in that fixed order, each only when
 * its matching state list is still empty. It runs on the caller's dispatcher.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository

internal class LoadStepsRunner(
    private val model: PlaylistRepository,
    private val channelsState: MutableState<List<Any?>>,
    private val moviesState: MutableState<List<Any?>>,
    private val seriesState: MutableState<List<Any?>>
) {
    /**
     * When all three lists already hold items, nothing is loaded.
     */
    suspend fun execute() {
        if (this.channelsState.value.isEmpty()) {
            this.model.loadCategories()
        }
        if (this.moviesState.value.isEmpty()) {
            this.model.loadVodCategories()
        }
        if (this.seriesState.value.isEmpty()) {
            this.model.loadSeriesCategories()
        }
    }
}
