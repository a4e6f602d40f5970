/*
 * Opens the detail view for a tapped grid card. It finds the matching SeriesItem for kind 0, or
 * VodMovie for any other kind, by id. It then records the pick with AnalyticsTracker, using a grid
 * source prefix and the repository's last-focused id. Finally it publishes the item to the
 * matching detail state, and a card with no match changes nothing.
 */
package app.series

import app.playlist.PlaylistRepository
import app.ui3.AnalyticsTracker
import app.ui3.CinemaCardItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

internal class SelectGridItemCallback(
    private val kind: Int,
    private val nativeGridSeriesState: List<*>,
    private val viewModel: PlaylistRepository
) : (CinemaCardItem) -> Unit {
    override fun invoke(ci: CinemaCardItem) {
        when (kind) {
            0 -> {
                (nativeGridSeriesState.find { (it as SeriesItem).id == ci.id } as SeriesItem?)?.let {
                    AnalyticsTracker.track(id = it.id, source = "ser_grid_", cache = viewModel.lastFocusedSeriesId)
                    // Tracking runs before the detail state is set, so the tracker sees the pick
                    // first.
                    viewModel.activeSeriesDetail.value = it
                }
            }

            else -> {
                (nativeGridSeriesState.find { (it as VodMovie).id == ci.id } as VodMovie?)?.let {
                    AnalyticsTracker.track(id = it.id, source = "vod_grid_", cache = viewModel.lastFocusedMovieId)
                    viewModel.activeMovieDetail.value = it
                }
            }
        }
    }
}
