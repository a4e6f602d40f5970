/*
 * Packs five click or composition actions into one no-argument function object and picks the
 * behaviour by an integer kind that each public constructor fixes. Each constructor maps its typed
 * arguments into the same generic slots, so the meaning of context, first, second, store, output
 * and stateB differs per kind, and invoke casts them back. Kinds 0 and 1 work on downloads: kind 0
 * enqueues an episode, and kind 1 plays, shows or retries a download entry. Kinds 2 to 4 build a
 * Favorite card with click and long-click actions and publish it through an output state.
 */
package app.series

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.download.DownloadStatus
import app.download.VodDownloadItem
import app.download.VodDownloadManager
import app.download2.LiveChannelFavoriteAction
import app.download2.LiveChannelOpenAction
import app.download2.MediaItemAction
import app.download2.MovieOpenAction
import app.download2.SeriesOpenAction
import app.playlist.PlaylistRepository
import app.tmdb.TmdbMediaMeta
import app.ui3.Favorite
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import scrolling.FavoritesRepository

/** Download, movie, series and live channel actions, selected by [kind]. */
@Suppress("UNCHECKED_CAST")
internal class ContentActionLambda private constructor(
    private val kind: Int,
    private val seriesTitle: String,
    private val context: Any?,
    private val state: MutableState<Any?>,
    private val first: Any?,
    private val second: Any?,
    private val store: Any?,
    private val output: Any?,
    private val stateB: Any?
) : Function0<Unit> {

    /**
     * Live channel entry, kind 4, which lands in the else branch like any kind above 3. The slots
     * hold: context the channel, first the list state, second the repository, store the open
     * callback, output the card state and stateB the scroll offset state.
     */
    constructor(
        listState: FavoritesRepository,
        viewModel: PlaylistRepository,
        seriesTitle: String,
        item: MediaItem,
        state: MutableState<*>,
        offsetState: MutableState<*>,
        onOpen: Function2<*, *, *>,
        output: MutableState<*>
    ) : this(4, seriesTitle, item, state as MutableState<Any?>, listState, viewModel, onOpen, output, offsetState)

    /**
     * Downloads tab click, kind 1. The slots hold: first the selection callback, second the
     * download item, store the local movie list, output the repository and stateB the play
     * callback.
     */
    constructor(
        onSelect: Function1<*, *>,
        seriesTitle: String,
        item: VodDownloadItem,
        movies: List<*>,
        viewModel: PlaylistRepository,
        onPlay: Function1<*, *>,
        context: Context,
        state: MutableState<*>
    ) : this(1, seriesTitle, context, state as MutableState<Any?>, onSelect, item, movies, viewModel, onPlay)

    /**
     * Series entry, kind 3. The slots hold: context the repository, first onOpen, second onSelect,
     * store the series and stateB the favourite state.
     */
    constructor(
        series: SeriesItem,
        onOpen: Function1<*, *>,
        seriesTitle: String,
        onSelect: Function1<*, *>,
        viewModel: PlaylistRepository,
        state: MutableState<*>,
        favoriteState: MutableState<*>,
        output: MutableState<*>
    ) : this(3, seriesTitle, viewModel, state as MutableState<Any?>, onOpen, onSelect, series, output, favoriteState)

    /**
     * Movie entry, kind 2. Here the movie sits in first, onOpen in second, the repository in store
     * and onSelect in context.
     */
    constructor(
        movie: VodMovie,
        onOpen: Function1<*, *>,
        seriesTitle: String,
        onSelect: Function1<*, *>,
        viewModel: PlaylistRepository,
        state: MutableState<*>,
        favoriteState: MutableState<*>,
        output: MutableState<*>
    ) : this(2, seriesTitle, onSelect, state as MutableState<Any?>, movie, onOpen, viewModel, output, favoriteState)

    /**
     * Episode download, kind 0. The slots hold: context the Android context, first the stream URL,
     * second the episode, store the series, output the optional details and stateB the metadata
     * state.
     */
    constructor(
        seriesTitle: String,
        episode: SeriesEpisode,
        context: Context,
        streamUrl: String,
        series: SeriesItem,
        details: SeriesInfoDetails?,
        state: MutableState<*>,
        metaState: MutableState<*>
    ) : this(0, seriesTitle, context, state as MutableState<Any?>, streamUrl, episode, series, details, metaState)

    override fun invoke() {
        when (kind) {
            0 -> { // series episode download
                // Premium users and the beta flavour may download. Everyone else only gets the
                // message written to state, and nothing is enqueued.
                if (!LicenseManager.isPremium.value && !LicenseManager.isBetaFlavor) {
                    state.value = "👑 Téléchargement hors-ligne réservé aux membres Premium"
                } else {
                    val ep = second as SeriesEpisode
                    // Season and episode are zero-padded to two digits but never cut. Series
                    // "Show", season 1, episode 3 gives "Show - S01E03", while season 100 stays
                    // "S100".
                    val sx = ep.season.toString().padStart(2, '0')
                    val ex = ep.episodeNum.toString().padStart(2, '0')
                    val title = "$seriesTitle - S${sx}E$ex"
                    // The cover is the first non-blank value among the metadata poster, the series
                    // cover and the details cover. After those, the episode image is used as is,
                    // even if blank, and the empty string is used only when that image is null.
                    val coverUrl = (stateB as MutableState<TmdbMediaMeta?>).value?.posterUrl?.takeIf { it.isNotBlank() }
                        ?: (store as SeriesItem).coverUrl?.takeIf { it.isNotBlank() }
                        ?: (output as SeriesInfoDetails?)?.coverUrl?.takeIf { it.isNotBlank() }
                        ?: ep.info?.movieImage ?: ""
                    // The download is queued with isViaCdn set, and tagged with the series title,
                    // season and episode number.
                    val added = VodDownloadManager.enqueue(
                        context as Context, title, first as String,
                        coverUrl,
                        isViaCdn = true,
                        seriesTitle = seriesTitle,
                        season = ep.season,
                        episodeNum = ep.episodeNum
                    )
                    // A false result from enqueue is shown to the user as a low free space
                    // warning.
                    state.value = if (added) "⬇️ $title ajouté" else "⚠️ Espace libre insuffisant (< 1 Go)"
                }
            }
            1 -> { // downloads tab item click
                (first as (String) -> Unit)(seriesTitle)
                // Everything here runs after the selection callback has already received the
                // title, whatever the status. Statuses not listed below do nothing further.
                val item = second as VodDownloadItem
                when (item.status) {
                    // An active download is handed to state and is not played.
                    DownloadStatus.DOWNLOADING -> state.value = item
                    DownloadStatus.COMPLETED -> {
                        // A non-SMB download is matched against the local list first and then the
                        // repository movies, so a local entry wins when both match. A candidate
                        // matches on equal trimmed stream URLs, a check skipped when the item's
                        // URL is SMB, or on a case-insensitive name. With no match, a movie is
                        // built from the item, with a blank poster or rating turned into null.
                        val movie = if (!item.filePath.startsWith("smb://")) {
                            // find matching playlist entry by stream url or title
                            val movies = (store as List<VodMovie>) +
                                (output as PlaylistRepository).moviesEvents.state.value
                            movies.firstOrNull { candidate ->
                                (!item.streamUrl.startsWith("smb://") &&
                                    candidate.streamUrl.trim() == item.streamUrl.trim()) ||
                                    candidate.name.equals(item.title, ignoreCase = true)
                            } ?: VodMovie(
                                name = item.title,
                                posterUrl = item.posterUrl.ifBlank { null },
                                rating = item.rating.ifBlank { null },
                                streamUrl = item.streamUrl,
                                streamId = item.id
                            )
                        } else {
                            // SMB file: played from its path
                            VodMovie(
                                name = item.title,
                                posterUrl = item.posterUrl.ifBlank { null },
                                rating = item.rating.ifBlank { null },
                                categoryId = "",
                                streamUrl = item.filePath,
                                streamId = item.id
                            )
                        }
                        (stateB as (VodMovie) -> Unit)(movie)
                    }
                    DownloadStatus.WAITING, DownloadStatus.FAILED -> {
                        // Waiting and failed entries are both re-queued by id, and a short toast
                        // names the item.
                        VodDownloadManager.retry(context as Context, item.id)
                        Toast.makeText(
                            context, "🔄 Relance du téléchargement : " + item.title, Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            2 -> { // movie entry
                val movie = first as VodMovie
                // A missing movie rating shows as 8.0 in the subtitle; the series branch uses 8.2.
                val subtitle = "Film • Note IMDb " + (movie.rating ?: "8.0")
                val onClick = MovieOpenAction(second as Function1<*, *>, seriesTitle, context as Function1<*, *>, movie, 0)
                // The long-click action receives the repository, the movie, the shared state, the
                // favourite state and the integer 1; the series branch passes 2 instead.
                val onLongClick = MediaItemAction(store as PlaylistRepository, movie, state, stateB as MutableState<*>, 1)
                (output as MutableState<Any?>).value =
                    Favorite(movie.id, movie.name, subtitle, movie.posterUrl, onClick, onLongClick)
            }
            3 -> { // series entry
                val item = store as SeriesItem
                val subtitle = "Série • Note IMDb " + (item.rating ?: "8.2")
                val onClick = SeriesOpenAction(first as Function1<*, *>, seriesTitle, second as Function1<*, *>, item, 0)
                val onLongClick = MediaItemAction(context as PlaylistRepository, item, state, stateB as MutableState<*>, 2)
                (output as MutableState<Any?>).value =
                    Favorite(item.id, item.name, subtitle, item.coverUrl, onClick, onLongClick)
            }
            else -> { // live channel entry
                // Every time the card is built, the current list index and scroll offset are
                // copied into state and stateB, overwriting any saved position.
                val listState = first as FavoritesRepository
                // remember the list position
                state.value = listState.scrollPosition.index.intValue
                (stateB as MutableState<Any?>).value = listState.scrollPosition.scrollOffset.intValue
                val viewModel = second as PlaylistRepository
                // Each invocation passes the title to adultNameFilter.record and the channel id to
                // authCache.remember before the card is built.
                viewModel.adultNameFilter.record(seriesTitle)
                val channel = context as MediaItem
                viewModel.authCache.remember(channel.id)
                // A channel without a current programme falls back to a generic live channel
                // subtitle.
                val subtitle = channel.currentProgram ?: "Chaîne en direct"
                val onClick = LiveChannelOpenAction(store as Function2<*, *, *>, channel, 2)
                val onLongClick = LiveChannelFavoriteAction(viewModel, channel, 1)
                (output as MutableState<Any?>).value =
                    Favorite(channel.id, channel.name, subtitle, channel.iconUrl, onClick, onLongClick)
            }
        }
    }
}
