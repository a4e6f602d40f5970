/*
 * Lays out the main screen: navigation for the device type, the current tab's content, and the
 * overlays, dialogs and loading screen drawn above it. Most screen state comes from StateFlows on
 * the repository, collected here, and each callback writes back through repository methods such as
 * selectTab, selectMovie or openSearch. Local remembered flags track the profile, settings,
 * account, license, exit and update dialogs. On TV, D-pad focus moves between the navigation
 * entries and each tab's content through paired FocusRequesters, the Back handlers and the
 * sidebar-focused flag. Later children of the root Box draw above earlier ones, and
 * focusProperties keep focus off the layers underneath.
 */
package app.home

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.android.gms.internal.cast.o_2
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.PlaylistConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import playlists.PlaylistRepository
import app.account.AccountDialog
import app.device.rememberDeviceType
import app.dialogs.UpdateDialog
import app.epg.EpgReminderManager
import app.download2.FavoritesScreen
import app.guide.GuideScreen
import app.live.LiveTvScreen
import app.live.MobileLiveScreen
import app.moviedetails.MovieDetailScreen
import app.movies.MoviesScreen
import app.navigation.BottomNavigationBar
import app.navigation.ReplayScreen
import app.navigation.TopNavigationBar
import app.quickaccess.QuickAccessScreen
import app.screens.LicenseDialog
import app.screens.ProfileSelectionScreen
import app.screens.SearchScreen
import app.screens.ThemeMode
import app.seriesdetails.SeriesDetailScreen
import app.settings.SettingsDialog
import app.sidebar.SideNavigation
import app.status.StatusOverlay
import app.theme.AppTheme
import app.theme.DeviceType
import app.update.AppUpdateInfo
import app.update.AppUpdater

