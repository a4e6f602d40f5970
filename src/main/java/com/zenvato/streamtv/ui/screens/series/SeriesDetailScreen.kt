/*
 * Renders the TV detail page for one series and lets the user start or resume its episodes.
 * SeriesDetailScreen loads details for series.id from PlaylistRepository, reads favorites,
 * positions and the series catalog as collected flow state, and builds display text with fixed
 * fallbacks when fields are blank. The play button and each episode card set a playback queue in
 * the repository before calling onPlayEpisode with a title and stream URL; the play button may
 * first route through a resume-or-restart dialog. Focus is pushed onto the play button after
 * composition, after loading and on every resume, and back presses within 550 ms of
 * repository.lastPlayerExitTimestampMs are ignored. The capsule and episode card composables below
 * style themselves from the focus state of their own interaction source.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.zenvato.streamtv.data.model.SeriesDetailsResponse
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvResumeOrRestartDialog
import com.zenvato.streamtv.ui.screens.vod.parseCastList
import com.zenvato.streamtv.ui.theme.BackgroundDark
import com.zenvato.streamtv.ui.theme.SurfaceDark
import com.zenvato.streamtv.ui.theme.TextMutedDark
import com.zenvato.streamtv.ui.theme.dpadFocusEffect
import com.zenvato.streamtv.ui.theme.tvFocusableClick
import kotlinx.coroutines.delay

/**
 * Shows one series' details. onPlayEpisode receives a display title and the episode URL built by
 * repository.buildEpisodeUrl. The opt-in allows the experimental Compose UI APIs used on the root
 * Box.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun SeriesDetailScreen(
    series: SeriesItem,
    repository: PlaylistRepository,
    onPlayEpisode: (String, String) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // These states are keyed on series.id, so opening another series resets the loaded details,
    // the season choice and the removal flag instead of carrying over the previous series' values.
    // selectedSeason starts at "1" and is replaced by the lowest sorted key once details load.
    var detailsResponse by remember(series.id) { mutableStateOf<SeriesDetailsResponse?>(null) }
    var isLoading by remember(series.id) { mutableStateOf(true) }
    var selectedSeason by remember(series.id) { mutableStateOf("1") }
    var selectedEpisodeKey by remember(series.id) { mutableStateOf<String?>(null) }
    
    val playBtnFocusRequester = remember { FocusRequester() }
    val watchlistFocusRequester = remember { FocusRequester() }
    var isRemovedLocally by remember(series.id) { mutableStateOf(false) }
    
    val listState = rememberLazyListState()
    
    // Each repository flow is collected as Compose state, so any emission recomposes the screen.
    // positions in particular drives the remembered resume position and the progress shown on each
    // episode card.
    val favorites by repository.favoriteSeries.collectAsState()
    val watchlist by repository.watchlistSeries.collectAsState()
    val resumeList by repository.resumeItems.collectAsState()
    val allSeries by repository.seriesList.collectAsState()
    val positions by repository.playbackPositions.collectAsState()
    
    val isFavorite = favorites.any { s -> s.id == series.id }
    val inWatchlist = watchlist.any { s -> s.id == series.id }
    
    // Holds the episode, the cleaned series title and its (positionMs, durationMs) pair while the
    // resume-or-restart dialog is open; null means no dialog. Unlike the states above, it is not
    // keyed on series.id.
    var pendingRestartEpisode by remember { mutableStateOf<Triple<SeriesEpisode, String, Pair<Long, Long>>?>(null) }
    var backBlocked by remember { mutableStateOf(false) }
    
    // Because the handler is always enabled, every system back reaches it, but onBack runs only
    // when more than 550 ms have passed since repository.lastPlayerExitTimestampMs. A press that
    // comes sooner is consumed and does nothing.
    BackHandler(enabled = true) {
        if (System.currentTimeMillis() - repository.lastPlayerExitTimestampMs > 550L) {
            onBack()
        }
    }
    
    val lifecycleOwner = LocalLifecycleOwner.current
    // On every ON_RESUME, the observer clears backBlocked and moves focus to the play button.
    // requestFocus throws when the requester is not attached to a composed node, so that exception
    // is swallowed. The observer is removed when the effect leaves composition or when
    // lifecycleOwner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                backBlocked = false
                try {
                    playBtnFocusRequester.requestFocus()
                } catch (e: Exception) {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    
    // Restarts whenever series.id changes, cancelling any previous run. The order is: scroll to
    // top, try to focus the play button, suspend on getSeriesDetails, pick the first season, then
    // scroll to top and try focus again. Loading inserts the season and episode rows, so the
    // position and focus are set a second time after that.
    LaunchedEffect(series.id) {
        listState.scrollToItem(0, 0)
        // Retry focusing the play button while the layout settles
        repeat(4) {
            delay(40)
            try { playBtnFocusRequester.requestFocus() } catch (e: Exception) {}
        }
        
        // If getSeriesDetails returns null, episodesMap below is empty. The season row is then
        // hidden, the episode row is empty and the play button does nothing.
        isLoading = true
        detailsResponse = repository.getSeriesDetails(series.id)
        isLoading = false
        
        // Uses the same ordering as seasonKeys, so the selected season is the first capsule shown.
        // For example, keys {"2","1","10","Extras"} sort to "1","2","10","Extras" and "1" is
        // chosen. With no episodes, the previous value stays.
        detailsResponse?.episodes?.keys
            ?.sortedBy { it.toIntOrNull() ?: 999 }
            ?.firstOrNull()
            ?.let { firstSeasonKey ->
                selectedSeason = firstSeasonKey
            }
        listState.scrollToItem(0, 0)
        repeat(5) {
            delay(40)
            try { playBtnFocusRequester.requestFocus() } catch (e: Exception) {}
        }
    }
    
    // Runs each time detailsResponse changes to a non-null value. It adds four more focus attempts
    // 50 ms apart, after the rows that come with the details have been laid out.
    LaunchedEffect(detailsResponse) {
        if (detailsResponse != null) {
            repeat(4) {
                delay(50)
                try { playBtnFocusRequester.requestFocus() } catch (e: Exception) {}
            }
        }
    }
    
    val details = detailsResponse
    val info = details?.info
    val episodesMap = details?.episodes ?: emptyMap()
    
    // Numeric keys sort by value, not text, so "10" follows "9". Keys that are not integers get
    // 999; because sortedBy is stable, they keep their map order after the numeric ones.
    val seasonKeys = episodesMap.keys.sortedBy { it.toIntOrNull() ?: 999 }
    // Empty when selectedSeason is not a key in the map, which is the case before details load.
    val episodesInSelectedSeason = episodesMap[selectedSeason] ?: emptyList()
    
    // When isRemovedLocally turns true, waits 60 ms and then focuses the watchlist requester. If
    // that throws, focus goes to the play button instead; if that also throws, nothing happens.
    LaunchedEffect(isRemovedLocally) {
        if (isRemovedLocally) {
            delay(60)
            try {
                watchlistFocusRequester.requestFocus()
            } catch (e: Exception) {
                try { playBtnFocusRequester.requestFocus() } catch (fa: Exception) {}
            }
        }
    }
    
    // Metadata with fallbacks
    val cleanTitle = remember(series.name) {
        // Removes one leading tag, case-insensitively, then trims: either a pipe-delimited block
        // such as "|FR| " or a prefix such as "FR: " or "fr - ". So "|FR| Dark" and "FR - Dark"
        // both become "Dark". Both alternatives are anchored at the start, so only a prefix at
        // position 0 is removed. The result is remembered per series.name.
        series.name.replace(Regex("^\\|.*?\\|\\s*|^FR\\s*[:|-]\\s*", RegexOption.IGNORE_CASE), "").trim()
    }
    
    // Prefers the loaded info rating over the list item's rating. Blank, "0" and "0.0" count as
    // missing, and at most three characters are kept, so "7.85" shows as "7.8". Without a usable
    // value, the fixed "8.2" is shown.
    val rating = (info?.rating ?: series.rating)?.trim()
        ?.takeIf { it.isNotEmpty() && it != "0" && it != "0.0" }?.take(3)
        ?: "8.2"
    // Each text field falls back from loaded info to the list item, where the item has that field,
    // and then to a fixed French sentence. Blank values are skipped at every step, so none of
    // these strings ends up blank.
    val plot = info?.plot?.takeIf { it.isNotBlank() } 
        ?: series.plot?.takeIf { it.isNotBlank() } 
        ?: "Plongez dans l'univers captivant de « $cleanTitle ». Saisons et épisodes complets disponibles en haute définition avec pistes audio multiples."
    val cast = info?.cast?.takeIf { it.isNotBlank() } 
        ?: "Distribution internationale • Version Française & VOSTFR"
    val director = info?.director?.takeIf { it.isNotBlank() } 
        ?: "Série Originale • Master HD / 4K"
    val genre = info?.genre?.takeIf { it.isNotBlank() } 
        ?: series.genre?.takeIf { it.isNotBlank() } 
        ?: "Drame, Mystère & Aventure"
    // Keeps the first four characters, so "2019-03-01" shows as "2019".
    val releaseDate = info?.releaseDate?.takeIf { it.isNotBlank() }?.take(4) ?: "2025"
    
    val youtubeTrailerId = info?.youtubeTrailer?.trim() ?: ""
    
    val castsList = remember(cast) {
        parseCastList(cast)
    }
    
    val moreSeries = remember(series.id, allSeries) {
        allSeries.filter { s -> s.id != series.id }.take(10)
    }
    
    // First episode parameters for Play button
    val firstEpisode = episodesInSelectedSeason.firstOrNull() ?: episodesMap[seasonKeys.firstOrNull()]?.firstOrNull()
    
    // Built from the first episode's id and container extension; it is an empty string when there
    // is no episode.
    val firstEpisodeUrl = firstEpisode?.let { repository.buildEpisodeUrl(it.id, it.containerExtension) } ?: ""
    
    // Saved playback position of the first episode
    val pos = remember(firstEpisodeUrl, positions) { repository.getPlaybackPosition(firstEpisodeUrl) }
    // A saved position qualifies for resuming only after 30 s of playback, with a known duration,
    // and before 95% of that duration. For example, 600000 of 2400000 ms qualifies. 2300000 of
    // 2400000 ms (about 96%) does not, and the button then goes straight to playback without the
    // dialog.
    val hasPos = pos != null && pos.first > 30000L && pos.second > 0L && pos.first < (pos.second * 0.95f).toLong()
    val progress = if (hasPos) (pos!!.first.toFloat() / pos.second).coerceIn(0f, 1f) else 0f
    // Season and episode numbers are zero-padded to two digits, giving labels such as "Lire -
    // S01-E03".
    val playBtnLabel = if (firstEpisode != null) {
        val sNum = firstEpisode.season.toString().padStart(2, '0')
        val eNum = firstEpisode.episodeNum.toString().padStart(2, '0')
        if (hasPos) {
            // Converts milliseconds to whole seconds. 754000 ms gives 754 s and "12:34". 3725000
            // ms gives h = 1 and m = 2, shown as "1h 02m"; seconds are dropped once an hour is
            // reached.
            val s = pos?.first?.div(1000) ?: 0L
            val h = s / 3600
            val m = (s % 3600) / 60
            val sec = s % 60
            val timeStr = if (h > 0) String.format("%dh %02dm", h, m) else String.format("%02d:%02d", m, sec)
            "Reprendre - S$sNum-E$eNum ($timeStr)"
        } else {
            "Lire - S$sNum-E$eNum"
        }
    } else {
        "Lire"
    }

    // The root container keeps focus inside itself and handles the Back and Escape keys before any
    // child sees them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDark)
            .focusProperties {
                // Cancelling exit stops D-pad focus from moving out of this Box.
                exit = { FocusRequester.Cancel }
            }
            .onPreviewKeyEvent { event ->
                if (event.key == Key.Back || event.key == Key.Escape) {
                    // onBack runs only on key down and only after the same 550 ms guard as
                    // BackHandler. Both key down and key up of Back or Escape are consumed by
                    // returning true, whether or not the guard passes, so children never receive
                    // them.
                    if (event.type == KeyEventType.KeyDown) {
                        if (System.currentTimeMillis() - repository.lastPlayerExitTimestampMs > 550L) {
                            onBack()
                        }
                    }
                    true
                } else {
                    false
                }
            }
    ) {
        // Backdrop image
        val backdropUrl = info?.backdropPath?.firstOrNull() ?: series.coverUrl ?: info?.coverUrl
        // The backdrop prefers the first entry of info.backdropPath, then the list item's cover,
        // then info.coverUrl. With none of them, only the dark background shows beneath the
        // gradients.
        if (!backdropUrl.isNullOrEmpty()) {
            AsyncImage(
                model = backdropUrl,
                contentDescription = cleanTitle,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
        }
        
        // Horizontal gradient for text readability
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xF507090E),
                            Color(0xDD07090E),
                            Color(0x8807090E),
                            Color(0x3307090E)
                        ),
                        startX = 0f,
                        endX = 1350f
                    )
                )
        )
        
        // Vertical gradient darkening toward the bottom
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color(0x5507090E),
                            Color(0xBB07090E),
                            Color(0xFA07090E)
                        )
                    )
                )
        )
        
        // A single scrolling column holds the header block, the optional season row, the episode
        // row and the optional more-series header. The loading effect scrolls listState back to
        // item 0.
        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(top = 10.dp, bottom = 44.dp),
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 42.dp)
        ) {
            // The header item is always present, even before details load, so the play button
            // exists to receive the focus requests above.
            item {
                // Title
                Text(
                    text = cleanTitle,
                    color = androidx.compose.ui.graphics.Color.White,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold
                )
                
                // Rating and metadata row
                Text(
                    text = "★ $rating  •  $releaseDate  •  $genre",
                    color = androidx.compose.ui.graphics.Color.White,
                    fontSize = 14.sp
                )
                
                // Synopsis/description
                Text(
                    text = plot,
                    color = androidx.compose.ui.graphics.Color.White,
                    fontSize = 13.sp,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis
                )
                
                // Cast and director
                Text(
                    text = cast,
                    color = TextMutedDark,
                    fontSize = 12.sp
                )
                Text(
                    text = director,
                    color = TextMutedDark,
                    fontSize = 12.sp
                )
                
                // Play button
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Reuses the capsule composable as the play button. Since isSelected is false,
                    // it shows a fill only while focused.
                    NetflixSeasonCapsuleItem(
                        title = playBtnLabel,
                        isSelected = false,
                        modifier = Modifier.focusRequester(playBtnFocusRequester),
                        onClick = {
                            if (firstEpisode != null) {
                                // With a qualifying saved position, the click only opens the
                                // resume-or-restart dialog. Otherwise it queues the selected
                                // season starting from firstEpisode and plays it directly. With no
                                // episode at all, the click does nothing.
                                if (hasPos && pos != null) {
                                    pendingRestartEpisode = Triple(firstEpisode, cleanTitle, pos)
                                } else {
                                    repository.setSeriesPlaybackQueue(episodesInSelectedSeason, firstEpisode.id)
                                    onPlayEpisode(cleanTitle, firstEpisodeUrl)
                                }
                            }
                        }
                    )
                }
            }

            // The season row appears only when details have at least one season key. Clicking a
            // capsule only changes selectedSeason, which swaps both the episode row and the play
            // button's target.
            if (seasonKeys.isNotEmpty()) {
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        seasonKeys.forEach { seasonKey ->
                            val isSelected = seasonKey == selectedSeason
                            NetflixSeasonCapsuleItem(
                                title = "Saison $seasonKey",
                                isSelected = isSelected,
                                modifier = Modifier,
                                onClick = { selectedSeason = seasonKey }
                            )
                        }
                    }
                }
            }

            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    // Each card builds its own URL and reads its position straight from the
                    // positions map. percent is position divided by duration, or 0 when there is
                    // no entry or the duration is 0. It is not clamped here.
                    items(episodesInSelectedSeason) { episode ->
                        val episodeUrl = repository.buildEpisodeUrl(episode.id, episode.containerExtension)
                        val episodePos = positions[episodeUrl]
                        val percent = if (episodePos != null && episodePos.second > 0L) {
                            episodePos.first.toFloat() / episodePos.second
                        } else {
                            0f
                        }
                        // The series cover is passed as the image fallback. A click queues the
                        // whole selected season starting at this episode and plays it under the
                        // episode's title, without the resume dialog.
                        NetflixEpisodeLandscapeCard(
                            episode = episode,
                            imageUrl = series.coverUrl,
                            percent = percent,
                            onClick = {
                                repository.setSeriesPlaybackQueue(episodesInSelectedSeason, episode.id)
                                onPlayEpisode(episode.title, episodeUrl)
                            }
                        )
                    }
                }
            }

            // moreSeries holds up to ten other series from the catalog, but in this list it only
            // decides whether the header is shown.
            if (moreSeries.isNotEmpty()) {
                item {
                    Text(
                        text = "Plus de séries",
                        color = androidx.compose.ui.graphics.Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        // The dialog is drawn over the list while pendingRestartEpisode is set, and each of its
        // three callbacks clears it first so the dialog closes. The URL is rebuilt from the stored
        // episode with the same builder used when its position was read.
        if (pendingRestartEpisode != null) {
            val (episode, episodeTitle, pos) = pendingRestartEpisode!!
            val episodeUrl = repository.buildEpisodeUrl(episode.id, episode.containerExtension)
            // Resume and restart both set the queue, record a resume entry with the episode image
            // or series cover, and play. Restart also stores position 0 with the known duration
            // for that URL before playing. The entry labels use unpadded numbers, such as "S1,
            // E3", unlike the button's "S01-E03".
            TvResumeOrRestartDialog(
                title = episodeTitle,
                currentMs = pos.first,
                durationMs = pos.second,
                onResume = {
                    pendingRestartEpisode = null
                    repository.setSeriesPlaybackQueue(episodesInSelectedSeason, episode.id)
                    repository.recordResumeItem(
                        series.name,
                        "Reprendre - S${episode.season}, E${episode.episodeNum}",
                        episode.info?.movieImage ?: series.coverUrl,
                        episodeUrl,
                        series = series
                    )
                    onPlayEpisode(episodeTitle, episodeUrl)
                },
                onRestart = {
                    pendingRestartEpisode = null
                    repository.savePlaybackPosition(episodeUrl, 0L, pos.second)
                    repository.setSeriesPlaybackQueue(episodesInSelectedSeason, episode.id)
                    repository.recordResumeItem(
                        series.name,
                        "Lire - S${episode.season}, E${episode.episodeNum}",
                        episode.info?.movieImage ?: series.coverUrl,
                        episodeUrl,
                        series = series
                    )
                    onPlayEpisode(episodeTitle, episodeUrl)
                },
                onDismiss = {
                    pendingRestartEpisode = null
                }
            )
        }
    }
}

/**
 * A pill-shaped focusable button, used here both as the play button and as each season capsule.
 */
