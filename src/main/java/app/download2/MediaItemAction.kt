/*
 * A zero-argument action whose behavior depends on mode. Mode 0, from the first constructor,
 * builds a Favorite for a live channel together with a ChannelPlayAction and a
 * ChannelRepositoryAction for it, and stores the Favorite in state. Modes 1 and 2, from the second
 * constructor, remove a movie or a series through callbacks from favorites and from history. Each
 * removal happens only when that list holds an entry with the same id.
 */
package app.download2

import Q.c0_2
import app.playlist.PlaylistRepository
import app.ui3.Favorite
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

class MediaItemAction : () -> Any? {
    val mode: Int
    val item: Any?
    val target: Any?
    val callbacks: PlaylistRepository
    /**
     * In mode 0 this is the menu state that receives the Favorite, and target holds
     * onChannelClick. In the other modes this holds the favorites list, and target is the history
     * state.
     */
    val state: c0_2

    constructor(item: MediaItem, onChannelClick: Function2<*, *, *>, callbacks: PlaylistRepository, menuState: c0_2) {
        mode = 0
        this.item = item
        target = onChannelClick
        this.callbacks = callbacks
        state = menuState
    }

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val our = item as MediaItem
                val favorite = Favorite(
                    our.id,
                    our.name,
                    "Chaîne en direct • ${our.currentProgram ?: "Live TV"}",
                    our.iconUrl,
                    ChannelPlayAction(target as Function2<*, *, *>, our, 0),
                    ChannelRepositoryAction(callbacks, our, 0)
                )
                state.setValue(favorite)
                return Unit
            }
            1 -> {
                val favorites = state.getValue() as List<*>
                val movie = item as VodMovie
                val callbacks = this.callbacks
                // Elements are cast to VodMovie while matching by id, so a favorites list holding
                // other types throws before any removal.
                if (favorites.any { (it as VodMovie).id == movie.id }) {
                    callbacks.removeFavoriteMovie(movie)
                }
                val history = (target as c0_2).getValue() as List<*>
                if (history.any { (it as VodMovie).id == movie.id }) {
                    callbacks.removeHistoryMovie(movie)
                }
                return Unit
            }
            else -> {
                val favorites = state.getValue() as List<*>
                val series = item as SeriesItem
                val callbacks = this.callbacks
                if (favorites.any { (it as SeriesItem).id == series.id }) {
                    callbacks.removeFavoriteSeries(series)
                }
                val history = (target as c0_2).getValue() as List<*>
                if (history.any { (it as SeriesItem).id == series.id }) {
                    callbacks.removeHistorySeries(series)
                }
                return Unit
            }
        }
    }

    constructor(callbacks: PlaylistRepository, item: Any?, favorites: c0_2, history: c0_2, mode: Int) {
        this.mode = mode
        this.callbacks = callbacks
        this.item = item
        state = favorites
        target = history
    }
}
