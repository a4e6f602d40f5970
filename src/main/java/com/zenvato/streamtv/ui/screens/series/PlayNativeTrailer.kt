/*
 * Hands the series name and the raw trailer string to the VOD screen's YouTube trailer launcher.
 * It suspends until that launcher returns and does not touch any toast.
 */
package com.zenvato.streamtv.ui.screens.series

import android.content.Context
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.screens.vod.launchNativeYouTubeTrailer

private suspend fun playNativeTrailer(
    context: Context,
    repository: PlaylistRepository,
    series: SeriesItem,
    youtubeTrailerRaw: String,
) {
    launchNativeYouTubeTrailer(context, repository, series.name, youtubeTrailerRaw)
}
