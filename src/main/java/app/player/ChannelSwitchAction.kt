/*
 * Handles the choice of a category. The recordings category is allowed only for premium or beta
 * users, and choosing it stops the player. Any other category is stored in the logo cache. If it
 * differs from the one already selected, the pending and EPG item state is cleared. Loading is
 * then turned on and the rest of the work goes to FavoriteToggleEffect in a coroutine.
 */
package app.player

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.exoplayer.ExoPlayer
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChannelSwitchAction(
    private val category: Category,
    private val viewModel: PlaylistRepository,
    private val context: Context,
    private val scope: CoroutineScope,
    private val player: ExoPlayer,
    private val selectedCategoryId: MutableState<String?>,
    private val pendingState: MutableState<Any?>,
    private val loadingState: MutableState<Boolean>,
    private val sourceTag: String,
    private val isFullScreen: Boolean,
    private val onStart: FocusRequester,
    private val onEnd: FocusRequester,
    private val repository: FavoritesRepository,
    private val mediaItemState: MutableState<MediaItem?>
) : Function0<Unit> {
    override fun invoke() {
        // The recordings category never reaches the loading flag or the coroutine. Without premium
        // or beta access it shows a toast and changes no state.
        if (category.id == "CAT_DVR_RECORDINGS") {
            if (LicenseManager.isPremium().value || LicenseManager.isBetaFlavor()) {
                runCatching { player.stop() }
                viewModel.epgPrograms.set(null, true)
            } else {
                Toast.makeText(context, "👑 Enregistrements DVR réservés aux membres Premium", Toast.LENGTH_SHORT).show()
            }
        } else {
            // This is read before any state changes, so FavoriteToggleEffect learns whether the
            // category is new. Choosing the current id again keeps the pending and EPG state.
            val isDifferent = category.id != selectedCategoryId.value
            viewModel.logoCache.update(category.id)
            if (isDifferent) {
                pendingState.value = null
                viewModel.epgItems.update(null)
            }
            // Loading is turned on synchronously, before the coroutine starts, and this class
            // never turns it off.
            loadingState.value = true
            scope.launch {
                FavoriteToggleEffect(
                    isDifferent,
                    viewModel,
                    category,
                    sourceTag,
                    isFullScreen,
                    onStart,
                    onEnd,
                    repository,
                    mediaItemState
                ).invoke()
            }
        }
    }
}