@Composable
fun NetflixSeasonCapsuleItem(
    title: String,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    
    // Precedence is focus, then selection, then default. A focused capsule is white with black
    // text even when selected, a selected one is translucent white, and others are transparent
    // with dimmed text.
    val bgColor = when {
        isFocused -> androidx.compose.ui.graphics.Color.White
        isSelected -> androidx.compose.ui.graphics.Color(0x44FFFFFF)
        else -> androidx.compose.ui.graphics.Color.Transparent
    }
    
    val textColor = when {
        isFocused -> androidx.compose.ui.graphics.Color.Black
        isSelected -> androidx.compose.ui.graphics.Color.White
        else -> androidx.compose.ui.graphics.Color(0xBBFFFFFF)
    }
    
    // Clip comes before background so the fill is rounded. Padding comes after tvFocusableClick so
    // the whole padded pill is the clickable area. isFocused is read from the same interaction
    // source handed to tvFocusableClick.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(22.dp))
            .background(bgColor)
            .tvFocusableClick(interactionSource, onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = if (isFocused || isSelected) FontWeight.Bold else FontWeight.Medium
        )
    }
}

/**
 * A fixed-width episode card. The thumbnail area shows a play icon, the episode code, a watched or
 * in-progress chip and a progress line; below it come the title, duration, season line and a
 * two-line plot. percent is the watched fraction supplied by the caller.
 */
