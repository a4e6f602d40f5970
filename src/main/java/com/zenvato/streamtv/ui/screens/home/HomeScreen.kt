/*
 * Builds the TV home screen: a hero banner, then horizontal rows for resume points, favourite
 * channels, the watchlist, favourites, playlist channels and four catalog rows (selected and
 * recent movies and series), all read from flows on PlaylistRepository. The catalog rows are
 * filtered by hidden categories and, when the kids filter is on, by the repository's content
 * checks and the profile's maximum PEGI. Focusing a movie or series card rewrites the hero's
 * title, image, rating, category and description states. Opening a detail saves the column's
 * scroll position; when the detail closes, or the player was exited under four seconds ago, two
 * effects scroll back and retry focus on the card tagged with restoredCardFocusRequester.
 * Long-pressing a card stores a ContextMenuTarget that opens TvItemContextMenuDialog over the
 * list.
 */
package com.zenvato.streamtv.ui.screens.home

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items
import androidx.tv.foundation.lazy.list.itemsIndexed
import androidx.tv.foundation.lazy.list.rememberTvLazyListState
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import coil.compose.AsyncImage

import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ChannelCard
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.components.MovieCard
import com.zenvato.streamtv.ui.components.ResumeCard
import com.zenvato.streamtv.ui.components.SeriesCard
import com.zenvato.streamtv.ui.components.TvItemContextMenuDialog
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.BackgroundDark
import com.zenvato.streamtv.ui.theme.SurfaceDark
import com.zenvato.streamtv.ui.theme.TextPrimaryDark
import com.zenvato.streamtv.ui.theme.TextMutedDark
import com.zenvato.streamtv.ui.theme.TvTypography

/**
 * Home screen entry point. Plays live items through onNavigateToPlayer with a title and URL, and
 * opens movies and series through the detail callbacks. When initialFocusRequester is given, the
 * caller can move focus to the hero card; onBackToHeader runs on Back or Escape while no detail is
 * open.
 */