@Composable
fun MainScreen(
    repository: PlaylistRepository,
    onNavigateToPlayer: (String, String) -> Unit,
    onLogout: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Kept as a State object rather than a delegated value, so callbacks and the lifecycle
    // observer read currentTab.value when they run instead of a value captured at composition.
    val currentTab = repository.currentTab.collectAsState()
    val selectedMovie by repository.selectedMovie.collectAsState()
    val selectedSeries by repository.selectedSeries.collectAsState()
    val isQuickAccessOpen = repository.isQuickAccessOpen.collectAsState()
    val isGuideOpen = repository.isGuideOpen.collectAsState()

    // Opening the profile screen records the current tab in previousTab first, and picking a
    // profile selects that tab again.
    var showProfiles by remember { mutableStateOf(false) }
    // Tab to return to once a profile has been picked
    val previousTab = remember { mutableStateOf(ThemeMode.HOME) }
    val showSettings = remember { mutableStateOf(false) }
    val showLicense = remember { mutableStateOf(false) }
    val licenseMessage by remember { mutableStateOf<String?>(null) }
    val showAccount = remember { mutableStateOf(false) }

    val searchOpen by repository.isSearchOpen.collectAsState()

    // EPG reminder listener
    val reminderTrigger by EpgReminderManager.reminderTrigger.collectAsState()
    // Keyed by the trigger value, so the effect restarts each time a different reminder is
    // emitted. A null value ends it at once. A non-null reminder shows its title in a toast and
    // then opens the player on its stream.
    LaunchedEffect(reminderTrigger) {
        val reminder = reminderTrigger ?: return@LaunchedEffect
        Toast.makeText(context, reminder.title, Toast.LENGTH_LONG).show()
        onNavigateToPlayer(reminder.streamUrl, reminder.title)
    }

    val returnToSearch = repository.returnToSearch.collectAsState()
    val searchQuery by repository.searchQuery.collectAsState()
    val searchFilter by repository.searchFilter.collectAsState()

    var showExitDialog by remember { mutableStateOf(false) }
    // Set by the SideNavigation callback. It decides which of the two TV Back handlers is enabled,
    // so at most one of them is active at a time.
    val isSidebarFocused = remember { mutableStateOf(false) }

    // Update dialog states
    val updateInfo = remember { mutableStateOf<AppUpdateInfo?>(null) }
    var showUpdateDialog by remember { mutableStateOf(false) }
    var isDownloading by remember { mutableStateOf(false) }
    var downloadProgress by remember { mutableStateOf(0f) }
    val updateError = remember { mutableStateOf<String?>(null) }

    // Focus requesters of the navigation entries
    val homeTabFocus = remember { FocusRequester() }
    val liveTabFocus = remember { FocusRequester() }
    val replayTabFocus = remember { FocusRequester() }
    val moviesTabFocus = remember { FocusRequester() }
    val seriesTabFocus = remember { FocusRequester() }
    val favoritesTabFocus = remember { FocusRequester() }
    // Passed only to SideNavigation, so these requesters are attached only on TV. On other devices
    // a requestFocus on them fails, and every call wraps it in runCatching.
    val tabFocusRequesters = remember {
        mapOf(
            ThemeMode.HOME to homeTabFocus,
            ThemeMode.LIVE to liveTabFocus,
            ThemeMode.REPLAY to replayTabFocus,
            ThemeMode.MOVIES to moviesTabFocus,
            ThemeMode.SERIES to seriesTabFocus,
            ThemeMode.FAVORITES to favoritesTabFocus
        )
    }
    val spareFocus = remember { FocusRequester() }

    // Focus requesters of the tab contents
    val homeContentFocus = remember { FocusRequester() }
    val liveCategoriesFocus = remember { FocusRequester() }
    val liveChannelsFocus = remember { FocusRequester() }
    val replayContentFocus = remember { FocusRequester() }
    val moviesContentFocus = remember { FocusRequester() }
    val seriesContentFocus = remember { FocusRequester() }
    val favoritesContentFocus = remember { FocusRequester() }

    // Reads repository.currentTab.value when invoked, not when remembered, so the lambda always
    // targets the tab shown at that moment. LIVE lands on the category list, not the channel list.
    val focusContent: () -> Unit = remember(repository, coroutineScope) {
        {
            coroutineScope.launch {
                val target = when (repository.currentTab.value) {
                    ThemeMode.HOME -> homeContentFocus
                    ThemeMode.LIVE -> liveCategoriesFocus
                    ThemeMode.REPLAY -> replayContentFocus
                    ThemeMode.MOVIES -> moviesContentFocus
                    ThemeMode.SERIES -> seriesContentFocus
                    ThemeMode.FAVORITES -> favoritesContentFocus
                }
                // runCatching swallows the failure when the target requester is not attached to a
                // composed node, for example right after a tab switch or while focus is blocked.
                runCatching { target.requestFocus() }
            }
        }
    }

    // Moves focus to the navigation entry of the current tab, using homeTabFocus when the map has
    // no entry for it. It runs in a coroutine on the composition's scope, like focusContent.
    val focusSidebar: () -> Unit = remember(repository, tabFocusRequesters, coroutineScope) {
        {
            coroutineScope.launch {
                runCatching { (tabFocusRequesters[repository.currentTab.value] ?: homeTabFocus).requestFocus() }
            }
        }
    }

    // A blank URL never reaches the player. For url "" and title "News", only a short "News" toast
    // appears. Any non-blank URL is forwarded unchanged to onNavigateToPlayer.
    val playContent: (String, String) -> Unit = remember(context, onNavigateToPlayer) {
        { url, title ->
            if (url.isBlank()) {
                Toast.makeText(context, title, Toast.LENGTH_SHORT).show()
            } else {
                onNavigateToPlayer(url, title)
            }
        }
    }

    val deviceType = rememberDeviceType()

    // Back from the content moves the focus to the navigation. Only on TV, where the navigation
    // entries hold the tab requesters; elsewhere Back keeps its default behaviour.
    BackHandler(
        enabled = deviceType == DeviceType.TV && !isSidebarFocused.value && selectedMovie == null && selectedSeries == null &&
            !isQuickAccessOpen.value && !isGuideOpen.value && !showProfiles && !searchOpen &&
            !showSettings.value && !showAccount.value && !showExitDialog
    ) {
        // Enabled only while the content has focus and no detail, guide, quick access, search,
        // profile, settings, account or exit layer is open. While any of those is open, Back falls
        // through to their own handling or the default.
        focusSidebar()
    }

    BackHandler(
        enabled = deviceType == DeviceType.TV && isSidebarFocused.value && selectedMovie == null && selectedSeries == null &&
            !isQuickAccessOpen.value && !isGuideOpen.value && !showProfiles && !searchOpen &&
            !showSettings.value && !showAccount.value && !showExitDialog
    ) {
        // Back while the sidebar already has focus always returns to the Home entry, whatever tab
        // is selected. It does not close the app; leaving goes through the exit dialog.
        coroutineScope.launch { runCatching { homeTabFocus.requestFocus() } }
    }

    // Records that a dialog was open. Focus is then restored only on a change from open to closed,
    // not on the first composition, where every flag starts false.
    val wasDialogOpen = remember { mutableStateOf(false) }

    // Give the focus back to the navigation once the last dialog is closed
    LaunchedEffect(showProfiles, showLicense.value, showAccount.value, showSettings.value, showExitDialog) {
        // For example, settings open sets wasDialogOpen. When it closes, every flag is false and
        // wasDialogOpen is true, so the flag resets and the sidebar gets focus, unless a movie, a
        // series or search is showing and needs focus itself.
        val anyDialogOpen = showProfiles || showLicense.value || showAccount.value ||
            showSettings.value || showExitDialog
        if (anyDialogOpen) {
            wasDialogOpen.value = true
        } else if (wasDialogOpen.value) {
            wasDialogOpen.value = false
            if (selectedMovie == null && selectedSeries == null && !searchOpen) {
                focusSidebar()
            }
        }
    }

    // Runs once when MainScreen enters composition. It marks the sidebar as focused and focuses
    // the current tab's entry, then suspends on checkForUpdate. Only a non-null result stores the
    // info and opens the update dialog.
    LaunchedEffect(Unit) {
        isSidebarFocused.value = true
        runCatching { (tabFocusRequesters[repository.currentTab.value] ?: homeTabFocus).requestFocus() }
        val update = repository.checkForUpdate(context)
        if (update != null) {
            updateInfo.value = update
            showUpdateDialog = true
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Re-registered when the lifecycle owner changes, and removed in onDispose so an old owner
    // does not keep calling into this screen. Each ON_RESUME refreshes the current tab's data and
    // moves focus to its content, unless search was open.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && !searchOpen) {
                repository.refreshTab(currentTab.value)
                focusContent()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val authResponse = repository.authResponse.collectAsState()
    // playlistManager or activePlaylist may be null. Then a remembered null state is used, and
    // playlistName falls back to the fixed default label.
    val activePlaylistState = repository.playlistManager?.activePlaylist?.collectAsState()
    val activePlaylist by activePlaylistState ?: remember { mutableStateOf<PlaylistConfig?>(null) }
    val isPremium by LicenseManager.isPremium.collectAsState()

    val playlistName = activePlaylist?.name ?: "NOVA PLAYER"

    if (authResponse.value?.userInfo?.expDateTimestamp != null) {
        try {
            val timestamp = authResponse.value!!.userInfo!!.expDateTimestamp!!.toLong()
            SimpleDateFormat("d MMM yyyy", Locale.FRENCH).format(Date(timestamp * 1000L))
        } catch (e: Exception) {
        }
    }
    authResponse.value?.userInfo?.maxConnections

    // Children of this Box stack in order: the main column first, then search, the exit dialog,
    // profiles, settings, account, license, update, the status overlay, and last the profile
    // loading screen on top of all.
    Box(modifier = Modifier.fillMaxSize().background(AppTheme.background)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.background)
                .focusProperties { canFocus = !showProfiles && !searchOpen && !showExitDialog }
        ) {
            // While a movie, series, guide or quick access overlay is open, no navigation bar is
            // drawn, so the overlay gets the full height.
            val hasDetailOverlay = selectedMovie != null || selectedSeries != null ||
                isQuickAccessOpen.value || isGuideOpen.value
            val isCompactMode = repository.isCompactMode.collectAsState()
            val hiddenTabs = repository.hiddenTabs.collectAsState()

            // Leave a tab that has just been hidden
            LaunchedEffect(hiddenTabs.value, currentTab.value) {
                if (currentTab.value in hiddenTabs.value) {
                    repository.selectTab(ThemeMode.HOME)
                }
            }

            if (!hasDetailOverlay) {
                if (deviceType != DeviceType.TV) {
                    // On phone and tablet. The profile callback saves the current tab before
                    // opening profiles. The last argument is true only on a tablet.
                    TopNavigationBar(
                        currentTab.value,
                        { repository.selectTab(it) },
                        playlistName,
                        { showSettings.value = true },
                        {
                            previousTab.value = repository.currentTab.value
                            showProfiles = true
                        },
                        { repository.openSearch() },
                        deviceType == DeviceType.TABLET
                    )
                } else {
                    // TV only. It gets the tab requesters, reports its focus state into
                    // isSidebarFocused, and gets focusContent to move right into the content. The
                    // boolean after focusContent is true while profiles, search or the exit dialog
                    // cover it.
                    SideNavigation(
                        currentTab.value,
                        { repository.selectTab(it) },
                        {
                            previousTab.value = repository.currentTab.value
                            showProfiles = true
                        },
                        { repository.openSearch() },
                        { showExitDialog = true },
                        tabFocusRequesters,
                        { isSidebarFocused.value = it },
                        focusContent,
                        showProfiles || searchOpen || showExitDialog,
                        isCompactMode.value,
                        hiddenTabs.value,
                        repository.canSwitchProfiles(),
                        isCompactMode.value,
                        { repository.toggleCompactMode() }
                    )
                }
            }

            // Wider than hasDetailOverlay: it also covers the profile, search and exit layers, so
            // focus cannot land in the tab content underneath any of them.
            val blockContentFocus = selectedMovie != null || selectedSeries != null ||
                isQuickAccessOpen.value || isGuideOpen.value || showProfiles || searchOpen || showExitDialog

            // weight(1f) gives the content whatever height is left between the top navigation and
            // the phone's bottom bar.
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                Box(modifier = Modifier.fillMaxSize().focusProperties { canFocus = !blockContentFocus }) {
                    // Each tab gets the same content requester that focusContent picks for it,
                    // plus focusSidebar so the tab can hand focus back to the navigation.
                    when (currentTab.value) {
                        ThemeMode.HOME -> HomeScreen(
                            repository,
                            playContent,
                            { repository.selectMovie(it) },
                            { repository.selectSeries(it) },
                            homeContentFocus,
                            focusSidebar
                        )
                        // The TV live screen receives separate category and channel requesters.
                        // The phone and tablet version gets none and only a tablet flag.
                        ThemeMode.LIVE -> if (deviceType == DeviceType.TV) {
                            LiveTvScreen(repository, playContent, liveCategoriesFocus, liveChannelsFocus, focusSidebar)
                        } else {
                            MobileLiveScreen(repository, deviceType == DeviceType.TABLET, playContent)
                        }
                        ThemeMode.REPLAY -> ReplayScreen(repository, playContent, replayContentFocus, focusSidebar)
                        ThemeMode.MOVIES -> MoviesScreen(repository, playContent, moviesContentFocus, focusSidebar)
                        ThemeMode.SERIES -> o_2.e(repository, playContent, seriesContentFocus, focusSidebar)
                        ThemeMode.FAVORITES -> FavoritesScreen(
                            repository,
                            playContent,
                            { repository.selectMovie(it) },
                            { repository.selectSeries(it) },
                            favoritesContentFocus,
                            focusSidebar
                        )
                    }
                }

                // Details overlays
                if (selectedMovie != null) {
                    // Closing the movie clears the selection. If returnToSearch is set, search
                    // opens again, so the user goes back to the results they came from.
                    MovieDetailScreen(selectedMovie!!, repository, playContent) {
                        repository.selectMovie(null)
                        if (returnToSearch.value) repository.openSearch()
                    }
                } else if (selectedSeries != null) {
                    // Same close path as the movie overlay, for series.
                    SeriesDetailScreen(selectedSeries!!, repository, playContent) {
                        repository.selectSeries(null)
                        if (returnToSearch.value) repository.openSearch()
                    }
                } else if (isGuideOpen.value) {
                    // After the guide closes, focus goes back into the current tab's content, not
                    // the sidebar.
                    GuideScreen(repository, onNavigateToPlayer) {
                        repository.closeGuide()
                        focusContent()
                    }
                } else if (isQuickAccessOpen.value) {
                    // Remembered inside this branch, so each opening of quick access creates a new
                    // requester.
                    val quickAccessFocus = remember { FocusRequester() }
                    QuickAccessScreen(quickAccessFocus, onNavigateToPlayer) {
                        repository.closeQuickAccess()
                        focusContent()
                    }
                }
            }

            // Only phones get a bottom bar; tablets use the top bar alone, and TV uses the
            // sidebar.
            if (deviceType == DeviceType.PHONE && !hasDetailOverlay) {
                BottomNavigationBar(currentTab.value, { repository.selectTab(it) }, isCompactMode.value)
            }
        }

        // Drawn above the main column. Playing from search closes search first, then opens the
        // player with the URL as given, without the blank check in playContent.
        if (searchOpen) {
            SearchScreen(
                repository,
                searchQuery,
                searchFilter,
                { repository.updateSearchQuery(it) },
                { repository.closeSearch() },
                { url, title ->
                    repository.closeSearch()
                    onNavigateToPlayer(url, title)
                },
                { repository.selectMovie(it) },
                { repository.selectSeries(it) }
            )
        }

        if (showExitDialog) {
            // The first lambda finishes the hosting activity only when the context is an Activity;
            // the second clears showExitDialog.
            o_2.c(
                { (context as? Activity)?.finish() },
                { showExitDialog = false }
            )
        }

        if (showProfiles) {
            ProfileSelectionScreen(
                repository,
                {
                    // After a profile is picked, the tab saved in previousTab is selected again
                    // and its navigation entry is asked for focus.
                    showProfiles = false
                    repository.selectTab(previousTab.value)
                    coroutineScope.launch {
                        runCatching { (tabFocusRequesters[previousTab.value] ?: homeTabFocus).requestFocus() }
                    }
                },
                onLogout,
                {
                    // This callback hides the profile screen and opens the exit dialog in its
                    // place, so the two are never shown together.
                    showProfiles = false
                    showExitDialog = true
                }
            )
        }

        if (showSettings.value) {
            SettingsDialog(repository) { showSettings.value = false }
        }

        if (showAccount.value) {
            AccountDialog(playlistName, {}, onLogout) { showAccount.value = false }
        }

        if (showLicense.value) {
            LicenseDialog(
                { showLicense.value = false },
                {
                    showLicense.value = false
                    showProfiles = true
                },
                {},
                licenseMessage,
                isPremium
            )
        }

        // Shown only while both the flag and the update info are set; dismissing clears both.
        if (showUpdateDialog && updateInfo.value != null) {
            UpdateDialog(
                updateInfo.value!!,
                isDownloading,
                downloadProgress,
                {
                    val update = updateInfo.value
                    if (update != null) {
                        // isDownloading is set before the coroutine starts, so the dialog shows
                        // progress at once. The progress callback writes downloadProgress while
                        // the download runs. Success hides the dialog; an exception keeps it open
                        // with its message stored. The finally block resets isDownloading in
                        // either case. The coroutine uses the composition's scope, so it is
                        // cancelled if MainScreen leaves composition.
                        isDownloading = true
                        updateError.value = null
                        coroutineScope.launch {
                            try {
                                AppUpdater.downloadAndInstall(context, update) { downloadProgress = it }
                                showUpdateDialog = false
                            } catch (e: Exception) {
                                updateError.value = e.message
                            } finally {
                                isDownloading = false
                            }
                        }
                    }
                },
                {
                    showUpdateDialog = false
                    updateInfo.value = null
                }
            )
        }

        // Hidden while a movie, a series or the profile screen is open, and pinned to the
        // bottom-end corner otherwise.
        if (selectedMovie == null && selectedSeries == null && !showProfiles) {
            StatusOverlay(repository, Modifier.align(Alignment.BottomEnd))
        }

        // Blocking screen while a profile is being loaded
        val loadingProfile = repository.loadingProfile.collectAsState()
        // Composed last in the root Box, so it covers every other layer while
        // repository.loadingProfile is non-null.
        if (loadingProfile.value != null) {
            val profile = loadingProfile.value!!
            // parseColor throws on a malformed hex string, and runCatching then falls back to the
            // theme accent color.
            val avatarColor = runCatching { Color(android.graphics.Color.parseColor(profile.avatarColorHex)) }
                .getOrDefault(AppTheme.accent)

            // clickable with no indication and an empty action takes the touches, so nothing
            // underneath reacts while the profile loads.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xF2080B11))
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .clip(AppTheme.cardShape)
                        .background(AppTheme.surface)
                        .border(2.dp, avatarColor.copy(alpha = 0.85f), AppTheme.cardShape)
                        .shadow(32.dp, AppTheme.cardShape, ambientColor = avatarColor, spotColor = avatarColor)
                        .padding(horizontal = 48.dp, vertical = 36.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier
                            .size(80.dp)
                            .shadow(20.dp, CircleShape, ambientColor = avatarColor, spotColor = avatarColor)
                            .clip(CircleShape)
                            .background(avatarColor)
                            .border(3.dp, Color.White, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = profile.name.take(1).uppercase(),
                            color = Color.White,
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(Modifier.height(24.dp))
                    // An indeterminate spinner in the avatar color, because no load progress is
                    // passed in.
                    CircularProgressIndicator(
                        modifier = Modifier.size(38.dp),
                        color = avatarColor,
                        strokeWidth = 3.5.dp
                    )
                    Spacer(Modifier.height(20.dp))
                    Text(
                        text = "Chargement du profil ${profile.name}...",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = "Application des préférences & synchronisation des flux",
                        color = AppTheme.textSecondary,
                        fontSize = 13.sp
                    )
                }
            }
        }
    }
}
