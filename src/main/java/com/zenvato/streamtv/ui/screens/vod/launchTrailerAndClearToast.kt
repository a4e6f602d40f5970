package com.zenvato.streamtv.ui.screens.vod

internal suspend fun launchTrailerAndClearToast(
    context: android.content.Context,
    repository: com.zenvato.streamtv.data.repository.PlaylistRepository,
    movie: com.zenvato.streamtv.data.model.VodMovie,
    youtubeTrailerRaw: String,
    trailerToast: androidx.compose.runtime.MutableState<String?>,
) {
    // The toast is cleared only after the launch call returns, so it stays visible while the
    // trailer is opening.
    launchNativeYouTubeTrailer(context, repository, movie.name, youtubeTrailerRaw)
    trailerToast.value = null
}
