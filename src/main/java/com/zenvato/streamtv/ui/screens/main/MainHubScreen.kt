/*
 * Composes the hub: the top bar, the active section's screen below it, detail overlays for an
 * opened movie or series, and the settings sheet and search dialog on top. The active section is
 * kept in a local MutableState and mirrored to repository.activeSection on every change made here.
 * Focus moves through requesters, one per tab in tabFocusMap and one per section content, tied
 * together by backToHeader, FocusSectionContentAction and the settings-restore action. Play
 * requests pass through playTitleAndUrl, which puts the pair in title-then-URL order before
 * onPlayMedia.
 */
package com.zenvato.streamtv.ui.screens.main

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.epg.EpgReminderManager
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.AppleTvSection
import com.zenvato.streamtv.ui.components.TopBarAppleTV
import com.zenvato.streamtv.ui.components.TvSearchDialog
import com.zenvato.streamtv.ui.screens.home.HomeScreen
import com.zenvato.streamtv.ui.screens.live.LiveChannelsScreen
import com.zenvato.streamtv.ui.screens.favorites.FavoritesScreen
import com.zenvato.streamtv.ui.screens.replay.ReplayScreen
import com.zenvato.streamtv.ui.screens.series.SeriesDetailScreen
import com.zenvato.streamtv.ui.screens.series.SeriesScreen
import com.zenvato.streamtv.ui.screens.settings.SettingsSheetAppleTV
import com.zenvato.streamtv.ui.screens.vod.MovieDetailScreen
import com.zenvato.streamtv.ui.screens.vod.VodMoviesScreen
import com.zenvato.streamtv.ui.theme.BackgroundDark
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The hub: the top bar (sections, search, settings, quit) over the active section's screen. Each
 * section gets its content focus requester and onBackToHeader; Back from a section returns focus
 * to its tab. Play requests from every section reach onPlayMedia as (title, url).
 */
