/*
 * Draws the detail page for one VodMovie. It collects the repository's watchlist, resume list,
 * catalogue and playback positions as state, and fetches the movie's extended info once per movie
 * id. Every derived value and setter goes to movieDetailItemContent for the header, followed by up
 * to ten related movies. Playback state comes from the saved (current, duration) pair: when both
 * are positive, the button reads "Reprendre", a progress bar shows, and the resume-or-restart
 * dialog can appear while showResumeDialog is true. Both dialog actions record a resume item
 * before calling onPlayMovie. The rest of the file holds the focusable buttons and trailer
 * launching the header uses.
 */
package com.zenvato.streamtv.ui.screens.vod

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.zenvato.streamtv.data.model.VodInfoDetails
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvResumeOrRestartDialog
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.BackgroundDark
import com.zenvato.streamtv.ui.theme.tvFocusableClick
import kotlinx.coroutines.delay

/**
 * The movie detail drawn over the sections while repository.activeMovieDetail is set: the header
 * (from get_vod_info) with play/resume, trailer and watchlist (movieDetailItemContent), then related movies of the same
 * category. A saved position turns play into the resume-or-restart choice.
 */
@Composable
fun MovieDetailScreen(
    movie: VodMovie,
    repository: PlaylistRepository,
    onPlayMovie: (String, String) -> Unit,
    onBack: () -> Unit
) {
    // collectAsState makes each flow a Compose state, so any emission recomposes the screen with
    // the new lists and positions.
    val watchlistMovies by repository.watchlistMovies.collectAsState()
    val resumeItems by repository.resumeItems.collectAsState()
    val movies by repository.movies.collectAsState()
    val positions by repository.playbackPositions.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on positions, so the saved pair is read again from getPlaybackPosition whenever the
    // positions flow emits or the stream URL changes.
    val saved = remember(positions, movie.streamUrl) { repository.getPlaybackPosition(movie.streamUrl) }
    // Both values must be positive; the duration check also keeps the division on the next line
    // from dividing by zero.
    val hasResume = saved != null && saved.first > 0L && saved.second > 0L
    // The !! is needed because the null check inside hasResume does not smart-cast saved here. For
    // example, a saved pair of (30_000, 120_000) gives 0.25.
    val progress = if (hasResume) saved!!.first.toFloat() / saved.second else 0f
    // These three states are keyed by movie.id, so they start fresh when another movie is shown in
    // the same place.
    var isRemovedLocally by remember(movie.id) { mutableStateOf(false) }
    var toastMessage by remember(movie.id) { mutableStateOf<String?>(null) }
    var showResumeDialog by remember(movie.id) { mutableStateOf(false) }
    val playFocus = remember { FocusRequester() }
    val watchlistFocus = remember { FocusRequester() }
    // A resume entry matches by movie id or by stream URL, and isRemovedLocally forces false
    // whatever resumeItems holds.
    val isResumeItem = !isRemovedLocally && resumeItems.any { it.movie?.id == movie.id || it.streamUrl == movie.streamUrl }
    // Related movies share the category, exclude this movie, and keep catalogue order, capped at
    // ten. For example, 25 movies in the category give the first 10 other than this one.
    val related = remember(movies, movie.id) { movies.filter { it.id != movie.id && it.categoryId == movie.categoryId }.take(10) }
    // Stays null until getVodDetails returns; a null result leaves every info-based argument on
    // its fallback.
    var info by remember(movie.id) { mutableStateOf<VodInfoDetails?>(null) }
    // The LaunchedEffect is keyed on the id, so a change of movie cancels the pending fetch and
    // starts a new one.
    LaunchedEffect(movie.id) { info = repository.getVodDetails(movie.id)?.info }
    // A null or blank genre becomes "Film"; the value also forms the resume subtitle, e.g. "Film •
    // Action".
    val genreText = info?.genre?.takeIf { it.isNotBlank() } ?: "Film"

    // Takes the system back press for this screen and hands it to onBack only.
    BackHandler { onBack() }
    // requestFocus throws when the requester is not yet attached to a composed node. The call
    // therefore waits 100 ms and ignores any exception, so the page still opens, just without
    // initial focus.
    LaunchedEffect(movie.id) {
        delay(100)
        try { playFocus.requestFocus() } catch (_: Exception) {}
    }

    // The Box stacks the dialog above the scrolling list.
    Box(modifier = Modifier.fillMaxSize().background(BackgroundDark)) {
        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 48.dp, vertical = 32.dp)) {
            item {
                // The arguments are positional, so their order must match movieDetailItemContent's
                // parameters. The plot falls back to the description and the rating to the movie's
                // rating. The year is the first four characters of the release date, e.g.
                // "2019-05-03" gives "2019". Cast or actors pass through parseCastList, so " A, ,B
                // " becomes "A, B".
                movieDetailItemContent(
                    movie, movie.name, info?.plot ?: info?.description ?: "", info?.rating ?: movie.rating ?: "",
                    info?.releaseDate?.take(4) ?: movie.year, genreText, info?.duration ?: "",
                    parseCastList(info?.cast ?: info?.actors ?: "").joinToString(", "), info?.director ?: "",
                    watchlistMovies.any { it.id == movie.id }, hasResume, progress, info?.youtubeTrailer ?: "",
                    if (hasResume) "Reprendre" else "Lecture", isResumeItem, playFocus, watchlistFocus,
                    isRemovedLocally, { isRemovedLocally = it }, toastMessage, { toastMessage = it },
                    showResumeDialog, { showResumeDialog = it }, scope, context, repository, onPlayMovie
                )
            }
            // With no related movie, the section is left out entirely.
            if (related.isNotEmpty()) RelatedMoviesItem(related, repository)
        }
        // Requires a saved pair as well as the flag, which also lets saved.first and saved.second
        // be read without null checks.
        if (showResumeDialog && saved != null) {
            // Restart writes position 0 with the old duration before playing, so playback starts
            // from the beginning. Resume keeps the stored position.
            TvResumeOrRestartDialog(
                title = movie.name,
                currentMs = saved.first,
                durationMs = saved.second,
                onResume = {
                    showResumeDialog = false
                    repository.recordResumeItem(movie.name, "Film • $genreText", movie.posterUrl, movie.streamUrl, movie)
                    onPlayMovie(movie.name, movie.streamUrl)
                },
                onRestart = {
                    showResumeDialog = false
                    repository.savePlaybackPosition(movie.streamUrl, 0L, saved.second)
                    repository.recordResumeItem(movie.name, "Film • $genreText", movie.posterUrl, movie.streamUrl, movie)
                    onPlayMovie(movie.name, movie.streamUrl)
                },
                onDismiss = { showResumeDialog = false }
            )
        }
    }
}

