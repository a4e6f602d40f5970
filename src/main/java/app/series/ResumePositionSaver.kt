/*
 * Runs when state.b() is true: it reports a focus event for the item id. Kind 0 pairs the
 * "ser_resume_" prefix with pinnedItems, and any other kind pairs "vod_resume_" with
 * favoritesState.
 */
package app.series

import app.playlist.PlaylistRepository
import app.ui3.AnalyticsTracker
import com.zenvato.streamtv.data.model.ResumeWatchItem

class ResumePositionSaver(private val repository: PlaylistRepository, private val item: ResumeWatchItem, private val kind: Int) :
    Function1<h0.r_2, Unit> {
    override fun invoke(state: h0.r_2) {
        when (kind) {
            0 -> { if (state.b()) AnalyticsTracker.trackFocus("ser_resume_", item.id, repository.pinnedItems) }
            else -> { if (state.b()) AnalyticsTracker.trackFocus("vod_resume_", item.id, repository.favoritesState) }
        }
    }
}
