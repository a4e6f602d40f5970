package app.ui.home2

import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

// Movie card click: run the pre-open callback, record the movie id, then open the movie.
fun movieClickHandler(
    onBeforeOpen: () -> Unit,
    playlistRepository: PlaylistRepository,
    onMovieClick: (VodMovie) -> Unit,
): (VodMovie) -> Unit = { movie ->
    onBeforeOpen()
    playlistRepository.lastOpenedMovie.set(movie.id)
    onMovieClick(movie)
}

// Series card click: run the pre-open callback, record the series id, then open the series.
fun seriesClickHandler(
    onBeforeOpen: () -> Unit,
    playlistRepository: PlaylistRepository,
    onSeriesClick: (SeriesItem) -> Unit,
): (SeriesItem) -> Unit = { series ->
    onBeforeOpen()
    playlistRepository.lastOpenedSeries.set(series.id)
    onSeriesClick(series)
}
