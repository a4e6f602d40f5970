/*
 * Packs five click handlers into one function object: caseIndex picks the handler and the untyped
 * fields are cast to the types that handler needs, so a mismatched argument fails with a
 * ClassCastException only when invoked. Index 0 and 3 update repository category state and launch
 * background work, 1 and 2 hide the soft keyboard and open a movie or a series, and any other
 * index records a channel and its program before playing it.
 */
package app.ui3

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.launch

private class VodClickAction(val target: Any?, val value: Any?, val extra: Any?, val callback: Any?, val item: Any?, val caseIndex: Int): ()->Any? {
    override operator fun invoke(): Any? = when(caseIndex) {
        0 -> {
            val refreshedLoadingKey = target as app.playlist.PlaylistRepository
            val desiredSelectedCategoryId = value as String
            // A blank category id is replaced by the "__RECENT_ADDITIONS__" sentinel, and that
            // resolved id is what gets stored in both states and in preferences.
            val persistenceProfileId = desiredSelectedCategoryId.ifBlank { "__RECENT_ADDITIONS__" }

            refreshedLoadingKey.setLastRefreshTime(System.currentTimeMillis())
            refreshedLoadingKey.castState.value = persistenceProfileId
            refreshedLoadingKey.currentCategory.value = persistenceProfileId

            // Saved under a key that includes the profile id, so each profile keeps its own
            // default; with null prefs the write is skipped.
            refreshedLoadingKey.prefs?.edit()
                ?.putString("default_vod_cat_${refreshedLoadingKey.profileId}", persistenceProfileId)
                ?.apply()

            // launch returns immediately, so exportBackup and setReady(false) run without waiting
            // for ContentRefresher.
            refreshedLoadingKey.scope.launch {
                app.playlist.ContentRefresher(refreshedLoadingKey, persistenceProfileId)
            }
            refreshedLoadingKey.exportBackup()
            refreshedLoadingKey.setReady(false)

            val defaultVodCategorySubtitleLabel = extra as String
            val isDefaultVodCategoryPickerVisibleLocalMutableState = callback as MutableState<String>
            val requestFocusDefaultVodCategoryActionWrapper = item as MutableState<Boolean>
            isDefaultVodCategoryPickerVisibleLocalMutableState.value = "🎬 Catégorie VOD par défaut : $defaultVodCategorySubtitleLabel"
            requestFocusDefaultVodCategoryActionWrapper.value = false
        }
        1 -> {
            // Here and in case 2, a null controller or InputMethodManager is skipped, while extra
            // must be a non-null View whose window token is used.
            val keyboardController = target as SoftwareKeyboardController?
            val inputMethodManager = value as InputMethodManager?
            keyboardController?.hide()
            inputMethodManager?.hideSoftInputFromWindow((extra as View).windowToken, 0)
            val openSeriesItem = callback as (com.zenvato.streamtv.data.model.VodMovie) -> Unit
            val vodOpenMovieItem = item as com.zenvato.streamtv.data.model.VodMovie
            openSeriesItem(vodOpenMovieItem)
        }
        2 -> {
            val keyboardController = target as SoftwareKeyboardController?
            val inputMethodManager = value as InputMethodManager?
            keyboardController?.hide()
            inputMethodManager?.hideSoftInputFromWindow((extra as View).windowToken, 0)
            val seriesOpenEpisodeItem = callback as (com.zenvato.streamtv.data.model.SeriesItem) -> Unit
            val seriesOpenItem = item as com.zenvato.streamtv.data.model.SeriesItem
            seriesOpenEpisodeItem(seriesOpenItem)
        }
        3 -> {
            val liveTvRepo = target as app.playlist.PlaylistRepository
            val prefetchCat = value as com.zenvato.streamtv.data.model.Category
            liveTvRepo.selectedCategoryId.value = prefetchCat.id
            val epgMessage = callback as androidx.compose.runtime.MutableState<Any?>
            epgMessage.value = null
            val epgLoading = item as androidx.compose.runtime.MutableState<Any?>
            epgLoading.value = null
            val scope = extra as kotlinx.coroutines.CoroutineScope
            scope.launch {
                app.player.CategoryPrefetcher(liveTvRepo, prefetchCat)
            }
            // The explicit Unit makes this branch return Unit rather than the Job from launch.
            Unit
        }
        else -> {
            // Reached by every index other than 0 to 3; both states are written before playChannel
            // receives the channel's name and stream URL.
            val epgLoadingA = callback as androidx.compose.runtime.MutableState<com.zenvato.streamtv.data.model.MediaItem>
            val channel = target as com.zenvato.streamtv.data.model.MediaItem
            epgLoadingA.value = channel
            val epgCurrentA = item as androidx.compose.runtime.MutableState<com.zenvato.streamtv.data.model.ChannelEpgProgram?>
            epgCurrentA.value = value as com.zenvato.streamtv.data.model.ChannelEpgProgram?
            val playChannel = extra as (name: String, url: String) -> Unit
            playChannel(channel.name, channel.streamUrl)
        }
    }
}
