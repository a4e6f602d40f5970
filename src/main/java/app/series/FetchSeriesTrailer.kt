/*
 * Resolves a series trailer id and reports the outcome through two Compose states: the id itself,
 * or a passing not-found message in the loading state.
 */
package app.series

import androidx.compose.runtime.MutableState
import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.delay

private suspend fun fetchSeriesTrailer(repository: PlaylistRepository, seriesItem: SeriesItem, rawTrailer: String, loadingState: MutableState<String?>, trailerUrlState: MutableState<String?>) {
    // A failed lookup counts as no trailer, so the not-found message is shown.
    val foundId = runCatching { repository.resolveYoutubeTrailerId(seriesItem.name, rawTrailer) }.getOrNull()
    // The loading text is cleared before either outcome, so it never lingers beside a found id.
    loadingState.value = null
    // A blank id counts the same as none.
    if (!foundId.isNullOrBlank()) {
        trailerUrlState.value = foundId
    } else {
        loadingState.value = LanguageSupport.localizedText("Aucune bande-annonce trouvée", "No trailer found", "No trailer found", "No trailer found", "No trailer found", "No trailer found")
        // The message stays for 2.2 seconds, then clears.
        delay(2200)
        loadingState.value = null
    }
}