@Composable
fun MainHubScreen(
    repository: PlaylistRepository,
    onPlayMedia: (String, String) -> Unit,
    onProfileChange: () -> Unit
) {
    val repoSection by repository.activeSection.collectAsState()
    // Seeded from the repository once; later writes to repository.activeSection from elsewhere are
    // not read back, so both are set together everywhere here.
    val activeSection = remember { mutableStateOf(repoSection) }
    // Recorded when settings open and restored when they close.
    val sectionBeforeSettings = remember { mutableStateOf(AppleTvSection.HOME) }
    // One requester per section, built once; getValue for HOME always succeeds since every entry
    // is a key.
    val tabFocusMap = remember { AppleTvSection.entries.associateWith { FocusRequester() } }
    val homeRequester = tabFocusMap.getValue(AppleTvSection.HOME)
    val homeContentRequester = remember { FocusRequester() }
    val liveContentRequester = remember { FocusRequester() }
    val liveCategoryRequester = remember { FocusRequester() }
    val replayContentRequester = remember { FocusRequester() }
    val moviesContentRequester = remember { FocusRequester() }
    val seriesContentRequester = remember { FocusRequester() }
    val favContentRequester = remember { FocusRequester() }
    val activeMovie by repository.activeMovieDetail.collectAsState()
    val activeSeries by repository.activeSeriesDetail.collectAsState()
    var showSearch by remember { mutableStateOf(false) }
    var showSettings by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val activity = LocalContext.current as? Activity

    // Restores the section and tab focus after settings close, using the states captured here.
    val closeSettingsFocus = RestorePreviousSectionFocusAction(repository, scope, activeSection, sectionBeforeSettings, tabFocusMap, homeRequester)
    // Back from a section focuses its tab; a section missing from the map falls back to home.
    val backToHeader: () -> Unit = { scope.launch { focusCurrentTab(tabFocusMap[activeSection.value] ?: homeRequester) } }
    val focusSectionContent = FocusSectionContentAction(
        repository, scope, homeContentRequester, liveContentRequester, liveCategoryRequester,
        replayContentRequester, moviesContentRequester, seriesContentRequester, favContentRequester
    )
    // Every section gets this adapter, so the argument order a section uses does not matter to
    // onPlayMedia.
    val play: (String, String) -> Unit = { a, b -> playTitleAndUrl(a, b, onPlayMedia) }

    // EPG reminder listener: a reminder delivered by EpgReminderReceiver plays its channel, once.
    val context = LocalContext.current
    val reminderTrigger by EpgReminderManager.reminderTrigger.collectAsState()
    // Keyed on the trigger, so each new reminder runs once; clearing it afterwards keeps the same
    // reminder from replaying when the hub is composed again. A missing channel name or URL is
    // passed as an empty string.
    LaunchedEffect(reminderTrigger) {
        val reminder = reminderTrigger ?: return@LaunchedEffect
        Toast.makeText(context, reminder.programTitle, Toast.LENGTH_LONG).show()
        onPlayMedia(reminder.channelName ?: "", reminder.streamUrl ?: "")
        EpgReminderManager.reminderTrigger.value = null
    }

    // Coming back to the hub (from the player, another app) puts focus back on the current tab.
    val lifecycleOwner = LocalLifecycleOwner.current
    // On each resume the current tab is focused again; MainHubLifecycleDisposable is handed the
    // owner and observer when the effect leaves.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) scope.launch { focusCurrentTab(tabFocusMap[activeSection.value] ?: homeRequester) }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        MainHubLifecycleDisposable(lifecycleOwner, observer)
    }
    // Initial focus goes to the tab of the section taken from the repository.
    LaunchedEffect(Unit) { focusCurrentTab(tabFocusMap[activeSection.value] ?: homeRequester) }

    // At most one of these handlers is enabled: with settings open Back closes them and restores
    // focus, with neither overlay open Back returns to the tabs, and while search is open neither
    // runs here.
    BackHandler(enabled = !showSearch && !showSettings) { backToHeader() }
    BackHandler(enabled = showSettings) {
        showSettings = false
        closeSettingsFocus()
    }

    Column(modifier = Modifier.fillMaxSize().background(BackgroundDark)) {
        // Opening settings records the current section first so it can be restored; quit finishes
        // the hosting Activity when the context is one.
        TopBarAppleTV(
            currentSection = activeSection.value,
            onSectionSelected = { section ->
                activeSection.value = section
                repository.activeSection.value = section
            },
            onProfileClick = {
                sectionBeforeSettings.value = activeSection.value
                showSettings = true
            },
            onSearchClick = { showSearch = true },
            onQuitClick = { activity?.finish() },
            sectionRequesters = tabFocusMap,
            onContentDown = focusSectionContent,
            modifier = Modifier.fillMaxWidth()
        )
        // weight(1f) gives the section all the height below the top bar.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Each section gets its content requester, onBackToHeader and the play adapter.
            when (activeSection.value) {
                AppleTvSection.HOME -> HomeScreen(
                    repository = repository,
                    onNavigateToPlayer = play,
                    onOpenMovieDetail = { openMovie(repository, activeSection, it) },
                    onOpenSeriesDetail = { openSeries(repository, activeSection, it) },
                    initialFocusRequester = homeContentRequester,
                    onBackToHeader = backToHeader
                )
                AppleTvSection.LIVE -> LiveChannelsScreen(
                    repository = repository,
                    onPlayChannel = play,
                    entryFocusRequester = liveContentRequester,
                    categoryEntryRequester = liveCategoryRequester,
                    onBackToHeader = backToHeader
                )
                AppleTvSection.REPLAY -> ReplayScreen(
                    repository = repository,
                    onPlayReplay = play,
                    initialFocusRequester = replayContentRequester,
                    onBackToHeader = backToHeader
                )
                // Movies and series take the same values positionally: repository, play adapter,
                // content requester, back-to-header.
                AppleTvSection.MOVIES -> VodMoviesScreen(repository, play, moviesContentRequester, backToHeader)
                AppleTvSection.SERIES -> SeriesScreen(repository, play, seriesContentRequester, backToHeader)
                AppleTvSection.FAVORITES -> FavoritesScreen(
                    repository = repository,
                    onOpenMovieDetail = { openMovie(repository, activeSection, it) },
                    onOpenSeriesDetail = { openSeries(repository, activeSection, it) },
                    onPlayChannel = play,
                    requester = favContentRequester,
                    onBackToHeader = backToHeader
                )
            }
            // A movie or series opened from any section shows its detail over the section.
            activeMovie?.let { MovieDetailScreen(it, repository, play) { repository.activeMovieDetail.value = null } }
                ?: activeSeries?.let { SeriesDetailScreen(it, repository, play) { repository.activeSeriesDetail.value = null } }
        }
    }

    // Settings and search are composed after the Column, so they draw over it.
    if (showSettings) {
        SettingsSheetAppleTV(
            repository = repository,
            onDismiss = {
                showSettings = false
                closeSettingsFocus()
            },
            onProfileChange = onProfileChange,
            onQuitApp = { activity?.finish() }
        )
    }

    // Every way out of search except dismissal closes it before playing or opening a detail.
    if (showSearch) {
        TvSearchDialog(
            repository = repository,
            onQueryChanged = { repository.lastSearchQuery.value = it },
            onDismiss = { showSearch = false },
            onPlayChannel = { a, b ->
                showSearch = false
                play(a, b)
            },
            onOpenMovieDetail = { movie -> showSearch = false; openMovie(repository, activeSection, movie) },
            onOpenSeriesDetail = { series -> showSearch = false; openSeries(repository, activeSection, series) }
        )
    }
}

