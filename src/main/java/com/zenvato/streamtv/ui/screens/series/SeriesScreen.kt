/*
 * Shows the series section as a vertical TV list: a hero title, optional "Reprendre", "Ma Liste"
 * and "Favoris" rails, then a grid of the current category's series split into rows. Every
 * repository flow is collected as Compose state, so each emission recomposes the screen and
 * re-runs the remember blocks and effects keyed on it. A left drawer lists two built-in categories
 * followed by the repository's own, and picking one calls loadSeries. Several FocusRequesters and
 * delayed, retried requestFocus effects restore focus when the drawer or a detail closes, when a
 * list loads or when the repository fires a focus trigger. While a series or movie detail is set,
 * the whole screen refuses focus and leaves Back to that detail.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.ui.focus.onFocusChanged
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
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.StreamType
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.components.TvItemContextMenuDialog
import com.zenvato.streamtv.ui.components.VerticalRotatedText
import com.zenvato.streamtv.ui.screens.vod.MetroMediaCard
import com.zenvato.streamtv.ui.screens.live.MiniToolbarButton
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.BackgroundDark
import com.zenvato.streamtv.ui.theme.SurfaceDark

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * onSeriesSelected receives a title and a stream URL and is called only by resume cards. When
 * drawerHeaderFocusRequester is given, it replaces the hero title's own requester, so outside code
 * and this screen focus the same element. onBackToHeader runs when Back is pressed while the
 * drawer is closed.
 */
