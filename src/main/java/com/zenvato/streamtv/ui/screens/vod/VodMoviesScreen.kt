/*
 * Shows a movie-browsing screen for TV and touch devices. It collects the repository's state flows
 * and builds a category list with two synthetic entries ahead of the loaded ones. It lays out a
 * hero title, optional resume, watchlist and favorites rows, and a grid of movies split into rows
 * by a column count. A left slide-in drawer picks a category through repository.loadMovies, and
 * the movies that flow back drive the hero pick, the scroll reset and the default focus. Shared
 * focus state (several FocusRequesters plus the restore fields) records the last focused grid card
 * and the list scroll position. Closing the movie detail or the drawer can then return focus to
 * that card, falling back to the first grid card and then to the hero.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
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
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.itemsIndexed
import androidx.tv.foundation.lazy.list.rememberTvLazyListState
import androidx.tv.material3.Text

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.StreamType
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.components.TvItemContextMenuDialog
import com.zenvato.streamtv.ui.components.VerticalRotatedText
import com.zenvato.streamtv.ui.screens.live.MiniToolbarButton
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.BackgroundDark
import com.zenvato.streamtv.ui.theme.DeviceFormFactor
import com.zenvato.streamtv.ui.theme.DeviceUtils
import com.zenvato.streamtv.ui.theme.SurfaceDark

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * onMovieSelected receives a stream URL and a title, and is only called from the resume row.
 * firstItemFocusRequester, when given, is attached to the hero box so a caller can focus it.
 * onBackToHeader runs on Up from the hero and on Back or Escape when the drawer is closed.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun VodMoviesScreen(
    repository: PlaylistRepository,
    onMovieSelected: (String, String) -> Unit,
    firstItemFocusRequester: FocusRequester? = null,
    onBackToHeader: () -> Unit = {}
) {
    // Each collectAsState recomposes on emission; the values read here are snapshots that the
    // effects and lambdas below capture at their own composition.
    val vodCategories by repository.vodCategories.collectAsState()
    val movies by repository.movies.collectAsState()
    val favoriteMovies by repository.favoriteMovies.collectAsState()
    val watchlistMovies by repository.watchlistMovies.collectAsState()
    val resumeItems by repository.resumeItems.collectAsState()
    // Keeps resume entries that carry a movie or whose stream URL contains "/movie/", recomputed
    // only when resumeItems changes; an entry without a movie still shows, with an empty title,
    // and plays by its URL.
    val resumeMovies = remember(resumeItems) { resumeItems.filter { it.movie != null || it.streamUrl.contains("/movie/") } }
    val selectedCategoryId by repository.selectedVodCategoryId.collectAsState()
    val activeMovieDetail by repository.activeMovieDetail.collectAsState()
    val activeSeriesDetail by repository.activeSeriesDetail.collectAsState()
    val lastFocusedMovieId by repository.lastFocusedMovieId.collectAsState()
    val vodCategoryCounts by repository.vodCategoryCounts.collectAsState()
    // Counts distinct ids across both lists, so watchlist {a, b} and favorites {b, c} give 3,
    // which appears in the first drawer label.
    val totalWatchlistAndFavorites = remember(watchlistMovies, favoriteMovies) { (watchlistMovies + favoriteMovies).distinctBy { it.id }.size }
    
    // Hide the favorites row while the favorites category itself is selected
    val showFavoritesCategory = favoriteMovies.isNotEmpty() && selectedCategoryId != "__FAVORITES__"
    
    // The watchlist row shows only when the list is non-empty and "__WATCHLIST__" is not the
    // selected category, mirroring the favorites rule above.
    val showWatchlistCategory = watchlistMovies.isNotEmpty() && selectedCategoryId != "__WATCHLIST__"
    val hasResume = resumeMovies.isNotEmpty()
    
    // The two synthetic entries always come first, so a loaded category sits two places later here
    // than in vodCategories; ids must stay unique because the drawer uses them as lazy-list keys.
    val categories = remember(vodCategories, totalWatchlistAndFavorites) {
        buildList {
            add(Category("__WATCHLIST__", "+ Ma Liste & Favoris ($totalWatchlistAndFavorites)", type = StreamType.MOVIE))
            add(Category("__RECENT_ADDITIONS__", "⚡ Ajouts récents", type = StreamType.MOVIE))
            addAll(vodCategories)
        }
    }
    
    // This flag drives the drawer's visibility, the handle's presence, whether the main list can
    // take focus, and how Back and Right keys are handled.
    var isCategoryDrawerOpen by remember { mutableStateOf(false) }
    var contextMenuTarget by remember { mutableStateOf<ContextMenuTarget?>(null) }
    // Set by the auto-pick effect and by debounced card focus, and cleared when a drawer category
    // is clicked.
    var heroMovie by remember { mutableStateOf<VodMovie?>(null) }
    // Holds the pending hero update so that only the last card focused within the delay becomes
    // the hero.
    var cardFocusJob by remember { mutableStateOf<Job?>(null) }

    // Attached only to the drawer row at targetCategoryIndex, so requesting it lands on the
    // selected category.
    val drawerFocusRequester = remember { FocusRequester() }
    // Attached to the first grid card (row 0, column 0) unless that card is the restore target.
    val contentFocusRequester = remember { FocusRequester() }

    val resumeFirstCardFocusRequester = remember { FocusRequester() }
    val watchlistFirstCardFocusRequester = remember { FocusRequester() }
    val favoritesFirstCardFocusRequester = remember { FocusRequester() }

    // Attached to the grid card whose id equals restoreOriginMovieId, or lastFocusedMovieId when
    // no origin has been recorded yet.
    val restoredCardFocusRequester = remember { FocusRequester() }
    val heroFocusRequester = firstItemFocusRequester ?: remember { FocusRequester() }

    val scope = rememberCoroutineScope()
    // Lets the detail effect tell a real close (non-null to null) from the initial null.
    var wasMovieDetailOpen by remember { mutableStateOf(false) }
    // Set by grid card focus and consumed by restoreFocusToOriginCard, so the saved scroll
    // position is applied at most once per recorded focus.
    var restoreFocusArmed by remember { mutableStateOf(false) }
    var restoreOriginMovieId by remember { mutableStateOf<String?>(null) }
    // These hold the list's first visible item index and offset when the origin card was focused,
    // not the card's own index.
    var restoreScrollIndex by remember { mutableStateOf(0) }
    var restoreScrollOffset by remember { mutableStateOf(0) }

    val mainListState = rememberTvLazyListState()
    // Reads and clears the armed flag before anything else, so a second call without a new card
    // focus skips the scroll. It then tries focus up to four times, stopping at the first
    // requestFocus that does not throw.
    val restoreFocusToOriginCard: () -> Unit = {
        scope.launch {
            val armed = restoreFocusArmed
            restoreFocusArmed = false

            // Bring the list back to where the origin card was focused
            if (armed && restoreOriginMovieId != null) {
                // Scrolling first gets the origin card composed again, so its requester is
                // attached before any request; Compose's requestFocus throws when a requester is
                // not attached to a composed node.
                try { mainListState.scrollToItem(restoreScrollIndex, restoreScrollOffset) } catch (_: Exception) {}
            }

            // The growing waits of 10, 40, 80 and 140 ms (270 ms in all) give the scroll and
            // drawer animation time to settle before each attempt.
            for (waitMs in listOf(10L, 40L, 80L, 140L)) {
                delay(waitMs)

                // The order is origin card first, then the first grid card, then the hero; each
                // failed request throws and falls through to the next.
                try {
                    restoredCardFocusRequester.requestFocus()
                    break
                } catch (_: Exception) {}

                try {
                    contentFocusRequester.requestFocus()
                    break
                } catch (_: Exception) {}

                try {
                    heroFocusRequester.requestFocus()
                    break
                } catch (_: Exception) {}
            }
        }
    }

    // Re-focus the origin card when the movie detail closes
    LaunchedEffect(activeMovieDetail) {
        // Runs on every change of the detail value; only the transition from open to null triggers
        // a restore, and the first null at composition does nothing because the flag starts false.
        if (activeMovieDetail != null) {
            wasMovieDetailOpen = true
        } else if (wasMovieDetailOpen) {
            wasMovieDetailOpen = false
            restoreFocusToOriginCard()
        }
    }

    // Cancelling the previous job means rapid D-pad moves never flicker the hero; the hero changes
    // only after a card has held focus for 1200 ms.
    val onCardFocused: (VodMovie) -> Unit = { movie ->
        cardFocusJob?.cancel()
        cardFocusJob = scope.launch {
            delay(1200)
            heroMovie = movie
        }
    }

    // Membership flags are computed from the current list snapshots when the menu opens; the three
    // callbacks open the detail, toggle the watchlist and toggle the favorite for that movie.
    val onCardLongPress: (VodMovie) -> Unit = { movie ->
        val inWatchlist = watchlistMovies.any { it.id == movie.id }
        val isFavorite = favoriteMovies.any { it.id == movie.id }
        contextMenuTarget = ContextMenuTarget.Media(
            movie.id,
            movie.name,
            "Film • Note IMDb ${movie.rating ?: "7.8"}",
            movie.posterUrl,
            inWatchlist,
            isFavorite,
            { repository.activeMovieDetail.value = movie },
            { repository.toggleWatchlistMovie(movie) },
            { repository.toggleFavoriteMovie(movie) }
        )
    }

    // Runs once when the screen enters composition and loads categories only if none are already
    // held.
    LaunchedEffect(Unit) {
        if (vodCategories.isEmpty()) {
            repository.loadVodCategories()
        }
    }
    
    // Re-runs when categories arrive or the selection changes. "__FAVORITES__" always loads
    // "__WATCHLIST__". The other two synthetic ids load only when movies is empty. An empty
    // selection loads the first loaded category. An unknown id with no movies, for example "42"
    // absent from vodCategories, falls back to the first category's id.
    LaunchedEffect(vodCategories, selectedCategoryId) {
        if (selectedCategoryId == "__FAVORITES__") {
            repository.loadMovies("__WATCHLIST__")
        } else if (selectedCategoryId == "__RECENT_ADDITIONS__" || selectedCategoryId == "__WATCHLIST__") {
            if (movies.isEmpty()) {
                repository.loadMovies(selectedCategoryId)
            }
        } else if (selectedCategoryId.isEmpty() && vodCategories.isNotEmpty()) {
            repository.loadMovies(vodCategories.first().id)
        } else if (selectedCategoryId.isNotEmpty() && vodCategories.isNotEmpty() && movies.isEmpty()) {
            // Check if selectedCategoryId is valid, if not revert to first
            if (vodCategories.any { it.id == selectedCategoryId }) {
                repository.loadMovies(selectedCategoryId)
            } else {
                repository.loadMovies(vodCategories.first().id)
            }
        }
    }

    // Ensures the drawer-closed branch restores focus only after the drawer was really opened, not
    // on the initial false.
    var wasCategoryDrawerOpen by remember { mutableStateOf(false) }
    val categoryListState = rememberTvLazyListState()

    // The index is taken in the combined list and falls back to 0, the watchlist entry, when the
    // selection is empty or absent.
    val targetCategoryIndex = remember(categories, selectedCategoryId) {
        val index = categories.indexOfFirst { it.id == selectedCategoryId }
        if (index >= 0) index else 0
    }
    
    // Auto-pick a hero movie when movies load
    LaunchedEffect(movies, selectedCategoryId) {
        // Each change of movies or selection overwrites any debounced hero. With the kids filter
        // active, the first movie whose name matches is preferred, falling back to the first
        // movie.
        if (movies.isNotEmpty()) {
            val isKidsFilterActive = repository.isKidsFilterActive()
            heroMovie = if (isKidsFilterActive) {
                movies.firstOrNull { repository.isKidsKeywordMatch(it.name) } ?: movies.firstOrNull()
            } else {
                movies.firstOrNull()
            }
        }
    }

    // Request focus when the drawer opens
    LaunchedEffect(isCategoryDrawerOpen) {
        // The selected row must be scrolled into composition before drawerFocusRequester exists to
        // be requested.
        if (isCategoryDrawerOpen) {
            wasCategoryDrawerOpen = true
            // Scroll the drawer to the selected category before focusing it
            try { categoryListState.scrollToItem(targetCategoryIndex) } catch (_: Exception) {}
            // Waits 50 ms for the slide-in, then retries once after another 80 ms if the first
            // request throws.
            delay(50)
            try { drawerFocusRequester.requestFocus() } catch (_: Exception) {
                delay(80)
                try { drawerFocusRequester.requestFocus() } catch (_: Exception) {}
            }
        } else {
            // Give focus back to the card used before the drawer was opened
            if (wasCategoryDrawerOpen && activeMovieDetail == null) {
                wasCategoryDrawerOpen = false
                restoreFocusToOriginCard()
            }
        }
    }

    // Every category change resets the grid to the top.
    LaunchedEffect(selectedCategoryId) {
        try { mainListState.scrollToItem(0) } catch (_: Exception) {}
    }

    // A counter from the repository: values of 0 or less are ignored, so the initial state never
    // steals focus, and each new value retries.
    val focusSectionContentTrigger by repository.focusSectionContentTrigger.collectAsState()
    LaunchedEffect(focusSectionContentTrigger) {
        if (focusSectionContentTrigger <= 0L) return@LaunchedEffect
        // Leaves focus alone while either detail view is open.
        if (activeMovieDetail != null || activeSeriesDetail != null) return@LaunchedEffect

        if (isCategoryDrawerOpen) {
            isCategoryDrawerOpen = false
        }

        // Here the hero is tried first, unlike the default focus order below.
        fun tryRequestFocus(): Boolean {
            return try {
                heroFocusRequester.requestFocus()
                true
            } catch (_: Exception) {
                try {
                    restoredCardFocusRequester.requestFocus()
                    true
                } catch (_: Exception) {
                    try {
                        contentFocusRequester.requestFocus()
                        true
                    } catch (_: Exception) { false }
                }
            }
        }

        // An immediate success skips the scroll and the retries.
        if (tryRequestFocus()) return@LaunchedEffect

        // Scrolling to the top composes the hero item so its requester attaches, then retries run
        // at 20, 60, 120, 250 and 400 ms (850 ms in all).
        try { mainListState.scrollToItem(0, 0) } catch (_: Exception) {}

        for (waitMs in listOf(20L, 60L, 120L, 250L, 400L)) {
            delay(waitMs)
            if (tryRequestFocus()) break
        }
    }

    // Keyed on the count rather than the list, so a reload with the same size and category does
    // not move focus again.
    LaunchedEffect(movies.size, selectedCategoryId) {
        if (movies.isEmpty()) return@LaunchedEffect
        if (isCategoryDrawerOpen) return@LaunchedEffect
        if (activeMovieDetail != null || activeSeriesDetail != null) return@LaunchedEffect

        // Prefers the restored card, then the first grid card, then the hero.
        fun tryRequestDefaultFocus(): Boolean {
            return try {
                restoredCardFocusRequester.requestFocus()
                true
            } catch (_: Exception) {
                try {
                    contentFocusRequester.requestFocus()
                    true
                } catch (_: Exception) {
                    try {
                        heroFocusRequester.requestFocus()
                        true
                    } catch (_: Exception) {
                        false
                    }
                }
            }
        }

        // Retries at 40, 100, 220 and 400 ms, up to 760 ms in all, until one request succeeds.
        for (waitMs in listOf(40L, 100L, 220L, 400L)) {
            delay(waitMs)
            if (tryRequestDefaultFocus()) break
        }
    }

    // Disabled while either detail is open. The first Back closes the drawer; otherwise the list
    // scrolls to the top and control returns to the header.
    BackHandler(enabled = activeMovieDetail == null && activeSeriesDetail == null) {
        if (isCategoryDrawerOpen) {
            isCategoryDrawerOpen = false
        } else {
            scope.launch {
                try {
                    mainListState.scrollToItem(0)
                } catch (_: Exception) {}
            }
            onBackToHeader()
        }
    }

    // The title falls back when the selection is not in the combined list, for example
    // "__FAVORITES__" or an empty id.
    val currentCategory = categories.find { it.id == selectedCategoryId }
    val currentTitle = currentCategory?.name ?: "Films à la demande"
    
    // Determine columns count based on device form factor and screen width
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    
    val formFactor = DeviceUtils.rememberDeviceFormFactor()
    
    // TV always gets 6 columns; otherwise the width in dp decides, so 400 gives 2, 600 gives 3 and
    // 900 gives 4.
    val columnsCount = when {
        formFactor == DeviceFormFactor.TV -> 6
        screenWidth < 440 -> 2
        screenWidth < 720 -> 3
        else -> 4
    }
    
    // For example, 14 movies with 4 columns become rows of 4, 4, 4 and 2.
    val groupedMovies = remember(movies, columnsCount) {
        movies.chunked(columnsCount)
    }

    // Main container
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDark)
            .focusProperties {
                // While a detail is open the whole screen refuses focus, and cancelling enter
                // stops focus search from moving into it.
                canFocus = activeMovieDetail == null && activeSeriesDetail == null
                if (!canFocus) {
                    enter = { FocusRequester.Cancel }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // A parentFraction of 0.35 keeps the focused item about a third of the way down while
        // scrolling.
        TvLazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = if (formFactor == DeviceFormFactor.PHONE) 14.dp else 58.dp,
                    end = if (formFactor == DeviceFormFactor.PHONE) 14.dp else 28.dp
                )
                .focusProperties { canFocus = !isCategoryDrawerOpen }
                .onPreviewKeyEvent { keyEvent ->
                    if (keyEvent.type == KeyEventType.KeyDown && (keyEvent.key == Key.Back || keyEvent.key == Key.Escape)) {
                        // The preview handler sees Back and Escape before the children do; it
                        // closes the drawer or returns to the header, without the scroll-to-top
                        // the BackHandler performs.
                        if (isCategoryDrawerOpen) {
                            isCategoryDrawerOpen = false
                        } else {
                            onBackToHeader()
                        }
                        true
                    } else if (isCategoryDrawerOpen && keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionRight) {
                        isCategoryDrawerOpen = false
                        true
                    } else {
                        false
                    }
                },
            state = mainListState,
            contentPadding = PaddingValues(start = 0.dp, top = 24.dp, end = 0.dp, bottom = 64.dp),
            verticalArrangement = Arrangement.spacedBy(28.dp),
            pivotOffsets = PivotOffsets(parentFraction = 0.35f)
        ) {
            // Hero section
            item {
                // The hero item always exists, so the hero and heroFocusRequester are reachable
                // even with no movies.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(text = currentTitle, color = AccentBlue, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    // Up from the hero returns to the header; a click opens the detail only when a
                    // hero movie is set.
                    Box(
                        modifier = Modifier
                            .focusRequester(heroFocusRequester)
                            .onPreviewKeyEvent { keyEvent ->
                                if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionUp) {
                                    onBackToHeader()
                                    true
                                } else {
                                    false
                                }
                            }
                            .clickable { heroMovie?.let { repository.activeMovieDetail.value = it } }
                    ) {
                        Text(text = heroMovie?.name ?: "", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }

            // Resume cards play directly through onMovieSelected instead of opening the detail,
            // and their focus neither updates the hero nor records a restore origin.
            if (hasResume) {
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(20.dp)
                    ) {
                        // Only the first card in the row opens the drawer from its left edge.
                        resumeMovies.forEachIndexed { index, resumeItem ->
                            MetroMediaCard(
                                title = resumeItem.movie?.name ?: "",
                                subtitle = "",
                                imageUrl = resumeItem.movie?.posterUrl,
                                isPoster = true,
                                onClick = { onMovieSelected(resumeItem.streamUrl, resumeItem.movie?.name ?: "") },
                                onLongClick = { resumeItem.movie?.let(onCardLongPress) },
                                onLeftEdge = { if (index == 0) isCategoryDrawerOpen = true },
                                onFocused = {},
                                customFocusRequester = if (index == 0) resumeFirstCardFocusRequester else null
                            )
                        }
                    }
                }
            }

            if (showWatchlistCategory) {
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(20.dp)
                    ) {
                        // Watchlist cards open the detail on click and update the hero on focus,
                        // but record no restore origin.
                        watchlistMovies.forEachIndexed { index, movie ->
                            MetroMediaCard(
                                title = movie.name,
                                subtitle = movie.rating ?: "",
                                imageUrl = movie.posterUrl,
                                isPoster = true,
                                onClick = { repository.activeMovieDetail.value = movie },
                                onLongClick = { onCardLongPress(movie) },
                                onLeftEdge = { if (index == 0) isCategoryDrawerOpen = true },
                                onFocused = { onCardFocused(movie) },
                                customFocusRequester = if (index == 0) watchlistFirstCardFocusRequester else null
                            )
                        }
                    }
                }
            }

            if (showFavoritesCategory) {
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(20.dp)
                    ) {
                        // Behaves like the watchlist row, using favoritesFirstCardFocusRequester
                        // for its first card.
                        favoriteMovies.forEachIndexed { index, movie ->
                            MetroMediaCard(
                                title = movie.name,
                                subtitle = movie.rating ?: "",
                                imageUrl = movie.posterUrl,
                                isPoster = true,
                                onClick = { repository.activeMovieDetail.value = movie },
                                onLongClick = { onCardLongPress(movie) },
                                onLeftEdge = { if (index == 0) isCategoryDrawerOpen = true },
                                onFocused = { onCardFocused(movie) },
                                customFocusRequester = if (index == 0) favoritesFirstCardFocusRequester else null
                            )
                        }
                    }
                }
            }

            // The header shows the current title with the loaded count, e.g. "Action (14)".
            if (movies.isNotEmpty()) {
                item {
                    Text(
                        text = "$currentTitle (${movies.size})",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // This item is always emitted, but it holds text only when there are no movies.
            item {
                if (movies.isEmpty()) {
                    Text(text = "Aucun film dans $currentTitle", color = Color.White.copy(alpha = 0.6f), fontSize = 14.sp)
                }
            }

            // Keys are based on the row index only, so row 0 of every category shares the key
            // "m_grid_0".
            itemsIndexed(groupedMovies, key = { index, _ -> "m_grid_$index" }) { rowIndex, rowMovies ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // Each card takes an equal weight, so the cards in a full row share the width
                    // evenly.
                    rowMovies.forEachIndexed { columnIndex, movie ->
                        Box(modifier = Modifier.weight(1f)) {
                            MetroMediaCard(
                                title = movie.name,
                                subtitle = movie.rating ?: "",
                                imageUrl = movie.posterUrl,
                                isPoster = true,
                                onClick = { repository.activeMovieDetail.value = movie },
                                onLongClick = { onCardLongPress(movie) },
                                onLeftEdge = { if (columnIndex == 0) isCategoryDrawerOpen = true },
                                onFocused = {
                                    if (activeMovieDetail == null && !isCategoryDrawerOpen) {
                                        // The origin is recorded only while no detail is open and
                                        // the drawer is closed, so focus moves caused by those
                                        // views do not overwrite it.
                                        restoreOriginMovieId = movie.id
                                        restoreScrollIndex = mainListState.firstVisibleItemIndex
                                        restoreScrollOffset = mainListState.firstVisibleItemScrollOffset
                                        restoreFocusArmed = true
                                    }
                                    onCardFocused(movie)
                                },
                                customFocusRequester = when {
                                    // The restore target takes priority; if it is the first card,
                                    // contentFocusRequester is attached to no card.
                                    movie.id == (restoreOriginMovieId ?: lastFocusedMovieId) -> restoredCardFocusRequester
                                    rowIndex == 0 && columnIndex == 0 -> contentFocusRequester
                                    else -> null
                                }
                            )
                        }
                    }
                    // Keep card widths even on the last, incomplete row
                    if (rowMovies.size < columnsCount) {
                        // With 4 columns and 2 movies in the last row, a spacer of weight 2 keeps
                        // both cards at a quarter width.
                        Spacer(modifier = Modifier.weight((columnsCount - rowMovies.size).toFloat()))
                    }
                }
            }
        }

        // ── CATEGORY DRAWER HANDLE ──
        if (!isCategoryDrawerOpen) {
            // The handle exists only while the drawer is closed and cannot take focus, so D-pad
            // users open the drawer through a card's left edge instead.
            val drawerInteractionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .focusProperties { canFocus = false }
                    .align(Alignment.CenterStart)
                    .width(48.dp)
                    .height(290.dp)
                    .clip(RoundedCornerShape(topEnd = 20.dp, bottomEnd = 20.dp))
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                SurfaceDark.copy(alpha = 0.95f),
                                Color(0xFF1E2436),
                                SurfaceDark.copy(alpha = 0.95f)
                            )
                        )
                    )
                    .border(1.5.dp, AccentBlue.copy(alpha = 0.85f), RoundedCornerShape(topEnd = 20.dp, bottomEnd = 20.dp))
                    .clickable(
                        interactionSource = drawerInteractionSource,
                        indication = null,
                        onClick = {
                            isCategoryDrawerOpen = true
                        }
                    )
                    .pointerInput(Unit) {
                        // Hovering the handle with a pointer opens the drawer
                        awaitPointerEventScope {
                            // The loop lives as long as the handle does; any pointer Enter event
                            // opens the drawer.
                            while (true) {
                                val event = awaitPointerEvent()
                                if (event.type == PointerEventType.Enter) {
                                    isCategoryDrawerOpen = true
                                }
                            }
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(horizontal = 6.dp, vertical = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Icon(Icons.Default.Folder, "Catégories", modifier = Modifier.size(18.dp), tint = AccentBlue)
                    Spacer(modifier = Modifier.height(8.dp))
                    VerticalRotatedText(
                        text = "CATÉGORIES",
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Icon(Icons.Default.ChevronRight, "Ouvrir", modifier = Modifier.size(18.dp), tint = AccentBlue)
                }
            }
        }

        // ── CATEGORY DRAWER ──
        AnimatedVisibility(
            visible = isCategoryDrawerOpen,
            enter = slideInHorizontally { -it } + fadeIn(),
            exit = slideOutHorizontally { -it } + fadeOut()
        ) {
            // Lays out a 320 dp panel beside a dimmed area that fills the remaining width.
            Row(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier
                        .width(320.dp)
                        .fillMaxHeight()
                        .background(SurfaceDark.copy(alpha = 0.97f))
                        .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(topEnd = 24.dp, bottomEnd = 24.dp))
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                        .onPreviewKeyEvent { keyEvent ->
                            if (keyEvent.type == KeyEventType.KeyDown && (keyEvent.key == Key.Back || keyEvent.key == Key.Escape)) {
                                // Back closes the drawer and restores focus directly; the
                                // drawer-closed effect also restores it, and the armed flag limits
                                // the scroll to the first of these calls.
                                isCategoryDrawerOpen = false
                                restoreFocusToOriginCard()
                                true
                            } else {
                                false
                            }
                        }
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            MiniToolbarButton(Icons.Default.Refresh) {
                                // Reloads the currently selected category.
                                scope.launch { repository.loadMovies(selectedCategoryId) }
                            }
                            MiniToolbarButton(Icons.Default.GridView) {}
                            MiniToolbarButton(Icons.Default.Lock) {}
                            MiniToolbarButton(Icons.Default.Folder) {}
                        }
                    }

                    Text(
                        text = "Catégories Films (${vodCategories.size})",
                        modifier = Modifier.padding(start = 6.dp, top = 4.dp, bottom = 10.dp),
                        color = AccentBlue,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )

                    TvLazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                        state = categoryListState,
                        contentPadding = PaddingValues(bottom = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        pivotOffsets = PivotOffsets(parentFraction = 0.35f)
                    ) {
                        // Items are keyed by category id and read from the combined list, so the
                        // two synthetic entries appear first.
                        items(categories.size, key = { categories[it].id }) { index ->
                            val category = categories[index]
                            val isSelected = category.id == selectedCategoryId
                            // Categories without an entry in the counts map show their plain name.
                            val count = vodCategoryCounts[category.id]
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .then(if (index == targetCategoryIndex) Modifier.focusRequester(drawerFocusRequester) else Modifier)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(if (isSelected) AccentBlue.copy(alpha = 0.25f) else Color.Transparent)
                                    .clickable {
                                        // Clearing the hero blanks its title until the auto-pick
                                        // effect runs on the new movies; closing the drawer
                                        // triggers the focus restore in the drawer effect.
                                        heroMovie = null
                                        isCategoryDrawerOpen = false
                                        scope.launch { repository.loadMovies(category.id) }
                                    }
                                    .padding(horizontal = 12.dp, vertical = 10.dp)
                            ) {
                                Text(
                                    text = if (count != null) "${category.name} ($count)" else category.name,
                                    color = if (isSelected) AccentBlue else Color.White,
                                    fontSize = 13.sp
                                )
                            }
                        }
                    }
                }

                // Dimmed area that closes the drawer when clicked
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(Color(0x66000000))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { isCategoryDrawerOpen = false }
                        )
                )
            }
        }

    }

    // The dialog shows while a target is set, and its dismiss callback clears the target.
    if (contextMenuTarget != null) {
        TvItemContextMenuDialog(
            contextMenuTarget!!,
            { contextMenuTarget = null }
        )
    }
}