@Composable
fun NetflixEpisodeLandscapeCard(
    episode: SeriesEpisode,
    imageUrl: String?,
    percent: Float = 0f,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    
    // At 92% or more, the episode counts as watched: the green "✓ VU" chip replaces the progress
    // chip and the bar is drawn full.
    val isWatched = percent >= 0.92f
    
    val sNum = episode.season.toString().padStart(2, '0')
    val eNum = episode.episodeNum.toString().padStart(2, '0')
    val episodeLabel = "S$sNum-E$eNum"
    
    // A value containing colons keeps its second field plus " min", so "00:42:10" becomes "42
    // min". A value without colons is shown as is, and a blank or missing value shows "43 min".
    val duration = episode.info?.duration?.takeIf { it.isNotBlank() }?.let {
        if (it.contains(":")) "${it.split(":").getOrNull(1) ?: "42"} min" else it
    } ?: "43 min"
    
    // A null or blank title falls back to "Épisode N" using the episode number. The plot likewise
    // falls back to a fixed sentence naming the episode and season.
    val titleText = episode.title.takeIf { it.isNullOrBlank().not() } ?: "Épisode ${episode.episodeNum}"
    val plotText = episode.info?.plot?.takeIf { it.isNotBlank() } 
        ?: "Épisode ${episode.episodeNum} de la saison ${episode.season} disponible en haute définition VF et VOSTFR."
    
    Column(
        modifier = modifier
            .width(245.dp)
            .dpadFocusEffect(isFocused, 1.05f, 16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(
                if (isFocused) androidx.compose.ui.graphics.Color(0xEE1E222D)
                else androidx.compose.ui.graphics.Color(0xCC12151E)
            )
            .border(
                width = if (isFocused) 2.dp else 1.dp,
                color = if (isFocused) androidx.compose.ui.graphics.Color.White else androidx.compose.ui.graphics.Color(0x22FFFFFF),
                shape = RoundedCornerShape(16.dp)
            )
            .tvFocusableClick(interactionSource, onClick = onClick)
            .padding(10.dp)
    ) {
        // Thumbnail
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(126.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(SurfaceDark)
        ) {
            // Prefers the episode's own image over the series cover passed in. With neither, only
            // the SurfaceDark background sits behind the icon and chips.
            val img = episode.info?.movieImage ?: imageUrl
            if (!img.isNullOrEmpty()) {
                AsyncImage(
                    model = img,
                    contentDescription = titleText,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            }
            
            // Play Icon center
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(androidx.compose.ui.graphics.Color.White.copy(alpha = 0.88f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.PlayArrow,
                    contentDescription = "Lire",
                    modifier = Modifier.size(24.dp),
                    tint = androidx.compose.ui.graphics.Color.Black
                )
            }
            
            // Episode Chip S01-E05 bottom right
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 6.dp, bottom = 6.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(androidx.compose.ui.graphics.Color(0xDD0B0D13))
                    .padding(horizontal = 8.dp, vertical = 3.dp)
            ) {
                Text(
                    text = episodeLabel,
                    color = androidx.compose.ui.graphics.Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            
            // Status Chip top left
            if (isWatched) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 6.dp, top = 6.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(androidx.compose.ui.graphics.Color(0xE622C55E))
                        .padding(horizontal = 8.dp, vertical = 3.dp)
                ) {
                    Text(
                        text = "✓ VU",
                        color = androidx.compose.ui.graphics.Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Black
                    )
                }
            } else if (percent > 0.01f) {
                // Shown only when the episode is not watched and its progress is above 1%. The
                // percentage is truncated, so 0.456 reads "EN COURS 45%".
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 6.dp, top = 6.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(androidx.compose.ui.graphics.Color(0xDDE50914))
                        .padding(horizontal = 8.dp, vertical = 3.dp)
                ) {
                    Text(
                        text = "EN COURS ${(percent * 100).toInt()}%",
                        color = androidx.compose.ui.graphics.Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            
            // Progress bar line at bottom
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .height(3.dp)
                    .background(androidx.compose.ui.graphics.Color.White.copy(alpha = 0.25f))
            ) {
                // Watched episodes fill the bar completely even when below 100%. Otherwise the
                // fraction is clamped to 0..1, because the caller does not clamp it.
                val fill = if (isWatched) 1.0f else percent.coerceIn(0f, 1f)
                Box(
                    modifier = Modifier
                        .fillMaxWidth(fill)
                        .height(3.dp)
                        .background(androidx.compose.ui.graphics.Color(0xFFE50914))
                )
            }
        }
        
        Spacer(modifier = Modifier.height(10.dp))
        
        // Title and playtime line
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = titleText,
                color = androidx.compose.ui.graphics.Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = duration,
                color = TextMutedDark,
                fontSize = 11.sp
            )
        }
        
        Spacer(modifier = Modifier.height(2.dp))
        
        // Season and tech specs
        Text(
            text = "Saison ${episode.season} • HD Master",
            color = TextMutedDark,
            fontSize = 10.sp
        )
        
        Spacer(modifier = Modifier.height(5.dp))
        
        // Description block
        Text(
            text = plotText,
            color = androidx.compose.ui.graphics.Color(0xBBFFFFFF),
            fontSize = 11.sp,
            lineHeight = 15.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
