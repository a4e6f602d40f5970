/*
 * Renders the detail body of one movie inside a lazy list item: title, rating, date and genre
 * pills, a two-line synopsis, a cast and director row, an action row and an optional toast line.
 * Every displayed string and state flag comes from the caller already computed, and changes flow
 * back only through the setter lambdas, onPlayMovie and the repository calls. The play button
 * either raises the caller's resume dialog flag or records a resume entry and starts playback. The
 * trailer button sets a toast and launches the trailer opening in the caller's scope. Focus rules
 * on the action row keep D-pad Up and the outer Left and Right moves from leaving the row.
 */
package com.zenvato.streamtv.ui.screens.vod

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material.icons.filled.SmartDisplay
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.HeroGlassPill
import com.zenvato.streamtv.ui.theme.TextPrimaryDark
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The LazyItemScope receiver means this can only be called from inside a lazy list item block,
 * where the Column and the trailing spacer become two sibling children of that item.
 */
@Composable
internal fun LazyItemScope.movieDetailItemContent(
    movie: VodMovie,
    cleanTitle: String,
    plotText: String,
    imdbRating: String,
    releaseDate: String,
    genreText: String,
    durationText: String,
    castRaw: String,
    directorText: String,
    isInWatchlist: Boolean,
    hasResume: Boolean,
    resumeProgress: Float,
    youtubeTrailerRaw: String,
    playLabel: String,
    isResumeItem: Boolean,
    playBtnFocusRequester: FocusRequester,
    watchlistFocusRequester: FocusRequester,
    isRemovedLocally: Boolean,
    setIsRemovedLocally: (Boolean) -> Unit,
    trailerToastMessage: String?,
    setTrailerToastMessage: (String?) -> Unit,
    showResumeDialog: Boolean,
    setShowResumeDialog: (Boolean) -> Unit,
    scope: CoroutineScope,
    context: Context,
    repository: PlaylistRepository,
    onPlayMovie: (String, String) -> Unit
) {
    // The Column takes 96% of the available width, which leaves a small gap on the trailing side.
    Column(modifier = Modifier.fillMaxWidth(0.96f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // ① Titre
        Text(cleanTitle, color = TextPrimaryDark, fontSize = 30.sp, fontWeight = FontWeight.Black, lineHeight = 36.sp, maxLines = 2, overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis)
        Spacer(modifier = Modifier.height(8.dp))

        // Petits Badges Liquid Glass (Pilules de raffinement premium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon and the text share the same amber colour, and the caller's imdbRating
            // string is shown with " / 10" appended, so it must arrive already formatted.
            HeroGlassPill(Icons.Filled.Star, Color(0xFFF5A623), "$imdbRating / 10", Color(0xFFF5A623))
            HeroGlassPill(Icons.Filled.CalendarToday, Color(0xCCFFFFFF), releaseDate, Color.White)
            // Genre and duration share one pill, joined by a bullet with two spaces on each side.
            HeroGlassPill(Icons.Filled.Movie, Color(0xCCFFFFFF), "$genreText  •  $durationText", Color.White)
        }
        Spacer(modifier = Modifier.height(8.dp))

        // ② Synopsis (Miner Description minimaliste)
        Text(plotText, color = Color(0xEEFFFFFF), fontSize = 13.sp, lineHeight = 18.sp, maxLines = 2, overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis)
        Spacer(modifier = Modifier.height(8.dp))

        // ③ Réalisateur et Casting sur la même ligne (liquid glass info row)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Groups, "Casting", Modifier.size(16.dp), tint = Color(0xBBFFFFFF))
            Spacer(modifier = Modifier.width(6.dp))
            // weight(1f, fill = false) lets the cast text shrink and ellipsize when the row is too
            // narrow, which keeps room for the director part, while short cast text does not
            // stretch to fill the row.
            Text(castRaw,
                color = Color(0xDDFFFFFF),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false)
            )

            // Only the director block depends on a non-blank value; the cast icon and text are
            // always drawn, even when castRaw is blank.
            if (directorText.isNotBlank()) {
                Spacer(modifier = Modifier.width(14.dp))
                Icon(Icons.Filled.Movie, "Réalisateur", Modifier.size(15.dp), tint = Color(0xBBFFFFFF))
                Spacer(modifier = Modifier.width(6.dp))
                Text(directorText,
                    color = Color(0xDDFFFFFF),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1, 
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis
                )
            }
        }

        Spacer(modifier = Modifier.height(14.dp))

        // ▶  Reprendre / Lire et Actions sur une ligne liquide fluide responsive
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp), 
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .focusProperties {
                    // Cancelling Up at the row level, together with the key handler below, keeps
                    // focus inside the action row when the user presses Up on any button.
                    up = FocusRequester.Cancel
                }
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                        // Consuming the Up KeyDown in the preview pass stops it before the child
                        // buttons see it.
                        return@onPreviewKeyEvent true
                    }
                    // Every other key, including Up key releases, passes through to the focused
                    // button.
                    false
                }
        ) {
            // Bouton Lecture / Reprendre : gauche
            NetflixPrimaryPlayPill(
                label = playLabel,
                progress = if (hasResume) resumeProgress else 0f,
                onClick = {
                    if (hasResume) {
                        // With a resume position nothing is played here; the caller sees the
                        // dialog flag and chooses between resuming and restarting.
                        setShowResumeDialog(true)
                    } else {
                        // Without a resume position, a resume entry with the subtitle "Film •
                        // <genre>" is recorded before playback starts, so the movie can appear in
                        // the resume list.
                        repository.recordResumeItem(movie.name, "Film • $genreText", movie.posterUrl, movie.streamUrl, movie)
                        onPlayMovie(movie.name, movie.streamUrl)
                    }
                },
                modifier = Modifier
                    .focusRequester(playBtnFocusRequester)
                    .focusProperties {
                        // The play pill is the first button in the row, so Left is cancelled to
                        // keep focus from leaving on that side.
                        left = FocusRequester.Cancel
                        up = FocusRequester.Cancel
                    }
            )

            // Bande-annonce + Ma Liste
            NetflixCircleActionBtn(
                Icons.Filled.SmartDisplay, "Bande-annonce",
                onClick = { 
                    setTrailerToastMessage("Ouverture de la bande-annonce dans YouTube...")
                    scope.launch { openTrailerInYouTube(context, repository, movie, youtubeTrailerRaw, setTrailerToastMessage) }
                }
            )

            val watchlistIcon = if (isInWatchlist) Icons.Filled.Check else Icons.Filled.Add
            val watchlistLabel = if (isInWatchlist) "Dans Ma Liste" else "Ma Liste"

            // If this is not a resume item, the watchlist button is the last one in the row and
            // takes the Right and Up cancels. Otherwise the removal button follows it and carries
            // those cancels instead.
            val wlModifier = Modifier
                .focusRequester(watchlistFocusRequester)
                .then(
                    if (isResumeItem) Modifier 
                    else Modifier.focusProperties {
                        right = FocusRequester.Cancel
                        up = FocusRequester.Cancel
                    }
                )

            // isInWatchlist comes from the caller, so the icon and label change only after the
            // caller recomposes with the toggled value.
            NetflixCircleActionBtn(
                watchlistIcon,
                watchlistLabel,
                isActive = isInWatchlist,
                modifier = wlModifier,
                onClick = { repository.toggleWatchlistMovie(movie) }
            )

            // Torche Retirer (Visible uniquement si provient du slider État de lecture)
            if (isResumeItem) {
                // Clicking removes resume entries stored under the stream URL, the id and the
                // name, because the same movie may be keyed by any of these. It then saves a zero
                // position for the stream URL and shows a confirmation toast.
                NetflixCircleActionBtn(
                    Icons.Filled.RemoveCircleOutline, "Retirer", isActive = true,
                    modifier = Modifier.focusProperties {
                        right = FocusRequester.Cancel
                        up = FocusRequester.Cancel
                    },
                    onClick = {
                        // Anti-crash : On déplace d'abord le focus programatiquement
                        try {
                            // Focus moves to the watchlist button before the item is hidden. Any
                            // exception from requestFocus, such as a requester not yet attached to
                            // a node, is ignored.
                            watchlistFocusRequester.requestFocus()
                        } catch (e: Exception) {}

                        // On cache l'élément tout de suite de l'écran
                        setIsRemovedLocally(true)
                        // Supprimer les entrées correspondantes par streamUrl ET par id/name (ID canonique)
                        repository.removeResumeItem(movie.streamUrl)
                        repository.removeResumeItem(movie.id)
                        repository.removeResumeItem(movie.name)
                        // Remettre la position à zéro
                        repository.savePlaybackPosition(movie.streamUrl, durationMs = 0, positionMs = 0)
                        setTrailerToastMessage("Film retiré de « Reprendre la lecture »")
                        
                        // Auto-effacement de la notification
                        scope.launch {
                            // The wait runs in the caller's scope; if that scope is cancelled
                            // first, the toast is never cleared by this coroutine.
                            delay(3000)
                            // This clears whatever message is showing after three seconds,
                            // including a newer trailer message set during the wait.
                            setTrailerToastMessage(null)
                            try {
                                // Focus is requested on the watchlist button again once the toast
                                // line is gone, which can happen after layout has changed.
                                watchlistFocusRequester.requestFocus()
                            } catch (e: Exception) {}
                        }
                    }
                )
            }
        }

        // Toast Feedback pour la notification en bas du Row
        if (trailerToastMessage != null) {
            // The toast line is shared by the trailer and removal messages and takes space only
            // while a message is set.
            Spacer(modifier = Modifier.height(10.dp))
            Text(trailerToastMessage!!, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }

    // This spacer sits outside the Column and adds 28dp below the whole item in the list.
    Spacer(modifier = Modifier.height(28.dp))
}
