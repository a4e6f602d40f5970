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

/**
 * Opens the trailer (a YouTube id or address) in whatever app takes it, with no toast of its own;
 * false when the id is blank or no app takes it (openTrailerInYouTube says so in its toast).
 */
internal suspend fun launchNativeYouTubeTrailer(
    context: android.content.Context,
    repository: com.zenvato.streamtv.data.repository.PlaylistRepository,
    title: String,
    youtubeTrailerRaw: String,
): Boolean {
    val raw = youtubeTrailerRaw.trim()
    if (raw.isEmpty()) return false
    val url = if (raw.contains("://")) raw else "https://www.youtube.com/watch?v=$raw"
    return runCatching {
        context.startActivity(
            android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }.isSuccess
}