@OptIn(ExperimentalFoundationApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun SeriesScreen(
    repository: PlaylistRepository,
    onSeriesSelected: (String, String) -> Unit,
    drawerHeaderFocusRequester: FocusRequester? = null,
    onBackToHeader: () -> Unit = {}
) {
    val seriesCategories by repository.seriesCategories.collectAsState()
    val seriesList by repository.seriesList.collectAsState()
    val favoriteSeries by repository.favoriteSeries.collectAsState()
    val watchlistSeries by repository.watchlistSeries.collectAsState()
    val resumeItems by repository.resumeItems.collectAsState()

    // A resume entry counts as a series if it carries a series object or its stream URL contains
    // "/series/". The filter is recomputed only when resumeItems changes.
    val resumeSeries = remember(resumeItems) {
        resumeItems.filter { it.series != null || it.streamUrl.contains("/series/") }
    }

    val selectedSeriesCategoryId by repository.selectedSeriesCategoryId.collectAsState()
    val selectedSeries by repository.activeSeriesDetail.collectAsState()
    val activeMovieDetail by repository.activeMovieDetail.collectAsState()
    // lastFocusedSeriesId comes from the repository and outlives this composable's local state.
    // The grid uses it to pick the origin card when lastFocusedCardId is still null, for example
    // after the screen is composed again.
    val lastFocusedSeriesId by repository.lastFocusedSeriesId.collectAsState()

    // Counts are looked up by category id. A category with no entry is shown without a number.
    val seriesCategoryCounts by repository.seriesCategoryCounts.collectAsState()

    // Compter les séries uniques dans Ma Liste / Favoris
    val totalWatchlistFavorites = remember(watchlistSeries, favoriteSeries) {
        (watchlistSeries + favoriteSeries).map { it.id }.distinct().size
    }

    // Two built-in entries always come first. The watchlist entry's label carries the number of
    // distinct ids across watchlist and favorites: ids {a,b} and {b,c} give 3, so the label reads
    // "+ Ma Liste & Favoris (3)".
    val categories = remember(seriesCategories, totalWatchlistFavorites) {
        buildList {
            add(
                Category(
                    id = "__WATCHLIST__",
                    name = "+ Ma Liste & Favoris ($totalWatchlistFavorites)",
                    type = StreamType.SERIES
                )
            )
            add(
                Category(
                    id = "__RECENT_ADDITIONS__",
                    name = "⚡ Ajouts récents",
                    type = StreamType.SERIES
                )
            )
            // The repository's categories follow the two built-in ones, so the first real category
            // sits at index 2 here. The load effect below reads seriesCategories.first() directly
            // for that reason.
            addAll(seriesCategories)
        }
    }

    var isCategoryDrawerOpen by remember { mutableStateOf(false) }
    var contextMenuTarget by remember { mutableStateOf<ContextMenuTarget?>(null) }
    var heroFeaturedSeries by remember { mutableStateOf<SeriesItem?>(null) }
    // Holds the latest hero-update job, so each newly focused card can cancel the previous one.
    var cardFocusJob by remember { mutableStateOf<Job?>(null) }
    val drawerFocusRequester = remember { FocusRequester() }
    val contentFocusRequester = remember { FocusRequester() }
    val resumeFocusRequester = remember { FocusRequester() }
    val watchlistFocusRequester = remember { FocusRequester() }
    val favoritesFocusRequester = remember { FocusRequester() }
    // Attached only to the grid card that last had focus, so closing a panel can send focus
    // straight back to it.
    val restoredFocusRequester = remember { FocusRequester() }
    // The hero title's requester is also the last fallback in every focus restore.
    val heroFocusRequester = drawerHeaderFocusRequester ?: remember { FocusRequester() }

    val scope = rememberCoroutineScope()
    // detailWasOpen turns the selectedSeries effect into a transition detector, so focus is
    // restored only on a non-null to null change and not on first composition.
    var detailWasOpen by remember { mutableStateOf(false) }
    var isRestoringFocus by remember { mutableStateOf(false) }
    var lastFocusedCardId by remember { mutableStateOf<String?>(null) }
    var lastFocusedRowIndex by remember { mutableStateOf(0) }
    var lastFocusedColumnIndex by remember { mutableStateOf(0) }

    // The main list is scrolled back to the top on a category change and on Back.
    val mainListState = rememberTvLazyListState()

    // Remet le focus sur la carte d'origine après la fermeture d'un panneau
    val restoreFocusToCard: () -> Unit = {
        scope.launch {
            isRestoringFocus = true
            // The short pause lets the closed panel leave composition and the target card attach
            // its requester. requestFocus throws when a requester is not attached to any node. The
            // chain therefore tries the origin card, then the first grid card, then the hero, and
            // does nothing if all three fail.
            delay(50)
            try {
                restoredFocusRequester.requestFocus()
            } catch (_: Exception) {
                try {
                    contentFocusRequester.requestFocus()
                } catch (_: Exception) {
                    try { heroFocusRequester.requestFocus() } catch (_: Exception) {}
                }
            }
            isRestoringFocus = false
        }
    }

    // Runs on every change of the active series detail. A non-null value marks the detail as open.
    // A later null, while it is marked, clears the mark and restores focus to the card that opened
    // it.
    androidx.compose.runtime.LaunchedEffect(selectedSeries) {
        if (selectedSeries != null) {
            detailWasOpen = true
        } else if (detailWasOpen) {
            detailWasOpen = false
            restoreFocusToCard()
        }
    }

    // Cancels any pending update so that, during fast D-pad scrolling, only the last focused card
    // becomes the hero. The assignment runs in a coroutine, so the hero changes on the next
    // dispatch and not inside the focus callback.
    val onCardFocused: (SeriesItem) -> Unit = { series ->
        cardFocusJob?.cancel()
        cardFocusJob = scope.launch {
            heroFeaturedSeries = series
        }
    }

    // Builds a context menu from a snapshot: the watchlist and favorite flags are read once, at
    // press time. The three actions open the detail, toggle the watchlist and toggle the favorite,
    // in that order. When the series has no rating, the subtitle shows a fixed fallback text.
    val onCardLongPress: (SeriesItem) -> Unit = { series ->
        val isInWatchlist = watchlistSeries.any { it.id == series.id }
        val isFavorite = favoriteSeries.any { it.id == series.id }
        contextMenuTarget = ContextMenuTarget.Media(
            series.id,
            series.name,
            "Série • Note IMDb ${series.rating ?: "8.2"}",
            series.coverUrl,
            isInWatchlist,
            isFavorite,
            { repository.activeSeriesDetail.value = series },
            { repository.toggleWatchlistSeries(series) },
            { repository.toggleFavoriteSeries(series) }
        )
    }
    // The "Ma Liste" and "Favoris" rails: posters that open the detail; the first one takes the rail's focus.
    val seriesRail: @Composable (List<SeriesItem>, FocusRequester) -> Unit = { items, firstRequester ->
        Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
            // Only the first card's onLeftEdge opens the drawer. Any other index ignores that
            // callback.
            items.forEachIndexed { index, series ->
                MetroMediaCard(
                    title = series.name,
                    subtitle = series.rating ?: "",
                    imageUrl = series.coverUrl,
                    isPoster = true,
                    onClick = { repository.activeSeriesDetail.value = series },
                    onLongClick = { onCardLongPress(series) },
                    onLeftEdge = { if (index == 0) isCategoryDrawerOpen = true },
                    onFocused = { onCardFocused(series) },
                    customFocusRequester = if (index == 0) firstRequester else null
                )
            }
        }
    }

    // Runs once per entry into composition and asks for categories only when none are loaded yet.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        if (seriesCategories.isEmpty()) {
            repository.loadSeriesCategories()
        }
    }

    // Auto-load: quand les catégories arrivent et qu'on est sur TV Series
    // (soit par défaut, soit par retour depuis une autre section),
    // charger automatiquement les séries de la catégorie sélectionnée.
    androidx.compose.runtime.LaunchedEffect(seriesCategories, selectedSeriesCategoryId) {
        // The first matching branch wins. If no categories have arrived yet, no branch matches,
        // and the effect runs again when they arrive because seriesCategories is one of its keys.
        when {
            // No drawer entry on this screen has the "__FAVORITES__" id. When it is selected, the
            // combined watchlist list is loaded, which also holds favorites.
            selectedSeriesCategoryId == "__FAVORITES__" -> {
                // Les favoris sont servis par la liste combinée
                repository.loadSeries("__WATCHLIST__")
            }
            // For the two built-in ids, a load happens here only while the list is empty. A drawer
            // click loads directly, so this branch covers the first opening only.
            selectedSeriesCategoryId == "__WATCHLIST__" ||
            selectedSeriesCategoryId == "__RECENT_ADDITIONS__" -> {
                // Charger une seule fois si la liste est vide (première ouverture).
                if (seriesList.isEmpty()) {
                    repository.loadSeries(selectedSeriesCategoryId)
                }
            }
            // With no selection yet, the first repository category is loaded. For categories [c1,
            // c2] that is c1, not the built-in watchlist entry.
            selectedSeriesCategoryId.isEmpty() && seriesCategories.isNotEmpty() -> {
                // Première ouverture : charger la première catégorie réelle
                val firstRealCategoryId = seriesCategories.first().id
                repository.loadSeries(firstRealCategoryId)
            }
            // On return with an empty list, a selected id that no longer exists among the
            // categories falls back to the first one. For example, a stale id "x" with categories
            // [c1, c2] loads c1.
            selectedSeriesCategoryId.isNotEmpty() && seriesCategories.isNotEmpty() && seriesList.isEmpty() -> {
                // Retour sur TV Series : recharger la catégorie sélectionnée, ou la première si elle n'existe plus
                val categoryExists = seriesCategories.any { it.id == selectedSeriesCategoryId }
                if (categoryExists) {
                    repository.loadSeries(selectedSeriesCategoryId)
                } else {
                    val firstRealCategoryId = seriesCategories.first().id
                    repository.loadSeries(firstRealCategoryId)
                }
            }
        }
    }

    var categoryDrawerWasOpen by remember { mutableStateOf(false) }
    val categoryListState = rememberTvLazyListState()

    // indexOfFirst returns -1 when the id is missing, for example "__FAVORITES__" or an empty id.
    // Coercing to 0 gives drawer focus to the watchlist entry instead.
    val selectedCategoryIndex = remember(categories, selectedSeriesCategoryId) {
        categories.indexOfFirst { it.id == selectedSeriesCategoryId }.coerceAtLeast(0)
    }

    // Each new list or category picks a default hero and replaces whatever focus had set. With the
    // kids filter on, the first series whose name matches a kids keyword wins, otherwise the first
    // series. An empty list leaves the hero unchanged.
    androidx.compose.runtime.LaunchedEffect(seriesList, selectedSeriesCategoryId) {
        if (seriesList.isNotEmpty()) {
            val kidsActive = repository.isKidsFilterActive()
            heroFeaturedSeries = if (kidsActive) {
                seriesList.firstOrNull { repository.isKidsKeywordMatch(it.name) } ?: seriesList.firstOrNull()
            } else {
                seriesList.firstOrNull()
            }
        }
    }

    // Opening scrolls the drawer list to the selected row first, so that row is composed and its
    // requester attached, then requests focus with one retry. Closing restores card focus only if
    // the drawer had really been open and no detail is showing, because closing a detail runs its
    // own restore.
    androidx.compose.runtime.LaunchedEffect(isCategoryDrawerOpen) {
        if (isCategoryDrawerOpen) {
            categoryDrawerWasOpen = true
            try { categoryListState.scrollToItem(selectedCategoryIndex) } catch (_: Exception) {}
            delay(50)
            try { drawerFocusRequester.requestFocus() } catch (_: Exception) {
                delay(80)
                try { drawerFocusRequester.requestFocus() } catch (_: Exception) {}
            }
        } else if (categoryDrawerWasOpen && selectedSeries == null) {
            categoryDrawerWasOpen = false
            restoreFocusToCard()
        }
    }

    // Each category change scrolls back to the top, so a new list never opens mid-scroll.
    androidx.compose.runtime.LaunchedEffect(selectedSeriesCategoryId) {
        try { mainListState.scrollToItem(0) } catch (_: Exception) {}
    }

    val focusSectionContentTrigger by repository.focusSectionContentTrigger.collectAsState()
    // The trigger is treated as a counter: 0 is ignored, and each new positive value runs this
    // once. Focus goes to the hero, then the origin card, then the first grid card, stopping at
    // the first success. If none attach, the list is scrolled to the top and the same chain is
    // retried after waits of 20 to 400 ms, about 850 ms in total.
    androidx.compose.runtime.LaunchedEffect(focusSectionContentTrigger) {
        if (focusSectionContentTrigger > 0L && selectedSeries == null && activeMovieDetail == null) {
            if (isCategoryDrawerOpen) isCategoryDrawerOpen = false
            try { heroFocusRequester.requestFocus(); return@LaunchedEffect } catch (_: Exception) {
                try { restoredFocusRequester.requestFocus(); return@LaunchedEffect } catch (_: Exception) {
                    try { contentFocusRequester.requestFocus(); return@LaunchedEffect } catch (_: Exception) {
                        try { mainListState.scrollToItem(0) } catch (_: Exception) {}
                    }
                }
            }
            for (delayMs in listOf(20L, 60L, 120L, 250L, 400L)) {
                delay(delayMs)
                try { heroFocusRequester.requestFocus(); break } catch (_: Exception) {
                    try { restoredFocusRequester.requestFocus(); break } catch (_: Exception) {
                        try { contentFocusRequester.requestFocus(); break } catch (_: Exception) {}
                    }
                }
            }
        }
    }

    // Keyed on the list size and category, so a reload with the same size and category does not
    // re-run it. Focus prefers the origin card, then the first grid card, then the hero, across
    // four waits totalling 760 ms. Nothing happens while the list is empty, the drawer is open or
    // any detail is showing.
    androidx.compose.runtime.LaunchedEffect(seriesList.size, selectedSeriesCategoryId) {
        if (seriesList.isEmpty() || isCategoryDrawerOpen || selectedSeries != null || activeMovieDetail != null) return@LaunchedEffect
        for (delayMs in listOf(40L, 100L, 220L, 400L)) {
            delay(delayMs)
            try { restoredFocusRequester.requestFocus(); break } catch (_: Exception) {
                try { contentFocusRequester.requestFocus(); break } catch (_: Exception) {
                    try { heroFocusRequester.requestFocus(); break } catch (_: Exception) {}
                }
            }
        }
    }

    // Enabled only while no series or movie detail is set, so those views handle Back themselves.
    // An open drawer is just closed, and its close effect restores focus. Otherwise the list
    // scrolls to the top and control goes back to the header.
    BackHandler(enabled = selectedSeries == null && activeMovieDetail == null) {
        if (isCategoryDrawerOpen) {
            isCategoryDrawerOpen = false
        } else {
            scope.launch {
                try { mainListState.scrollToItem(0) } catch (_: Exception) {}
            }
            onBackToHeader()
        }
    }

    // Falls back to "Séries" while the selected id matches no category, for example before
    // anything is selected.
    val selectedCategory = categories.find { it.id == selectedSeriesCategoryId }
    val categoryTitle = selectedCategory?.name ?: "Séries"

    val deviceFormFactor = com.zenvato.streamtv.ui.theme.DeviceUtils.rememberDeviceFormFactor()
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // TV always gets six columns, whatever its width. Other devices go by width: 400 dp gives 2,
    // 600 dp gives 3 and 800 dp gives 4.
    val columnCount = when {
        deviceFormFactor == com.zenvato.streamtv.ui.theme.DeviceFormFactor.TV -> 6
        screenWidthDp < 440 -> 2
        screenWidthDp < 720 -> 3
        else -> 4
    }
    
    // Splits the list into rows: 14 series in 6 columns give rows of 6, 6 and 2.
    val itemRows = remember(seriesList, columnCount) {
        seriesList.chunked(columnCount)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDark)
            .focusProperties {
                // While a detail is set, nothing in this tree can take focus. Entering it is also
                // cancelled, so D-pad moves from the detail cannot land on cards behind it.
                val canFocusContent = selectedSeries == null && activeMovieDetail == null
                canFocus = canFocusContent
                if (!canFocusContent) {
                    enter = { FocusRequester.Cancel }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // While the drawer is open, the list is marked non-focusable. The key handler only sees
        // events while focus is inside the list. It consumes Back and Escape itself, closing the
        // drawer or going to the header without scrolling. It also treats Right as "close the
        // drawer".
        TvLazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = if (deviceFormFactor == com.zenvato.streamtv.ui.theme.DeviceFormFactor.PHONE) 14.dp else 58.dp,
                    end = if (deviceFormFactor == com.zenvato.streamtv.ui.theme.DeviceFormFactor.PHONE) 14.dp else 28.dp
                )
                .focusProperties { canFocus = !isCategoryDrawerOpen }
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown &&
                        (event.key == Key.Back || event.key == Key.Escape)
                    ) {
                        if (isCategoryDrawerOpen) isCategoryDrawerOpen = false else onBackToHeader()
                        true
                    } else if (isCategoryDrawerOpen && event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight) {
                        isCategoryDrawerOpen = false; true
                    } else false
                },
            state = mainListState,
            contentPadding = PaddingValues(top = 24.dp, bottom = 64.dp),
            verticalArrangement = Arrangement.spacedBy(28.dp),
            pivotOffsets = PivotOffsets(parentFraction = 0.35f)
        ) {
            // The hero shows the featured series' name, or the category title when none is
            // featured. A click opens that series' detail and does nothing while the hero is null.
            item {
                Text(
                    text = heroFeaturedSeries?.name ?: categoryTitle,
                    modifier = Modifier
                        .focusRequester(heroFocusRequester)
                        .clickable { heroFeaturedSeries?.let { repository.activeSeriesDetail.value = it } },
                    color = Color.White,
                    fontSize = if (com.zenvato.streamtv.ui.theme.DeviceUtils.rememberDeviceFormFactor() == com.zenvato.streamtv.ui.theme.DeviceFormFactor.PHONE) 28.sp else 36.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // The row is omitted when no resume entry looks like a series.
            if (resumeSeries.isNotEmpty()) {
                item {
                    Text(
                        "Reprendre",
                        color = Color.White,
                        fontSize = if (com.zenvato.streamtv.ui.theme.DeviceUtils.rememberDeviceFormFactor() == com.zenvato.streamtv.ui.theme.DeviceFormFactor.PHONE) 18.sp else 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // A resume card plays its saved stream; the player picks up the saved position.
                    Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
                        // Long press opens the menu only when the entry carries a series object.
                        // The empty onFocused leaves the hero unchanged while moving along this
                        // row.
                        resumeSeries.forEachIndexed { index, resumeItem ->
                            MetroMediaCard(
                                title = resumeItem.series?.name ?: resumeItem.title,
                                subtitle = resumeItem.subtitle,
                                imageUrl = resumeItem.imageUrl ?: resumeItem.series?.coverUrl,
                                isPoster = true,
                                onClick = { onSeriesSelected(resumeItem.title, resumeItem.streamUrl) },
                                onLongClick = { resumeItem.series?.let(onCardLongPress) },
                                onLeftEdge = { if (index == 0) isCategoryDrawerOpen = true },
                                onFocused = {},
                                customFocusRequester = if (index == 0) resumeFocusRequester else null
                            )
                        }
                    }
                }
            }

            // The "Ma Liste" rail is hidden when the grid already shows the watchlist category, so
            // the same posters are not listed twice.
            val hasWatchlistContent = watchlistSeries.isNotEmpty() && selectedSeriesCategoryId != "__WATCHLIST__"
            if (hasWatchlistContent) {
                item {
                    Text(
                        "Ma Liste",
                        color = Color.White,
                        fontSize = if (com.zenvato.streamtv.ui.theme.DeviceUtils.rememberDeviceFormFactor() == com.zenvato.streamtv.ui.theme.DeviceFormFactor.PHONE) 18.sp else 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                    seriesRail(watchlistSeries, watchlistFocusRequester)
                }
            }

            // The same de-duplication applies to favorites, keyed on the "__FAVORITES__"
            // selection.
            val hasFavoriteContent = favoriteSeries.isNotEmpty() && selectedSeriesCategoryId != "__FAVORITES__"
            if (hasFavoriteContent) {
                item {
                    Text(
                        "Favoris",
                        color = Color.White,
                        fontSize = if (com.zenvato.streamtv.ui.theme.DeviceUtils.rememberDeviceFormFactor() == com.zenvato.streamtv.ui.theme.DeviceFormFactor.PHONE) 18.sp else 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                    seriesRail(favoriteSeries, favoritesFocusRequester)
                }
            }

            // The category heading appears only above a non-empty grid. The count line below is
            // always shown, reading "0 séries" when the list is empty.
            if (seriesList.isNotEmpty()) {
                item {
                    Text(
                        text = categoryTitle,
                        color = Color.White,
                        fontSize = if (com.zenvato.streamtv.ui.theme.DeviceUtils.rememberDeviceFormFactor() == com.zenvato.streamtv.ui.theme.DeviceFormFactor.PHONE) 18.sp else 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            item {
                Text(
                    text = "${seriesList.size} séries",
                    color = Color.Gray,
                    fontSize = 12.sp
                )
            }

            // Rows are keyed by position, not content: row i always has key "s_grid_i", so a new
            // category reuses row slots instead of keeping items by id.
            itemsIndexed(itemRows, key = { index, _ -> "s_grid_$index" }) { rowIndex, rowItems ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A card becomes the focus-restore target when its id equals the locally
                    // remembered card id, or, failing that, the repository's last focused id. The
                    // top-left card also carries the fallback content requester, so one card can
                    // hold both.
                    rowItems.forEachIndexed { columnIndex, series ->
                        val isOriginCard = series.id == (lastFocusedCardId ?: lastFocusedSeriesId)
                        Text(
                            text = series.name,
                            modifier = Modifier
                                .then(if (isOriginCard) Modifier.focusRequester(restoredFocusRequester) else Modifier)
                                .then(if (rowIndex == 0 && columnIndex == 0) Modifier.focusRequester(contentFocusRequester) else Modifier)
                                .onFocusChanged {
                                    // Only gaining focus is recorded. The card id feeds the
                                    // origin-card match above, and onCardFocused updates the hero.
                                    if (it.isFocused) {
                                        lastFocusedCardId = series.id
                                        lastFocusedRowIndex = rowIndex
                                        lastFocusedColumnIndex = columnIndex
                                        onCardFocused(series)
                                    }
                                }
                                .combinedClickable(
                                    onClick = { repository.activeSeriesDetail.value = series },
                                    onLongClick = { onCardLongPress(series) }
                                )
                        )
                    }
                }
            }
        }

        // The tab exists only while the drawer is closed and is never focusable, so D-pad users
        // open the drawer from a first card's left edge. Pointer users open it with a click or
        // just by hovering.
        if (!isCategoryDrawerOpen) {
            // Left-edge tab that opens the category drawer.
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
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { isCategoryDrawerOpen = true }
                    .pointerInput(Unit) {
                        // The loop runs for as long as the tab is composed. Any pointer Enter
                        // event, such as a mouse moving over the tab, opens the drawer without a
                        // click.
                        awaitPointerEventScope {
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
                    Icon(
                        imageVector = Icons.Default.Folder,
                        contentDescription = "Catégories",
                        modifier = Modifier.size(18.dp),
                        tint = AccentBlue
                    )
                    Spacer(Modifier.height(8.dp))
                    VerticalRotatedText(
                        text = "CATÉGORIES",
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(8.dp))
                    Icon(
                        imageVector = Icons.Default.ChevronRight,
                        contentDescription = "Ouvrir",
                        modifier = Modifier.size(18.dp),
                        tint = AccentBlue
                    )
                }
            }
        }

        // The drawer slides in from the left by its own full width and slides out the same way.
        AnimatedVisibility(
            visible = isCategoryDrawerOpen,
            enter = slideInHorizontally { -it } + fadeIn(),
            exit = slideOutHorizontally { -it } + fadeOut(),
        ) {
            Row(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier
                        .width(300.dp)
                        .fillMaxHeight()
                        .background(SurfaceDark.copy(alpha = 0.97f))
                        .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(topEnd = 24.dp, bottomEnd = 24.dp))
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                        .onPreviewKeyEvent { event ->
                            if (event.type == KeyEventType.KeyDown &&
                                (event.key == Key.Back || event.key == Key.Escape)
                            ) {
                                // Back inside the drawer closes it and restores card focus here,
                                // while the drawer-close effect also runs its own restore.
                                isCategoryDrawerOpen = false
                                restoreFocusToCard()
                                true
                            } else false
                        }
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Reloads the currently selected category id, whichever it is, including
                        // the built-in ones.
                        MiniToolbarButton(Icons.Default.Refresh, {
                            scope.launch { repository.loadSeries(selectedSeriesCategoryId) }
                        })
                        MiniToolbarButton(Icons.Default.GridView, { })
                        MiniToolbarButton(Icons.Default.Lock, { })
                        MiniToolbarButton(Icons.Default.Folder, { })
                    }
                    // This count covers only the repository's categories, not the two built-in
                    // entries above them.
                    Text(
                        "Catégories Séries (${seriesCategories.size})",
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
                        // Rows are keyed by category id. Only the row at selectedCategoryIndex
                        // gets the drawer requester, which is why the open effect scrolls to that
                        // index before asking for focus.
                        items(categories.size, key = { categories[it].id }) { catIndex ->
                            val category = categories[catIndex]
                            val count = seriesCategoryCounts[category.id]
                            Text(
                                text = if (count != null) "${category.name} ($count)" else category.name,
                                modifier = Modifier
                                    .then(if (catIndex == selectedCategoryIndex) Modifier.focusRequester(drawerFocusRequester) else Modifier)
                                    .clickable {
                                        // Clearing the hero makes the title show the category name
                                        // until the new list arrives and the list effect picks a
                                        // default. Closing the drawer starts its close effect,
                                        // which restores card focus.
                                        heroFeaturedSeries = null
                                        scope.launch { repository.loadSeries(category.id) }
                                        isCategoryDrawerOpen = false
                                    },
                                color = if (category.id == selectedSeriesCategoryId) AccentBlue else Color.White
                            )
                        }
                    }
                }
                // The dimmed area to the right of the drawer closes it on any click, with no
                // ripple.
                Box(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(Color(0x66000000))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            isCategoryDrawerOpen = false
                        }
                )
            }
        }
    }

    // The menu dialog is shown while a target is set. Dismissing it clears the target.
    contextMenuTarget?.let { target ->
        TvItemContextMenuDialog(target = target, onDismiss = { contextMenuTarget = null })
    }

}