/**
 * Sections hand over their play pair in their own order (title then URL, or URL then title); the
 * one with a scheme is the URL.
 */
internal fun playTitleAndUrl(a: String, b: String, onPlayMedia: (String, String) -> Unit) {
    if (a.contains("://") && !b.contains("://")) onPlayMedia(b, a) else onPlayMedia(a, b)
}

/**
 * Opening a movie sets the detail flow and switches both section states to MOVIES, so the overlay
 * appears over the movies screen.
 */
private fun openMovie(repository: PlaylistRepository, activeSection: MutableState<AppleTvSection>, movie: VodMovie) {
    repository.activeMovieDetail.value = movie
    activeSection.value = AppleTvSection.MOVIES
    repository.activeSection.value = AppleTvSection.MOVIES
}

/**
 * Same as openMovie for a series, switching to SERIES.
 */
private fun openSeries(repository: PlaylistRepository, activeSection: MutableState<AppleTvSection>, series: SeriesItem) {
    repository.activeSeriesDetail.value = series
    activeSection.value = AppleTvSection.SERIES
    repository.activeSection.value = AppleTvSection.SERIES
}

/** Settings closed: the section shown before them comes back and its tab takes focus (home otherwise). */
internal fun restorePreviousSectionFocus(
    repository: PlaylistRepository,
    scope: CoroutineScope,
    activeSection: MutableState<AppleTvSection>,
    sectionBeforeSettings: MutableState<AppleTvSection>,
    tabFocusMap: Map<AppleTvSection, FocusRequester>,
    homeRequester: FocusRequester
) {
    // Both section states are reset synchronously; the tab focus is moved in a coroutine on scope.
    activeSection.value = sectionBeforeSettings.value
    repository.activeSection.value = sectionBeforeSettings.value
    scope.launch { restoreTabFocus(tabFocusMap, homeRequester, sectionBeforeSettings) }
}

/** Down from the top bar: focus goes into the active section's content. */
internal fun launchFocusCurrentSectionContent(
    repository: PlaylistRepository,
    scope: CoroutineScope,
    homeContentRequester: FocusRequester,
    liveContentRequester: FocusRequester,
    liveCategoryRequester: FocusRequester,
    replayContentRequester: FocusRequester,
    moviesContentRequester: FocusRequester,
    seriesContentRequester: FocusRequester,
    favContentRequester: FocusRequester
) {
    // The focus move runs in a coroutine on scope, so the top bar's callback returns at once.
    scope.launch {
        focusCurrentSectionContent(
            repository, homeContentRequester, liveContentRequester, liveCategoryRequester,
            replayContentRequester, moviesContentRequester, seriesContentRequester, favContentRequester
        )
    }
}
