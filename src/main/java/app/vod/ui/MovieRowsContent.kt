/*
 * One callable with two roles, fixed by the constructor that built it. Kind 0 takes a VodMovie and
 * publishes a MediaItem2 for it into itemState. Kind 1 takes a LazyListScope and adds one list
 * entry per movie. Each constructor fills only the fields its kind reads and leaves the others
 * null.
 */
package app.vod.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.catchup.ActionLambda
import app.catchup.KeySelector
import app.playlist.PlaylistRepository
import app.series.ResumeWatchAction
import app.ui3.ListItemContent
import app.ui3.MediaItem2
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodMovie

class MovieRowsContent private constructor(
    private val kind: Int,
    private val movies: List<VodMovie>,
    private val watched: List<VodMovie>,
    private val resumeItems: List<ResumeWatchItem>,
    private val repository: PlaylistRepository?,
    private val context: Context?,
    private val itemState: MutableState<MediaItem2?>?,
    private val profile: UserProfile?,
    private val onPlay: ((VodMovie) -> Unit)?,
    private val onSelect: ((VodMovie) -> Unit)?
) : Function1<Any?, Unit> {

    /**
     * In this kind, movies is only checked for favourite membership and is not shown. repository,
     * context and itemState are non-null here, and the !! reads in invoke rely on that.
     */
    constructor(
        movies: List<VodMovie>,
        watched: List<VodMovie>,
        resumeItems: List<ResumeWatchItem>,
        repository: PlaylistRepository,
        context: Context,
        itemState: MutableState<MediaItem2?>
    ) : this(0, movies, watched, resumeItems, repository, context, itemState, null, null, null)

    /**
     * In kind 1, movies are the rows shown, and each entry also receives profile, watched,
     * resumeItems and both callbacks.
     */
    constructor(
        movies: List<VodMovie>,
        profile: UserProfile,
        watched: List<VodMovie>,
        resumeItems: List<ResumeWatchItem>,
        onPlay: (VodMovie) -> Unit,
        onSelect: (VodMovie) -> Unit
    ) : this(1, movies, watched, resumeItems, null, null, null, profile, onPlay, onSelect)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val movie = p1 as VodMovie
                val inFav = movies.any { it.id == movie.id }
                val inWatched = watched.any { it.id == movie.id }
                // The first item that matches wins, tested by nested movie id, then item id, then
                // title ignoring case, so an entry titled "Alien" with another id still matches a
                // movie named "alien".
                val resumeItem = resumeItems.find { it.movie?.id == movie.id || it.id == movie.id || it.title.equals(movie.name, ignoreCase = true) }
                // A null rating still appears in the subtitle, as the fixed text 7.8.
                val rating = movie.rating ?: "7.8"
                // Replaces the whole value, so observers see one new item. The reset-resume action
                // exists only when a resume entry matched, and the details action only when
                // streamUrl is non-blank.
                itemState!!.value = MediaItem2(
                    id = movie.id,
                    title = movie.name,
                    subtitle = "Film • Note IMDb $rating",
                    posterUrl = movie.posterUrl,
                    isFavorite = inFav,
                    isWatched = inWatched,
                    onPlay = MovieActionLambda(repository!!, movie, 0),
                    onToggleFavorite = MovieActionLambda(repository, movie, 1),
                    onToggleWatched = MovieActionLambda(repository, movie, 2),
                    onResetResume = resumeItem?.let { ResumeWatchAction(repository, it, 1) },
                    onOpenDetails = if (!movie.streamUrl.isBlank()) ActionLambda(context!!, movie, 2) else null
                )
            }
            else -> {
                val scope = p1 as LazyListScope
                scope.items(movies, key = KeySelector(27)) { movie ->
                    ListItemContent(movie, profile, watched, resumeItems, onPlay, onSelect)
                }
            }
        }
    }
}
