/*
 * Launches the native YouTube trailer for a series, then hides the trailer toast.
 */
package com.zenvato.streamtv.ui.screens.series

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.screens.vod.launchNativeYouTubeTrailer

private suspend fun playTrailerAndClearToast(
    context: Context,
    repository: PlaylistRepository,
    series: SeriesItem,
    youtubeTrailerRaw: String,
    trailerToast: MutableState<String?>,
) {
    launchNativeYouTubeTrailer(context, repository, series.name, youtubeTrailerRaw)
    // This runs only after the launcher returns normally, so if the launcher throws, the toast
    // stays visible.
    trailerToast.value = null
}