/** Splits a provider cast string ("A, B, C") into names, dropping blanks. */
fun parseCastList(cast: String): List<String> =
    cast.split(',').map { it.trim() }.filter { it.isNotEmpty() }

/** Wide play button; a resume progress above 0 shows as a bar under the label. */
@Composable
fun NetflixPrimaryPlayPill(label: String, progress: Float, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The same interaction source goes to tvFocusableClick, so its focus state drives the
    // white/black colour swap.
    val source = remember { MutableInteractionSource() }
    val isFocused by source.collectIsFocusedAsState()
    Column(
        modifier = modifier
            .background(if (isFocused) Color.White else Color(0x33FFFFFF), RoundedCornerShape(24.dp))
            .tvFocusableClick(source, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.PlayArrow, null, tint = if (isFocused) Color.Black else Color.White, modifier = Modifier.size(20.dp))
            Box(modifier = Modifier.width(6.dp))
            Text(label, color = if (isFocused) Color.Black else Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
        // A progress of 0 hides the bar; any positive value draws a fixed 110 dp bar.
        if (progress > 0f) {
            LinearProgressIndicator(progress = { progress }, modifier = Modifier.width(110.dp).height(3.dp), color = AccentBlue)
        }
    }
}

/** Round action button with its label under it. */
@Composable
fun NetflixCircleActionBtn(
    icon: ImageVector,
    label: String,
    isActive: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The caller's modifier applies to the circle Box, not to the Column, so sizing and focus
    // modifiers act on the circle.
    val source = remember { MutableInteractionSource() }
    val isFocused by source.collectIsFocusedAsState()
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Background precedence is focused (white), then active (accent), then the translucent
        // default.
        Box(
            modifier = modifier
                .size(44.dp)
                .background(if (isFocused) Color.White else if (isActive) AccentBlue else Color(0x33FFFFFF), CircleShape)
                .tvFocusableClick(source, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // The label also serves as the icon's content description.
            Icon(icon, label, tint = if (isFocused) Color.Black else Color.White, modifier = Modifier.size(22.dp))
        }
        Text(label, color = Color(0xCCFFFFFF), fontSize = 11.sp)
    }
}

/** Opens the trailer (a YouTube id or address) in whatever app takes it; the toast says when there is none. */
suspend fun openTrailerInYouTube(
    context: Context,
    repository: PlaylistRepository,
    movie: VodMovie,
    youtubeTrailerRaw: String,
    setToastMessage: (String?) -> Unit
) {
    // A blank trailer value shows the "no trailer" toast and launches nothing.
    if (youtubeTrailerRaw.isBlank()) {
        setToastMessage("Aucune bande-annonce disponible pour « ${movie.name} ».")
        return
    }
    // A successful launch sets the toast to null, clearing any earlier message; a failed one shows
    // the "no app" message.
    val launched = launchNativeYouTubeTrailer(context, repository, movie.name, youtubeTrailerRaw)
    setToastMessage(if (launched) null else "Aucune application ne peut ouvrir la bande-annonce.")
}
