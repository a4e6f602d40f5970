/*
 * Builds the header of a series detail screen inside a lazy list item. It shows the title, the
 * rating, year and genre pills, a two-line plot, and a cast row with an optional director,
 * followed by an action row and an optional status message. The caller computes every value before
 * passing it to the constructor, including labels, resume progress and focus requesters. The
 * buttons write back into shared MutableState holders: the pending resume choice, the local
 * removal flag and the toast text, which the caller or this code reads on recomposition.
 * Repository calls run inline inside click handlers, while trailer and fallback work runs in
 * coroutines on the supplied scope.
 */
package com.zenvato.streamtv.ui.screens.series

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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.HeroGlassPill
import com.zenvato.streamtv.ui.screens.vod.NetflixCircleActionBtn
import com.zenvato.streamtv.ui.screens.vod.NetflixPrimaryPlayPill
import com.zenvato.streamtv.ui.theme.textPrimaryDark
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds precomputed, read-only display data plus the mutable state holders and callbacks the
 * buttons need, so rendering does no lookups beyond reading resumeItems.
 */
class SeriesDetailHeaderItem(
    private val cleanTitle: String,
    private val plotText: String,
    private val imdbRating: String,
    private val releaseYear: String,
    private val genreText: String,
    private val castRaw: String,
    private val directorText: String,
    private val epLabel: String,
    private val hasFirstEpResume: Boolean,
    private val firstEpProgress: Float,
    private val playBtnFocusRequester: FocusRequester,
    private val firstEp: SeriesEpisode?,
    private val repository: PlaylistRepository,
    private val firstEpSavedPos: Pair<Long, Long>?,
    private val currentEpisodes: List<SeriesEpisode>,
    private val series: SeriesItem,
    private val onPlayEpisode: (title: String, url: String) -> Unit,
    private val scope: CoroutineScope,
    private val context: Context,
    private val youtubeTrailerRaw: String,
    private val trailerToast: MutableState<String?>,
    private val isInWatchlist: Boolean,
    private val watchlistFocusRequester: FocusRequester,
    private val isRemovedLocally: MutableState<Boolean>,
    private val pendingEpisodeForResume: MutableState<Triple<SeriesEpisode, String, Pair<Long, Long>>?>,
    private val resumeItems: State<List<ResumeWatchItem>>
) {

    /**
     * As an operator extension on LazyItemScope, an instance can be called like a function from
     * inside a lazy list item, and its Column and trailing Spacer become that item's content.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(modifier = Modifier.fillMaxWidth(0.96f)) {
            Text(
                text = cleanTitle,
                color = textPrimaryDark,
                fontSize = 30.sp,
                fontWeight = FontWeight.Black,
                lineHeight = 36.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The rating pill appends " / 10" to the raw string as given, so "7.8" shows as
                // "7.8 / 10".
                HeroGlassPill(Icons.Default.Star, Color(0xFFF5A623), "$imdbRating / 10", Color(0xFFF5A623))
                HeroGlassPill(Icons.Default.CalendarToday, Color(0xCCFFFFFF), releaseYear, Color.White)
                HeroGlassPill(Icons.Default.Movie, Color(0xCCFFFFFF), genreText, Color.White)
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = plotText,
                color = Color(0xEEFFFFFF),
                fontSize = 13.sp,
                lineHeight = 18.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            Spacer(modifier = Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Groups, contentDescription = "Casting", modifier = Modifier.size(16.dp), tint = Color(0xBBFFFFFF))
                Spacer(modifier = Modifier.width(6.dp))
                // The weight uses fill = false, so the cast text may shrink and ellipsize to leave
                // room for the director block, but it never stretches when it is short.
                Text(
                    text = castRaw,
                    color = Color(0xDDFFFFFF),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false)
                )
                // The director icon and name are emitted only when directorText contains
                // non-whitespace characters.
                if (directorText.isNotBlank()) {
                    Spacer(modifier = Modifier.width(14.dp))
                    Icon(Icons.Default.Movie, contentDescription = "Création", modifier = Modifier.size(15.dp), tint = Color(0xBBFFFFFF))
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(text = directorText, color = Color(0xDDFFFFFF), fontSize = 12.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }

            Spacer(modifier = Modifier.height(14.dp))
            // Besides cancelling Up focus moves, the preview handler returns true for an Up
            // key-down, which consumes it before any child button sees it; key-up events and other
            // directions pass through.
            Row(
                modifier = Modifier
                    .focusProperties { up = FocusRequester.Cancel }
                    // Bloque la touche haut pour rester sur la rangée d'actions
                    .onPreviewKeyEvent { it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp },
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The progress bar is filled only when a resume exists for the first episode;
                // otherwise it is forced to 0.
                NetflixPrimaryPlayPill(
                    label = epLabel,
                    progress = if (hasFirstEpResume) firstEpProgress else 0f,
                    modifier = Modifier
                        .focusRequester(playBtnFocusRequester)
                        .focusProperties {
                            // Cancelling Left and Up makes the play button the fixed left edge of
                            // the row.
                            left = FocusRequester.Cancel
                            up = FocusRequester.Cancel
                        },
                    onClick = {
                        if (firstEp != null) {
                            // The URL and title are built for both branches, but only the
                            // direct-play branch uses the URL.
                            val epUrl = repository.buildEpisodeUrl(firstEp.id, firstEp.containerExtension)
                            // For example, a series named "Dark" with season 1 and episode 5 gives
                            // "Dark - S01E05"; padStart only pads to two digits, so 123 stays
                            // "123".
                            val epTitle = "$cleanTitle - S${firstEp.season.toString().padStart(2,'0')}E${firstEp.episodeNum.toString().padStart(2,'0')}"
                            // Both the flag and a saved position are required; here nothing plays,
                            // and the caller is expected to react to the pending triple by
                            // offering a resume choice.
                            if (hasFirstEpResume && firstEpSavedPos != null) {
                                // Position de reprise connue : on demande à l'utilisateur ce qu'il souhaite faire
                                pendingEpisodeForResume.value = Triple(firstEp, epTitle, firstEpSavedPos)
                            } else {
                                // Lecture normale ou à 0% : on configure la playlist et on lance directement
                                repository.setSeriesPlaybackQueue(currentEpisodes, firstEp.id)
                                // The queue and the resume record are written before onPlayEpisode
                                // is called, and the record uses the button label as its episode
                                // text.
                                repository.recordResumeItem(series.name, epLabel, series.coverUrl, epUrl, series = series)
                                onPlayEpisode(epTitle, epUrl)
                            }
                        } else {
                            // With no first episode known, openEpisodeFallback runs inside a
                            // coroutine on the supplied scope and also receives the raw trailer
                            // string.
                            scope.launch {
                                openEpisodeFallback(context = context, repository = repository, series = series, youtubeTrailerRaw = youtubeTrailerRaw)
                            }
                        }
                    }
                )

                NetflixCircleActionBtn(
                    icon = Icons.Default.SmartDisplay,
                    label = "Bande-annonce",
                    onClick = {
                        trailerToast.value = "Ouverture de la bande-annonce dans YouTube..."
                        scope.launch {
                            if (youtubeTrailerRaw.isNotBlank()) {
                                // When extractYoutubeId returns null, the raw string itself is
                                // used as the key, which covers input that is already a bare id.
                                // The opening message set above stays visible until the launcher's
                                // setter replaces it.
                                val trailerKey = repository.extractYoutubeId(youtubeTrailerRaw) ?: youtubeTrailerRaw
                                com.zenvato.streamtv.service.TvIntentSafeLauncher.launchTrailerOrToast(
                                    context = context,
                                    trailerKey = trailerKey,
                                    toastMessageSetter = { trailerToast.value = it }
                                )
                            } else {
                                // This replaces the opening message shown just before the
                                // coroutine started.
                                trailerToast.value = "Aucune bande-annonce disponible pour cette série."
                            }
                        }
                    }
                )

                // Vrai si la série a une reprise de lecture en cours (et n'a pas été retirée localement)
                val validWatchlistContext = run {
                    // Reading both state values here subscribes this composition to them, so
                    // removing locally or changing resume items recomputes the flag and shows or
                    // hides the remove button.
                    val removed = isRemovedLocally.value
                    val result = if (removed) false else {
                        // An entry matches by series id, by exact name, or by a title containing
                        // cleanTitle, all ignoring case. It counts only above 1 percent progress,
                        // so an entry at 0.005 does not count and one at 0.02 does.
                        resumeItems.value.any { item ->
                            val isMatch = item.series?.id == series.id || item.title.equals(series.name, ignoreCase = true) || item.title.contains(cleanTitle, ignoreCase = true)
                            if (!isMatch) false else item.progress > 0.01f
                        }
                    }
                    result
                }

                // --- BOUTON MA LISTE / DANS MA LISTE ---
                NetflixCircleActionBtn(
                    icon = if (isInWatchlist) Icons.Default.Check else Icons.Default.Add,
                    label = if (isInWatchlist) "Dans Ma Liste" else "Ma Liste",
                    isSelected = isInWatchlist,
                    modifier = Modifier
                        .focusRequester(watchlistFocusRequester)
                        .then(if (!validWatchlistContext) Modifier.focusProperties {
                            // Without a remove button the watchlist button is the last in the row,
                            // so Right is cancelled to keep focus from leaving it.
                            right = FocusRequester.Cancel
                            up = FocusRequester.Cancel
                        } else Modifier),
                    onClick = { repository.toggleWatchlistSeries(series) }
                )

                // --- ACTION DE RETRAIT DE LA REPRISE ---
                if (validWatchlistContext) {
                    // When shown, this is the last button in the row and so carries the Right and
                    // Up cancellation itself.
                    NetflixCircleActionBtn(
                        icon = Icons.Default.RemoveCircleOutline,
                        label = "Retirer",
                        isSelected = true,
                        modifier = Modifier.focusProperties {
                            right = FocusRequester.Cancel
                            up = FocusRequester.Cancel
                        },
                        onClick = {
                            try { watchlistFocusRequester.requestFocus() } catch (e: Exception) {}
                            isRemovedLocally.value = true
                            repository.removeResumeItem(series.id)
                            repository.removeResumeItem(series.name)
                            currentEpisodes.forEach { ep ->
                                val url = repository.buildEpisodeUrl(ep.id, ep.containerExtension)
                                // Focus moves to the watchlist button first, because setting
                                // isRemovedLocally makes validWatchlistContext false and takes
                                // this button out of composition. Resume entries are then removed
                                // by series id, by name, and by each episode URL, and every
                                // episode's saved position is reset to 0 and 0.
                                repository.removeResumeItem(url)
                                repository.savePlaybackPosition(url, 0L, 0L)
                            }
                            trailerToast.value = "Série retirée de « Reprendre la lecture »"
                            scope.launch {
                                // After three seconds focus is requested again and the message is
                                // cleared unconditionally, including any other message set during
                                // that window.
                                kotlinx.coroutines.delay(3000)
                                try { watchlistFocusRequester.requestFocus() } catch (_: Exception) {}
                                trailerToast.value = null
                            }
                        }
                    )
                }
            }
            // The message area is shared by the trailer and remove actions and takes space below
            // the row only while the text is non-null.
            if (trailerToast.value != null) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(text = trailerToast.value!!, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }

        // This spacer sits outside the Column, so it adds 20 dp below the whole header within the
        // same list item.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