@Composable
fun HomeScreen(
    repository: PlaylistRepository,
    onNavigateToPlayer: (title: String, url: String) -> Unit,
    onOpenMovieDetail: (movie: VodMovie) -> Unit,
    onOpenSeriesDetail: (series: SeriesItem) -> Unit,
    initialFocusRequester: FocusRequester? = null,
    onBackToHeader: () -> Unit = {}
) {
    // Each collectAsState subscribes to a repository flow, and any emission recomposes the screen.
    // The collected values also serve as remember keys below, so a new catalog list reruns the
    // matching row computation.
    val mediaItems by repository.channels.collectAsState()
    val moviesMap by repository.movies.collectAsState()
    val seriesMap by repository.seriesList.collectAsState()
    val recentMoviesHome by repository.recentMoviesHome.collectAsState()
    val recentSeriesHome by repository.recentSeriesHome.collectAsState()
    val resumeItems by repository.resumeItems.collectAsState()
    val activeMovieDetail by repository.activeMovieDetail.collectAsState()
    val activeSeriesDetail by repository.activeSeriesDetail.collectAsState()
    // The three last-focused ids decide which card gets restoredCardFocusRequester. They also
    // decide whether the hero is a valid fallback when restoring focus fails.
    val lastFocusedMovieId by repository.lastFocusedMovieId.collectAsState()
    val lastFocusedSeriesId by repository.lastFocusedSeriesId.collectAsState()
    val lastFocusedHomeItemId by repository.lastFocusedHomeItemId.collectAsState()
    val favoriteChannels by repository.favoriteChannels.collectAsState()
    val favoriteMovies by repository.favoriteMovies.collectAsState()
    val watchlistMovies by repository.watchlistMovies.collectAsState()
    val favoriteSeries by repository.favoriteSeries.collectAsState()
    val watchlistSeries by repository.watchlistSeries.collectAsState()
    // Hidden category ids are applied only to the hero pick and the four catalog rows. The resume,
    // favourite, watchlist and channel rows are shown unfiltered.
    val hiddenCatIds by repository.hiddenCategoryIds.collectAsState()

    // Read directly on every recomposition rather than from a flow. The PEGI ceiling is recomputed
    // only when this flag changes value, so it keeps its old result if the profile changes while
    // the flag stays the same.
    val isKidsActive = repository.isKidsFilterActive()
    val activeMaxPegi = remember(isKidsActive) { repository.getActiveProfileMaxPegi() }

    // Hero movie
    val selectedMovie = remember(isKidsActive, moviesMap, hiddenCatIds) {
        // Skips the filter pass entirely when nothing is hidden, and so avoids copying the whole
        // movie list.
        val base = if (hiddenCatIds.isEmpty()) moviesMap else moviesMap.filter { it.categoryId !in hiddenCatIds }
        if (isKidsActive) {
            // In kids mode the hero is the first of the first 150 visible movies whose name passes
            // the kids keyword check. If none passes, a built-in placeholder movie with an empty
            // streamUrl is used, and clicking the hero still hands it to onMovieClicked.
            base.take(150).find { repository.isKidsKeywordMatch(it.name) }
                ?: VodMovie(
                    streamIdInt = 99991,
                    categoryId = "kids",
                    name = "Le Roi Lion (4K)",
                    posterUrl = "https://image.tmdb.org/t/p/w1280/2bXbqYdUdNVa8VIWXVfclP2ICtT.jpg",
                    rating = "8.8",
                    streamUrl = ""
                )
        } else {
            // Null when no movie is visible. The hero then shows its fallback texts and its click
            // does nothing.
            base.firstOrNull()
        }
    }

    // Builds the "Sélection Films" row: the first 12 visible movies, in catalog order. It is
    // recomputed only when the movie list, the kids flag or the hidden set changes.
    val movieRow = remember(moviesMap, isKidsActive, hiddenCatIds) {
        var base = if (hiddenCatIds.isEmpty()) moviesMap else moviesMap.filter { it.categoryId !in hiddenCatIds }
        if (isKidsActive) {
            // The kids check sees only the first 150 movies and keeps at most 12 that pass. For
            // example, if only 5 of those 150 pass, the row has 5 cards, even if later movies
            // would pass too. Each movie needs a non-violent, non-horror name and category, a
            // non-adult name, and an estimated PEGI no higher than activeMaxPegi.
            base = base.take(150).filter { movie ->
                val catName = repository.getCategoryNameById(movie.categoryId)
                !repository.isViolentOrHorror(movie.name, catName) &&
                !repository.isAdultCategory(movie.name) &&
                repository.estimatePegi(movie.name, catName) <= activeMaxPegi
            }.take(12)
        } else {
            base = base.take(12)
        }
        base
    }

    // Builds "Films Ajoutés Récemment". When the repository supplies a recent list, it is used in
    // its own order. Otherwise the full catalog becomes the source.
    val recentMovieRow = remember(recentMoviesHome, moviesMap, isKidsActive, hiddenCatIds) {
        var base = if (recentMoviesHome.isNotEmpty()) recentMoviesHome else moviesMap
        if (hiddenCatIds.isNotEmpty()) {
            base = base.filter { it.categoryId !in hiddenCatIds }
        }
        // The fallback sorts only the first 200 visible movies, newest first by the numeric added
        // value, then by higher stream id. A missing or non-numeric added counts as 0, so such
        // movies sort last. For example, added "1700" beats "900", and two with "900" are ordered
        // with id 12 before id 7.
        if (recentMoviesHome.isEmpty()) {
            base = base
                .take(200)
                .sortedWith(compareByDescending<VodMovie> { movie -> movie.added?.toLongOrNull() ?: 0L }
                    .thenByDescending { movie -> movie.streamIdInt ?: 0 })
        }

        // Unlike movieRow, the kids filter here runs over the whole base list with no 150 cap; the
        // result is capped at 50 either way.
        if (isKidsActive) {
            base = base.filter { movie ->
                val catName = repository.getCategoryNameById(movie.categoryId)
                !repository.isViolentOrHorror(movie.name, catName) &&
                !repository.isAdultCategory(movie.name) &&
                repository.estimatePegi(movie.name, catName) <= activeMaxPegi
            }.take(50)
        } else {
            base = base.take(50)
        }
        base
    }

    // Builds "Sélection Séries": up to 10 visible series. In kids mode only the first 150 are
    // checked, and the checks also pass the genre and add the adult-animation test.
    val seriesRow = remember(seriesMap, isKidsActive, hiddenCatIds) {
        val base = if (hiddenCatIds.isEmpty()) seriesMap else seriesMap.filter { it.categoryId !in hiddenCatIds }
        if (isKidsActive) {
            base.take(150).filter { s ->
                val catName = repository.getCategoryNameById(s.categoryId)
                !repository.isViolentOrHorror(s.name, catName, s.genre) &&
                !repository.isAdultAnimation(s.name, catName, s.genre) &&
                !repository.isAdultCategory(s.name) &&
                repository.estimatePegi(s.name, catName, s.genre) <= activeMaxPegi
            }.take(10)
        } else {
            base.take(10)
        }
    }

    // Same pattern as recentMovieRow: the repository's recent series list if it has any, otherwise
    // the first 200 visible series sorted by lastModified and then by series id, both descending.
    // The kids filter then applies and the result is capped at 50.
    val recentSeriesRow = remember(recentSeriesHome, seriesMap, isKidsActive, hiddenCatIds) {
        var base = if (recentSeriesHome.isNotEmpty()) recentSeriesHome else seriesMap
        if (hiddenCatIds.isNotEmpty()) {
            base = base.filter { it.categoryId !in hiddenCatIds }
        }
        // When lastModified is null or not a number, the series sorts as 0, so such series come
        // after all dated ones.
        if (recentSeriesHome.isEmpty()) {
            base = base
                .take(200)
                .sortedWith(compareByDescending<SeriesItem> { series -> series.lastModified?.toLongOrNull() ?: 0L }
                    .thenByDescending { series -> series.seriesIdInt ?: 0 })
        }

        if (isKidsActive) {
            base = base.filter { series ->
                val catName = repository.getCategoryNameById(series.categoryId)
                !repository.isViolentOrHorror(series.name, catName, series.genre) &&
                !repository.isAdultAnimation(series.name, catName, series.genre) &&
                !repository.isAdultCategory(series.name) &&
                repository.estimatePegi(series.name, catName, series.genre) <= activeMaxPegi
            }.take(50)
        } else {
            base = base.take(50)
        }
        base
    }

    // Hero metadata states
    var heroTitle by remember(selectedMovie?.name, isKidsActive) { 
        // The hero states are mutable so card focus can overwrite them. They reset to the derived
        // defaults only when their remember keys change, such as a new hero movie name or a kids
        // flag change.
        mutableStateOf(selectedMovie?.name ?: (if (isKidsActive) "Animation & Jeunesse 4K" else "Sélection Cinéma 4K (2026)")) 
    }
    // Uses the hero movie's poster. Without one, it uses a fixed image chosen by the kids flag.
    var heroBgUrl by remember(selectedMovie?.posterUrl, isKidsActive) { 
        mutableStateOf(
            if (selectedMovie?.posterUrl != null) {
                selectedMovie.posterUrl!!
            } else {
                if (isKidsActive) {
                    "https://image.tmdb.org/t/p/w1280/2bXbqYdUdNVa8VIWXVfclP2ICtT.jpg"
                } else {
                    "https://image.tmdb.org/t/p/w1280/vOX1uIxfoFDnI4x3bfQGJUNZCH2.jpg"
                }
            }
        ) 
    }
    var heroRating by remember(selectedMovie?.rating, isKidsActive) { 
        val r = selectedMovie?.rating?.trim()
        // Trims the rating. An empty value or "0" shows as "8.5"; otherwise only the first three
        // characters are kept, with no rounding. For example, "7.25" becomes "7.2", "10" stays
        // "10" and " 6.9 " becomes "6.9".
        mutableStateOf(if (r.isNullOrEmpty() || r == "0") "8.5" else r.take(3))
    }
    // Keyed only on the kids flag. A category written by a focused series stays in place until a
    // movie card is focused or the flag flips.
    var heroCategory by remember(isKidsActive) { 
        mutableStateOf(if (isKidsActive) "Jeunesse, Animation & Famille" else "Cinéma, Action & Thriller 4K") 
    }
    var heroDescription by remember(selectedMovie?.name, isKidsActive) { 
        mutableStateOf(
            if (isKidsActive) {
                "Tous les meilleurs films d'animation, dessins animés et programmes jeunesse pour toute la famille en haute définition."
            } else {
                val name = selectedMovie?.name ?: "notre sélection 4K"
                "Découvrez « $name » en ultra haute définition avec pistes audio multiples et sous-titres."
            }
        ) 
    }

    var selectedMovieFocus by remember(selectedMovie) { mutableStateOf(selectedMovie) }
    var selectedSeriesForFocus by remember { mutableStateOf<SeriesItem?>(null) }
    // The target of the open context menu, or null when none is shown. Long-press handlers set it,
    // and the dialog's dismiss clears it.
    var hmContextMenu by remember { mutableStateOf<ContextMenuTarget?>(null) }

    // Enabled only while no movie or series detail is open, so a detail screen handles Back
    // itself.
    BackHandler(enabled = activeMovieDetail == null && activeSeriesDetail == null) {
        onBackToHeader()
    }

    val listState = rememberTvLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Uses the caller's requester when one is given, so the caller can focus the hero. Otherwise a
    // local one is remembered.
    val homeRequester = initialFocusRequester ?: remember { FocusRequester() }
    // Attached to the hero card as well. Rows pass it as their up-neighbour when they are the
    // first row below the hero, and it is the fallback target after a failed focus restore.
    val firstContentRequester = remember { FocusRequester() }
    // Attached to at most one card per row: the card whose id matches a last-focused id. Both
    // restore effects call requestFocus on it.
    val restoredCardFocusRequester = remember { FocusRequester() }
    // Records that a detail was open, so the restore logic runs only on the open-to-closed change
    // and not on first display.
    var wasDetailOpen by remember { mutableStateOf(false) }
    // The saved scroll position is written only when a detail is opened through onMovieClicked or
    // onSeriesClicked. Direct player launches leave it unchanged.
    var savedHomeScrollIndex by remember { mutableStateOf(0) }
    var savedHomeScrollOffset by remember { mutableStateOf(0) }

    // Saves the column's first visible item index and pixel offset before opening the detail, so
    // they can be restored when the detail closes.
    val onMovieClicked = { movieItem: VodMovie ->
        savedHomeScrollIndex = listState.firstVisibleItemIndex
        savedHomeScrollOffset = listState.firstVisibleItemScrollOffset
        onOpenMovieDetail(movieItem)
    }

    val onSeriesClicked = { seriesItem: SeriesItem ->
        savedHomeScrollIndex = listState.firstVisibleItemIndex
        savedHomeScrollOffset = listState.firstVisibleItemScrollOffset
        onOpenSeriesDetail(seriesItem)
    }

    // Restarts whenever either detail value changes. While a detail is open it only sets the flag.
    // After it closes, it scrolls back and then restores focus.
    LaunchedEffect(activeMovieDetail, activeSeriesDetail) {
        if (activeMovieDetail != null || activeSeriesDetail != null) {
            wasDetailOpen = true
        } else {
            if (wasDetailOpen) {
                wasDetailOpen = false
                // Index 0 with offset 0 is already the top of the list, so no scroll is needed. A
                // failed scroll is ignored and focus is still attempted.
                if (savedHomeScrollIndex > 0 || savedHomeScrollOffset > 0) {
                    try {
                        listState.scrollToItem(savedHomeScrollIndex, savedHomeScrollOffset)
                    } catch (e: Exception) {
                    }
                }
                
                // Retry focus restoration after increasing delays
                val delays = listOf(20L, 60L, 120L, 220L, 350L, 500L)
                var isRestored = false
                
                // Compose's requestFocus throws when the requester is not yet attached to a
                // composed node. This can happen while the scrolled-to row is still being laid
                // out, so each failure waits longer before the next try. The waits add up to 1270
                // ms, and the loop stops at the first success.
                for (d in delays) {
                    kotlinx.coroutines.delay(d)
                    try {
                        restoredCardFocusRequester.requestFocus()
                        isRestored = true
                        break
                    } catch (e: Exception) {
                    }
                }
                
                // If every attempt failed, the hero is focused only when no movie, series or home
                // item id was ever recorded. Otherwise focus is left wherever the system put it.
                if (!isRestored) {
                    // fallback
                    if (lastFocusedMovieId == null && lastFocusedSeriesId == null && lastFocusedHomeItemId == null) {
                        try {
                            firstContentRequester.requestFocus()
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    // Read as a plain property, not a flow. The effect below sees a new value only when some other
    // state change causes a recomposition.
    val lastPlayerExitTimestampMs = repository.lastPlayerExitTimestampMs
    LaunchedEffect(lastPlayerExitTimestampMs) {
        // Acts only when a player exit was recorded less than 4000 ms ago. For example, an exit
        // stamped 2500 ms before this runs qualifies, while one 5000 ms old is ignored.
        if (lastPlayerExitTimestampMs > 0L && System.currentTimeMillis() - lastPlayerExitTimestampMs < 4000L) {
            // 1. Immediate scroll back
            if (savedHomeScrollIndex > 0 || savedHomeScrollOffset > 0) {
                try {
                    listState.scrollToItem(savedHomeScrollIndex, savedHomeScrollOffset)
                } catch (e: Exception) {
                }
            }
            
            // 2. Retry focus restoration after increasing delays
            val delays = listOf(30L, 80L, 160L, 280L, 450L)
            // Five attempts spread over 1000 ms in total. Unlike the detail effect, there is no
            // fallback to the hero if all five fail.
            for (d in delays) {
                kotlinx.coroutines.delay(d)
                try {
                    restoredCardFocusRequester.requestFocus()
                    break
                } catch (e: Exception) {
                    // try next delay
                }
            }
        }
    }

    // These flags mirror the order of the rows below. Each row gives firstContentRequester as its
    // up-neighbour only when none of the rows above it is shown.
    val hasResume = resumeItems.isNotEmpty()
    val hasFavChannels = favoriteChannels.isNotEmpty()
    val hasWatchlist = watchlistMovies.isNotEmpty() || watchlistSeries.isNotEmpty()
    val hasFavorites = favoriteMovies.isNotEmpty() || favoriteSeries.isNotEmpty()
    val hasPersonalRows = hasResume || hasFavChannels || hasWatchlist || hasFavorites
    // True when any row is shown before "Sélection Films". In that case the movie row does not
    // link up to the hero.
    val hasRowsAboveMovies = hasPersonalRows || mediaItems.isNotEmpty()

    Box(modifier = Modifier.fillMaxSize()) {
        // Keeps the focused item about 35% down the viewport as focus moves. The 24 dp spacing
        // separates the hero and each section.
        TvLazyColumn(
            modifier = Modifier.fillMaxSize()
                .background(BackgroundDark)
                .padding(horizontal = 32.dp)
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && (event.key == Key.Back || event.key == Key.Escape)) {
                        // Back or Escape on key-down is consumed here before child cards see it,
                        // and sends focus back to the header. Key-up events and all other keys
                        // pass through.
                        onBackToHeader()
                        true
                    } else {
                        false
                    }
                },
            state = listState,
            pivotOffsets = PivotOffsets(0.35f),
            contentPadding = PaddingValues(top = 12.dp, bottom = 64.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // 1. ACCUEIL: hero banner
            item {
                // The hero card has both homeRequester and firstContentRequester, so the caller
                // and the restore fallback both target it.
                Card(
                    onClick = {
                        if (selectedMovie != null) {
                            // Opens the selected hero movie, not the last focused card, so
                            // clicking the hero after browsing rows still opens the original pick.
                            onMovieClicked(selectedMovie)
                        }
                    },
                    colors = CardDefaults.colors(containerColor = SurfaceDark),
                    border = CardDefaults.border(focusedBorder = androidx.tv.material3.Border(border = BorderStroke(width = 2.dp, color = AccentBlue))),
                    shape = CardDefaults.shape(RoundedCornerShape(16.dp)),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(210.dp)
                        .focusRequester(homeRequester)
                        .focusRequester(firstContentRequester)
                        .padding(horizontal = 24.dp, vertical = 16.dp),
                    scale = CardDefaults.scale(focusedScale = 1.04f)
                ) {
                    // Cover photo
                    Box(modifier = Modifier.fillMaxSize()) {
                        // Cross-fades the background over 800 ms each time heroBgUrl changes, for
                        // example when focus moves to another card.
                        AnimatedContent(
                            targetState = heroBgUrl,
                            transitionSpec = {
                                fadeIn(animationSpec = tween(800)) togetherWith fadeOut(animationSpec = tween(800))
                            },
                            label = "HeroBgTransition",
                            modifier = Modifier.fillMaxSize()
                        ) { url ->
                            AsyncImage(
                                model = url,
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                        
                        // Cinematic gradient overlay
                        Box(
                            modifier = Modifier.fillMaxSize().background(
                                Brush.horizontalGradient(
                                    colors = listOf(BackgroundDark, Color.Transparent, Color.Transparent)
                                )
                            )
                        )
                        
                        // Text overlay inside Banner
                        AnimatedContent(
                            targetState = heroTitle to heroRating,
                            transitionSpec = {
                                (slideInVertically { it } + fadeIn()) togetherWith 
                                (slideOutVertically { -it } + fadeOut())
                            },
                            label = "HeroMetaTransition",
                            modifier = Modifier.fillMaxWidth().padding(24.dp)
                        ) { (title, rating) ->
                            Column(modifier = Modifier.fillMaxWidth(0.65f)) {
                                Text(
                                    text = title,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis,
                                    color = Color.White,
                                    fontSize = 28.sp,
                                    fontWeight = FontWeight.Black,
                                    style = TvTypography.titleLarge,
                                    lineHeight = 34.sp
                                )
                                Spacer(modifier = Modifier.height(2.dp))
                                // Dynamic gradient rating badge
                                val ratingText = if (rating.isEmpty() || rating == "0") "NOUVEAUTÉ" else "★ $rating/10"
                                val badgeGradient = if (rating.isEmpty() || rating == "0") {
                                    Brush.linearGradient(colors = listOf(AccentBlue, Color(0xFF0097A7)))
                                } else {
                                    Brush.linearGradient(colors = listOf(Color(0xFFF5C518), Color(0xFFE65100)))
                                }

                                // Black text on the yellow-to-orange rating badge, white on the
                                // blue "new" badge.
                                val onPrimaryColor = if (rating.isEmpty() || rating == "0") Color.White else Color.Black
                                Box(
                                    modifier = Modifier
                                        .background(badgeGradient, RoundedCornerShape(6.dp))
                                        .padding(horizontal = 8.dp, vertical = 3.dp)
                                ) {
                                    Text(
                                        text = ratingText,
                                        color = onPrimaryColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.ExtraBold,
                                        style = TvTypography.labelSmall
                                    )
                                }
                                Spacer(modifier = Modifier.height(4.dp))
                                Text(
                                    text = heroCategory,
                                    maxLines = 1,
                                    color = AccentBlue,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold,
                                    style = TvTypography.labelMedium
                                )
                                Spacer(modifier = Modifier.height(2.dp))
                                Text(
                                    text = heroDescription,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis,
                                    color = TextMutedDark,
                                    fontSize = 12.sp,
                                    style = TvTypography.bodySmall
                                )
                                Spacer(modifier = Modifier.height(6.dp))
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                                ) {
                                    Box(
                                        modifier = Modifier
                                            .background(Color.White, RoundedCornerShape(4.dp))
                                            .padding(horizontal = 8.dp, vertical = 3.dp)
                                    ) {
                                        Text("LUXURY HD", color = Color.Black, fontSize = 10.sp, fontWeight = FontWeight.Black, style = TvTypography.labelSmall)
                                    }
                                    Box(
                                        modifier = Modifier
                                            .background(Color.Red.copy(alpha = 0.85f), RoundedCornerShape(4.dp))
                                            .padding(horizontal = 8.dp, vertical = 3.dp)
                                    ) {
                                        Text("4K", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Black, style = TvTypography.labelSmall)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // 1b. REPRENDRE
            if (resumeItems.isNotEmpty()) {
                // Added only when there are resume items, which keeps the hasResume-based up-focus
                // choices in the rows below consistent.
                item {
                    Column {
                        SectionHeader(title = "  Reprendre la lecture")
                        TvLazyRow(
                            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Lazy list keys must be unique within the row, so each resume id is
                            // expected to appear only once.
                            items(resumeItems, key = { it.id }) { resume ->
                                val cardModifier = if (resume.id == lastFocusedHomeItemId) {
                                    Modifier.focusRequester(restoredCardFocusRequester)
                                } else {
                                    Modifier
                                }
                                // Only the card matching lastFocusedHomeItemId links its up move
                                // to the hero. The other resume cards leave up-focus to the
                                // default search.
                                ResumeCard(
                                    item = resume,
                                    repository = repository,
                                    modifier = cardModifier,
                                    onClick = {
                                        if (resume.type == "movie") {
                                            // Resolves the resume entry to a catalog movie by
                                            // comparing the stream id as a string. When it is
                                            // found, the detail opens and the scroll position is
                                            // saved; if not, the stored title and URL are played
                                            // directly.
                                            val movieDetail = repository.movies.value.find { it.streamId.toString() == resume.id }
                                            if (movieDetail != null) {
                                                onMovieClicked(movieDetail)
                                            } else {
                                                onNavigateToPlayer(resume.title, resume.streamUrl)
                                            }
                                        } else if (resume.type == "series") {
                                            // Same lookup for series, by series id. A miss also
                                            // falls back to playing the stored stream.
                                            val seriesDetail = repository.seriesList.value.find { it.seriesId.toString() == resume.id }
                                            if (seriesDetail != null) {
                                                onSeriesClicked(seriesDetail)
                                            } else {
                                                onNavigateToPlayer(resume.title, resume.streamUrl)
                                            }
                                        } else {
                                            // Entries with neither a movie nor a series count as
                                            // "live" and always go straight to the player.
                                            onNavigateToPlayer(resume.title, resume.streamUrl)
                                        }
                                    },
                                    onLongClick = {
                                        hmContextMenu = ContextMenuTarget.FromResumeWatch(resume,
                                            favoriteMovies.any { it.id == resume.movie?.id } || favoriteSeries.any { it.id == resume.series?.id },
                                            ResumeItemPlayAction(resume, repository, onNavigateToPlayer, onMovieClicked, onSeriesClicked),
                                            ResumeItemRestartAction(repository, resume, onNavigateToPlayer, onMovieClicked, onSeriesClicked),
                                            ResumeItemRemoveAction(repository, resume),
                                            { resume.movie?.let { repository.toggleFavoriteMovie(it) }; resume.series?.let { repository.toggleFavoriteSeries(it) } })
                                    },
                                    nextFocusUpRequester = if (resume.id == lastFocusedHomeItemId) firstContentRequester else null
                                )
                            }
                        }
                    }
                }
            }

            // 1c. Favori Chaines
            val favChannels = favoriteChannels
            // Shown only when there are favourite channels. Cards open the player directly, with
            // no detail screen and no access check.
            if (favChannels.isNotEmpty()) {
                item {
                    Column {
                        SectionHeader(title = "  Chaînes Favorites")
                        TvLazyRow(
                            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            items(favChannels, key = { it.id }) { fav ->
                                val cardModifier = if (fav.id == lastFocusedHomeItemId) {
                                    Modifier.focusRequester(restoredCardFocusRequester)
                                } else {
                                    Modifier
                                }
                                // The up move goes to the hero only when no resume row sits above.
                                ChannelCard(
                                    item = fav,
                                    repository = repository,
                                    modifier = cardModifier,
                                    onClick = { onNavigateToPlayer(fav.name, fav.streamUrl) },
                                    onLongClick = {
                                        hmContextMenu = ContextMenuTarget.FromMediaItem(fav, buildPlayChannelAction(fav, onNavigateToPlayer), buildToggleFavoriteChannelAction(fav, repository))
                                    },
                                    nextFocusUpRequester = if (!hasResume) firstContentRequester else null
                                )
                            }
                        }
                    }
                }
            }

            // 1d. À VOIR PLUS TARD
            val watchlistMoviesList = watchlistMovies
            val watchlistSeriesList = watchlistSeries
            // One row mixes watchlist movies and series. It counts as present when either list is
            // non-empty.
            if (watchlistMoviesList.isNotEmpty() || watchlistSeriesList.isNotEmpty()) {
                item {
                    Column {
                        SectionHeader(title = "  À voir plus tard")
                        TvLazyRow(
                            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Prefixed keys keep a movie and a series with the same numeric id
                            // from colliding within this one lazy row.
                            items(watchlistMoviesList, key = { "watchlist_movie_${it.streamId}" }) { movie ->
                                MovieCard(
                                    movie = movie,
                                    repository = repository,
                                    onClick = { onMovieClicked(movie) },
                                    onLongClick = {
                                        hmContextMenu = ContextMenuTarget.FromMovie(movie, watchlistMovies.any { it.id == movie.id }, favoriteMovies.any { it.id == movie.id }, { onMovieClicked(movie) }, { repository.toggleWatchlistMovie(movie) }, { repository.toggleFavoriteMovie(movie) })
                                    },
                                    nextFocusUpRequester = if (!hasResume && !hasFavChannels) firstContentRequester else null
                                )
                            }
                            items(watchlistSeriesList, key = { "watchlist_series_${it.seriesId}" }) { series ->
                                SeriesCard(
                                    series = series,
                                    repository = repository,
                                    onClick = { onSeriesClicked(series) },
                                    onLongClick = {
                                        hmContextMenu = ContextMenuTarget.FromSeries(series, watchlistSeries.any { it.id == series.id }, favoriteSeries.any { it.id == series.id }, { onSeriesClicked(series) }, { repository.toggleWatchlistSeries(series) }, { repository.toggleFavoriteSeries(series) })
                                    },
                                    nextFocusUpRequester = if (!hasResume && !hasFavChannels) firstContentRequester else null
                                )
                            }
                        }
                    }
                }
            }

            // 1e. MES FILMS FAVORIS
            val favMoviesList = favoriteMovies
            val favSeriesList = favoriteSeries
            // Favourite movies and series share one row. It links up to the hero only when no
            // resume, channel-favourite or watchlist row is shown above it.
            if (favMoviesList.isNotEmpty() || favSeriesList.isNotEmpty()) {
                item {
                    Column {
                        SectionHeader(title = "  Mes Films & Séries Favoris")
                        TvLazyRow(
                            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            items(favMoviesList, key = { "fav_movie_${it.streamId}" }) { movie ->
                                MovieCard(
                                    movie = movie,
                                    repository = repository,
                                    onClick = { onMovieClicked(movie) },
                                    onLongClick = {
                                        hmContextMenu = ContextMenuTarget.FromMovie(movie, watchlistMovies.any { it.id == movie.id }, favoriteMovies.any { it.id == movie.id }, { onMovieClicked(movie) }, { repository.toggleWatchlistMovie(movie) }, { repository.toggleFavoriteMovie(movie) })
                                    },
                                    nextFocusUpRequester = if (!hasResume && !hasFavChannels && !hasWatchlist) firstContentRequester else null
                                )
                            }
                            items(favSeriesList, key = { "fav_series_${it.seriesId}" }) { series ->
                                SeriesCard(
                                    series = series,
                                    repository = repository,
                                    onClick = { onSeriesClicked(series) },
                                    onLongClick = {
                                        hmContextMenu = ContextMenuTarget.FromSeries(series, watchlistSeries.any { it.id == series.id }, favoriteSeries.any { it.id == series.id }, { onSeriesClicked(series) }, { repository.toggleWatchlistSeries(series) }, { repository.toggleFavoriteSeries(series) })
                                    },
                                    nextFocusUpRequester = if (!hasResume && !hasFavChannels && !hasWatchlist) firstContentRequester else null
                                )
                            }
                        }
                    }
                }
            }

            // 2. CHAINES PLAYLIST
            if (mediaItems.isNotEmpty()) {
                // The full playlist channel list. It is not filtered by hidden categories or the
                // kids checks before display.
                item {
                    Column {
                        SectionHeader(title = "  Chaînes de la Playlist")
                        TvLazyRow(
                            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            items(mediaItems, key = { it.id }) { channel ->
                                val cardModifier = if (channel.id == lastFocusedHomeItemId) {
                                    Modifier.focusRequester(restoredCardFocusRequester)
                                } else {
                                    Modifier
                                }
                                // The repository's access check runs first. A channel locked by
                                // the active profile shows a long toast naming the profile and is
                                // not played.
                                ChannelCard(
                                    item = channel,
                                    repository = repository,
                                    modifier = cardModifier,
                                    onClick = {
                                        val accessState = repository.checkChannelAccess(channel)
                                        val isLocked = accessState == PlaylistRepository.ChannelAccessState.LOCKED_ACTIVE_PROFILE
                                        if (isLocked) {
                                            val profileName = repository.getActiveProfileName()
                                            Toast.makeText(
                                                repository.context,
                                                "🔐 Chaîne verrouillée par l'autorisation parentale du profil '$profileName'.",
                                                Toast.LENGTH_LONG
                                            ).show()
                                        } else {
                                            // Keeps a "last clean channel" id. A non-adult channel
                                            // is stored as the last clean channel. For an adult
                                            // channel, the stored id is reset to the empty string
                                            // when it is empty, equals this channel, or points to
                                            // a channel that is itself adult. For example, if
                                            // channel A is stored as clean and adult channel B is
                                            // opened, A stays stored.
                                            if (!repository.isAdultCategory(channel.name)) {
                                                repository.setLastCleanChannelId(channel.id)
                                            } else {
                                                val fallbackId = repository.getLastCleanChannelId()
                                                if (fallbackId == channel.id || fallbackId.isEmpty()) {
                                                    repository.setLastCleanChannelId("")
                                                } else {
                                                    val fallbackChan = repository.channels.value.find { it.id == fallbackId }
                                                    if (fallbackChan != null && repository.isAdultCategory(fallbackChan.name)) {
                                                        repository.setLastCleanChannelId("")
                                                    }
                                                }
                                            }
                                            // Passes the title and the stream URL, not the channel id, to the
                                            // player.
                                            onNavigateToPlayer(channel.name, channel.streamUrl)
                                        }
                                    },
                                    nextFocusUpRequester = if (!hasPersonalRows) firstContentRequester else null
                                )
                            }
                        }
                    }
                }
            }

            // 3. FILMS VOD (Sélection)
            if (movieRow.isNotEmpty()) {
                // Only this catalog row can link up to the hero, and only when there are no
                // personal or channel rows above it.
                item {
                    Column {
                        SectionHeader(title = "  Sélection Films")
                        TvLazyRow(
                            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // The card gets the restore requester when its stream id matches
                            // either the last focused movie id or the last focused home item id.
                            itemsIndexed(movieRow, key = { _, item -> "mov_${item.streamId}" }) { _, movie ->
                                val needsFocusRestore = movie.streamId.toString() == lastFocusedMovieId || movie.streamId.toString() == lastFocusedHomeItemId
                                MovieCard(
                                    movie = movie,
                                    repository = repository,
                                    modifier = if (needsFocusRestore) Modifier.focusRequester(restoredCardFocusRequester) else Modifier,
                                    onClick = { onMovieClicked(movie) },
                                    onFocused = {
                                        selectedMovieFocus = movie
                                        // Auto update hero metadata dynamically
                                        heroTitle = movie.name
                                        heroBgUrl = movie.posterUrl ?: "https://image.tmdb.org/t/p/w1280/vOX1uIxfoFDnI4x3bfQGJUNZCH2.jpg"
                                        val r = movie.rating?.trim()
                                        heroRating = if (r.isNullOrEmpty() || r == "0") "8.5" else r.take(3)
                                        heroCategory = "Cinéma, Action & Thriller 4K"
                                        heroDescription = "Découvrez « ${movie.name} » en ultra haute définition avec pistes audio multiples et sous-titres."
                                        selectedSeriesForFocus = null
                                        repository.setLastFocusedMovieId(movie.streamId.toString())
                                    },
                                    nextFocusUpRequester = if (!hasRowsAboveMovies) firstContentRequester else null
                                )
                            }
                        }
                    }
                }
            }

            // 3b. FILMS VOD (Ajoutés Récemment)
            if (recentMovieRow.isNotEmpty()) {
                // Cards here also update the hero and record the last focused movie id. Such a
                // movie can also match the restore id of a card in the row above.
                item {
                    Column {
                        SectionHeader(title = "  Films Ajoutés Récemment")
                        TvLazyRow(
                            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            items(recentMovieRow, key = { "mov_recent_${it.streamId}" }) { movie ->
                                val needsFocusRestore = movie.streamId.toString() == lastFocusedMovieId || movie.streamId.toString() == lastFocusedHomeItemId
                                MovieCard(
                                    movie = movie,
                                    repository = repository,
                                    modifier = if (needsFocusRestore) Modifier.focusRequester(restoredCardFocusRequester) else Modifier,
                                    onClick = { onMovieClicked(movie) },
                                    onFocused = {
                                        selectedMovieFocus = movie
                                        heroTitle = movie.name
                                        heroBgUrl = movie.posterUrl ?: "https://image.tmdb.org/t/p/w1280/vOX1uIxfoFDnI4x3bfQGJUNZCH2.jpg"
                                        val r = movie.rating?.trim()
                                        heroRating = if (r.isNullOrEmpty() || r == "0") "8.5" else r.take(3)
                                        heroCategory = "Cinéma, Action & Thriller 4K"
                                        heroDescription = "Découvrez « ${movie.name} » en ultra haute définition avec pistes audio multiples et sous-titres."
                                        selectedSeriesForFocus = null
                                        repository.setLastFocusedMovieId(movie.streamId.toString())
                                    }
                                )
                            }
                        }
                    }
                }
            }

            // 4. SERIES VOD (Sélection)
            if (seriesRow.isNotEmpty()) {
                // The key prefix separates this row's keys from the recent-series row, though each
                // row is its own lazy list.
                item {
                    Column {
                        SectionHeader(title = "  Sélection Séries")
                        TvLazyRow(
                            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            items(seriesRow, key = { "ser_${it.seriesId}" }) { series ->
                                val cardModifier = if (series.seriesId.toString() == lastFocusedSeriesId || series.seriesId.toString() == lastFocusedHomeItemId) {
                                    Modifier.focusRequester(restoredCardFocusRequester)
                                } else {
                                    Modifier
                                }
                                // On focus, a series card writes its name and cover into the hero
                                // and empties the rating, which switches the badge to "NOUVEAUTÉ".
                                // It also records its id as the last focused series.
                                SeriesCard(series = series, repository = repository, modifier = cardModifier, onClick = { onSeriesClicked(series) }, onFocused = {
                                    selectedSeriesForFocus = series
                                    heroTitle = series.name
                                    heroBgUrl = series.coverUrl ?: "https://cdn.pixabay.com/photo/2018/01/18/07/44/space-3089994_960_720.jpg"
                                    heroRating = ""
                                    heroCategory = "Série TV Populaire 4K"
                                    heroDescription = "Vibre au rythme de « ${series.name} » disponible en haute définition dans votre catalogue premium."
                                    selectedMovieFocus = null
                                    repository.setLastFocusedSeriesId(series.seriesId.toString())
                                })
                            }
                        }
                    }
                }
            }

            // 4b. SERIES VOD (Ajoutées Récemment)
            if (recentSeriesRow.isNotEmpty()) {
                // Same handling as the series selection row, but over the recent series list, with
                // a cap of 50.
                item {
                    Column {
                        SectionHeader(title = "  Séries Ajoutées Récemment")
                        TvLazyRow(
                            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            items(recentSeriesRow, key = { "ser_recent_${it.seriesId}" }) { series ->
                                val cardModifier = if (series.seriesId.toString() == lastFocusedSeriesId || series.seriesId.toString() == lastFocusedHomeItemId) {
                                    Modifier.focusRequester(restoredCardFocusRequester)
                                } else {
                                    Modifier
                                }
                                // No up-neighbour is given here, so moving up from this row uses
                                // the default focus search.
                                SeriesCard(
                                    series = series,
                                    repository = repository,
                                    modifier = cardModifier,
                                    onClick = { onSeriesClicked(series) },
                                    onFocused = {
                                        selectedSeriesForFocus = series
                                        heroTitle = series.name
                                        heroBgUrl = series.coverUrl ?: "https://cdn.pixabay.com/photo/2018/01/18/07/44/space-3089994_960_720.jpg"
                                        heroRating = ""
                                        heroCategory = "Série TV Populaire 4K"
                                        heroDescription = "Vibre au rythme de « ${series.name} » disponible en haute définition dans votre catalogue premium."
                                        selectedMovieFocus = null
                                        repository.setLastFocusedSeriesId(series.seriesId.toString())
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }

        // Copied into a local value so the null check smart-casts. The dialog sits in the outer
        // Box and draws above the list.
        val activeContextTarget = hmContextMenu
        if (activeContextTarget != null) {
            TvItemContextMenuDialog(
                target = activeContextTarget,
                onDismiss = { hmContextMenu = null }
            )
        }
    }
}

/**
 * Section title followed by an accent-coloured chevron. The callers pass titles with leading
 * spaces as their indent.
 */
@androidx.compose.runtime.Composable
fun SectionHeader(title: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = TextPrimaryDark,
            fontWeight = FontWeight.Bold,
            style = TvTypography.titleLarge
        )
        Text(
            text = "  ›",
            color = AccentBlue,
            fontWeight = FontWeight.Bold,
            style = TvTypography.titleLarge
        )
    }
}

// Ids and kind as this screen compares them (the models keep the Xtream ids as streamIdInt/seriesIdInt).
private val VodMovie.streamId: Int? get() = streamIdInt
/**
 * Converts the nullable id fields so this file's comparisons and keys can call toString on them.
 */
private val SeriesItem.seriesId: Int? get() = seriesIdInt
/**
 * The movie check comes first, so an entry with both a movie and a series counts as "movie". An
 * entry with neither counts as "live", which the resume click handler sends straight to the
 * player.
 */
private val ResumeWatchItem.type: String get() = when { movie != null -> "movie"; series != null -> "series"; else -> "live" }
