/*
 * Wraps the play action as a no-argument function whose invoke passes the captured repository,
 * movie, text, click handler and toast state unchanged to movieDetailPlayAction.
 */
package com.zenvato.streamtv.ui.screens.vod

class MovieDetailPlayLambda(
    private val repository: com.zenvato.streamtv.data.repository.PlaylistRepository,
    private val movie: com.zenvato.streamtv.data.model.VodMovie,
    private val text2: String,
    private val onClick: (String, String) -> Unit,
    private val trailerToast: androidx.compose.runtime.MutableState<String?>,
) : Function0<Unit> {
    override fun invoke() = movieDetailPlayAction(repository, movie, text2, onClick, trailerToast)
}
