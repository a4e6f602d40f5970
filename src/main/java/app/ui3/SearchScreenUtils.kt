/*
 * Builds a full-screen search dialog over the playlist repository's live channels, movies and
 * series. The query and every title are reduced by normalizeTitle to lowercase words with accents,
 * one leading tag, years and language or quality tags removed. An item matches when its normalized
 * title contains the normalized query. A keyed LaunchedEffect re-runs that filtering on a
 * background dispatcher whenever the query, tab, list sizes, category sets or content filters
 * change, then writes three result lists back into Compose state. The rest of SearchContent moves
 * focus and the soft keyboard between the close button, query field, tab buttons and result rows,
 * and can restore a previously focused item.
 */
package app.ui3

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.playlist.PlaylistRepository

/**
 * Matches one tag at the very start of a title: either a block between two pipes, such as "|FR| ",
 * or one of the listed codes followed by a separator, such as "VF - ". Both branches are anchored
 * with ^, so a call removes at most one prefix.
 */
val PREFIX_PATTERN = Regex(
    "^\\|.*?\\|\\s*|^(?:FR|EN|VF|VOSTFR|MULTI|4K|UHD|HD)\\s*[:|\\-_]\\s*",
    RegexOption.IGNORE_CASE,
)
/**
 * Matches a four-digit year starting with 19 or 20, with optional parentheses, or any listed
 * language or quality code as a whole word anywhere in the title; normalizeTitle replaces each
 * match with a space so the words around it stay apart.
 */
val YEAR_QUALITY_PATTERN = Regex(
    "\\(?(?:19|20)\\d{2}\\)?|\\b(?:4K|UHD|HD|FHD|1080p|720p|VF|VOSTFR|TRUEFRENCH|FRENCH|MULTI|FR|EN)\\b",
    RegexOption.IGNORE_CASE,
)
/**
 * Captures a standalone four-digit year starting with 19 or 20 as group 1.
 */
val YEAR_PATTERN = Regex("\\b((?:19|20)\\d{2})\\b")
/**
 * Applied after lowercasing, so every character other than a-z, 0-9 or whitespace counts as a
 * separator, including punctuation and letters that accent stripping leaves outside ASCII.
 */
val NON_ALPHA_PATTERN = Regex("[^a-z0-9\\s]")
/**
 * Collapses the runs of whitespace left by the earlier replacements into one space.
 */
val MULTI_SPACE_PATTERN = Regex("\\s+")

// Normalized titles, keyed by the raw title.
val queriesCache = ConcurrentHashMap<String, String>()

/**
 * Collects the repository's flows as state, so each emission recomposes the dialog. Row focus and
 * clicks are reported through the callbacks. onDismiss is reached from the close button, the
 * dialog's own dismiss request, and Back when the query is not being edited.
 */
@Composable
fun SearchContent(
    repository: PlaylistRepository,
    initialQuery: String?,
    restoreFocusId: String?,
    onFocusedItemChange: ((String) -> Unit)?,
    onDismiss: () -> Unit,
    onPlayChannel: (MediaItem, List<MediaItem>) -> Unit,
    onOpenMovieDetail: (VodMovie) -> Unit,
    onOpenSeriesDetail: (SeriesItem) -> Unit,
) {
    // Read inside the remember below to choose the starting tab, and on later recompositions to
    // drop the live tab button and skip live filtering.
    val isLiveTvHidden by repository.isLiveTvHidden.collectAsState()

    var selectedTab by remember {
        // A saved name that matches no SearchTab constant makes valueOf throw; runCatching turns
        // that into null so the section-based default is used instead.
        val savedTab = repository.lastSearchTab.value?.let { name ->
            runCatching { SearchTab.valueOf(name) }.getOrNull()
        }
        // Without a saved tab, the home section decides: MOVIES opens the movies tab, SERIES opens
        // the series tab, anything else opens LIVE, or MOVIES when live TV is hidden.
        val tab = savedTab ?: when (repository.currentSection.value) {
            HomeSection.MOVIES -> SearchTab.MOVIES
            HomeSection.SERIES -> SearchTab.SERIES
            else -> if (isLiveTvHidden) SearchTab.MOVIES else SearchTab.LIVE
        }
        // Live TV may have been hidden since the tab was saved
        mutableStateOf(if (isLiveTvHidden && tab == SearchTab.LIVE) SearchTab.MOVIES else tab)
    }
    // A blank saved query falls back to initialQuery, which may be null; query stays nullable, so
    // later reads go through orEmpty or isNullOrBlank.
    var query by remember {
        val savedQuery = repository.lastSearchQuery.value
        mutableStateOf(if (savedQuery.isBlank()) initialQuery else savedQuery)
    }
    // True while the user is typing in the query field. The effect keyed on it shows or hides the
    // keyboard, and both Back and search submission turn it off.
    var isEditingQuery by remember { mutableStateOf(false) }
    // Stays false during the first composition, so the results area draws nothing until the effect
    // below has run once.
    var contentReady by remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        contentReady = true
    }

    // One requester per focusable control, so effects and handlers can move focus directly;
    // requestFocus throws when its requester is not attached to any node, which is why every call
    // is wrapped in runCatching.
    val liveTabFocusRequester = remember { FocusRequester() }
    val moviesTabFocusRequester = remember { FocusRequester() }
    val seriesTabFocusRequester = remember { FocusRequester() }
    val clearButtonFocusRequester = remember { FocusRequester() }
    val closeButtonFocusRequester = remember { FocusRequester() }
    // Both field requesters are attached to the same text field, so requesting either one focuses
    // the field.
    val searchFieldFocusRequester = remember { FocusRequester() }
    val searchInputFocusRequester = remember { FocusRequester() }
    // Attached to exactly one row of the shown list: the row whose id equals focusTargetId, or the
    // first row when there is no target.
    val resultsFocusRequester = remember { FocusRequester() }

    val view = LocalView.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()

    // Keyed on view, so the InputMethodManager is looked up again only when the view changes; the
    // keyboard is shown and hidden through both it and the keyboard controller.
    val inputMethodManager = remember(view) {
        val context = view.context
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    }

    val context = LocalContext.current
    // isTvDevice queries system services and package features, so it runs once per context rather
    // than on every recomposition.
    val isTvDevice = remember(context) { isTvDevice(context) }
    val configuration = LocalConfiguration.current
    // A non-TV device counts as a phone screen when it is in portrait or narrower than 600dp. For
    // example, a tablet in landscape at 900dp gets 32dp side padding, and the same tablet in
    // portrait gets 14dp.
    val isPhoneScreen = !isTvDevice && (
        configuration.orientation == Configuration.ORIENTATION_PORTRAIT ||
            configuration.screenWidthDp < 600
        )
    val contentHorizontalPadding = if (isPhoneScreen) 14.dp else 32.dp

    // These lists are collected so that their sizes can key the search effect; the filtering
    // itself reads the current values of the repository's all- flows.
    val liveChannels by repository.liveChannels.collectAsState()
    val vodMovies by repository.vodMovies.collectAsState()
    val seriesItems by repository.seriesItems.collectAsState()
    val allLiveChannels by repository.allLiveChannels.collectAsState()
    val allVodMovies by repository.allVodMovies.collectAsState()
    val allSeriesItems by repository.allSeriesItems.collectAsState()
    val favoriteChannelIds by repository.favoriteChannelIds.collectAsState()
    val favoriteMovieIds by repository.favoriteMovieIds.collectAsState()
    val movieWatchProgress by repository.movieWatchProgress.collectAsState()
    val favoriteSeriesIds by repository.favoriteSeriesIds.collectAsState()
    val seriesWatchProgress by repository.seriesWatchProgress.collectAsState()

    // Asks the repository to load content when the dialog opens; as the collected lists grow,
    // their new sizes re-trigger the search.
    LaunchedEffect(Unit) {
        repository.ensureContentLoaded()
    }

    // Persists the tab on every change, so the next opening restores it through lastSearchTab.
    LaunchedEffect(selectedTab) {
        repository.saveLastSearchTab(selectedTab.name)
    }

    // Stores a null query as empty; an empty saved query makes the initializer above fall back to
    // initialQuery on the next opening.
    LaunchedEffect(query) {
        repository.lastSearchQuery.value = query.orEmpty()
    }

    // Null when the age filter is off; it is one of the search effect's keys and is checked in the
    // movie and series filters.
    val maxAgeRating = if (repository.isAgeRatingFilterEnabled()) repository.getMaxAgeRating() else null
    val hiddenCategoryIds by repository.hiddenCategoryIds.collectAsState()
    val hideAdultContent by repository.hideAdultContent.collectAsState()
    val vodCategories by repository.vodCategories.collectAsState()
    val liveCategories by repository.liveCategories.collectAsState()
    val seriesCategories by repository.seriesCategories.collectAsState()

    // Pseudo categories (recent additions, watchlist, favorites) are not real category ids
    val vodCategoryIds = remember(vodCategories) {
        // Rebuilt only when the category list changes. An item whose category id is missing from
        // this set is never returned, so while categories are still empty no movie can match.
        vodCategories.map { it.id }
            .filter {
                it.isNotBlank() && it != "__RECENT_ADDITIONS__" && it != "__WATCHLIST__" && it != "__FAVORITES__"
            }
            .toSet()
    }
    // Live categories only lose blank ids; no pseudo ids are filtered out here.
    val liveCategoryIds = remember(liveCategories) {
        liveCategories.map { it.id }
            .filter { it.isNotBlank() }
            .toSet()
    }
    // Same rule as for movies: blank and pseudo ids are removed, and only series in the remaining
    // categories can match.
    val seriesCategoryIds = remember(seriesCategories) {
        seriesCategories.map { it.id }
            .filter {
                it.isNotBlank() && it != "__RECENT_ADDITIONS__" && it != "__WATCHLIST__" && it != "__FAVORITES__"
            }
            .toSet()
    }

    var liveResults by remember { mutableStateOf(emptyList<MediaItem>()) }
    var movieResults by remember { mutableStateOf(emptyList<VodMovie>()) }
    var seriesResults by remember { mutableStateOf(emptyList<SeriesItem>()) }
    // Normalized form of the query whose results are on screen, or null after the results were
    // cleared.
    var lastSearchedQuery by remember { mutableStateOf<String?>(null) }
    // True from the start of a filtering run until its results are written; while it is true and
    // no older results exist, a spinner replaces the list.
    var isSearching by remember { mutableStateOf(false) }

    // Keys on list sizes rather than the lists themselves, so a change in size re-runs the search.
    // A change in any key cancels the running search, and withContext throws on return in a
    // cancelled coroutine, so results from an older query are never written over a newer one.
    LaunchedEffect(
        query,
        selectedTab,
        liveChannels.size,
        allLiveChannels.size,
        vodMovies.size,
        allVodMovies.size,
        seriesItems.size,
        allSeriesItems.size,
        maxAgeRating,
        liveCategoryIds,
        vodCategoryIds,
        seriesCategoryIds,
        hiddenCategoryIds,
        hideAdultContent,
    ) {
        // Example: a query of "2001" or "4K" normalizes to an empty string because those tags are
        // stripped, so the results are cleared and no filtering runs.
        val normalizedQuery = normalizeTitle(query.orEmpty())
        if (normalizedQuery.isEmpty()) {
            liveResults = emptyList()
            movieResults = emptyList()
            seriesResults = emptyList()
            lastSearchedQuery = null
            isSearching = false
            return@LaunchedEffect
        }
        isSearching = true
        // Hidden category ids are excluded only while hideAdultContent is on; otherwise nothing is
        // excluded by category.
        val excludedCategoryIds = if (hideAdultContent) hiddenCategoryIds else emptySet()

        // Each title is normalized once and cached across searches, so later keystrokes only run
        // the substring test; the cache is a concurrent map because this runs on
        // Dispatchers.Default. Example: "|FR| Amélie (2001) 1080p" is cached as "amelie", so the
        // query "Ame" (normalized "ame") matches it.
        fun matches(title: String): Boolean =
            queriesCache.getOrPut(title) { normalizeTitle(title) }.contains(normalizedQuery)

        // All three lists are built off the main thread and assigned together, so the tabs never
        // show results from different runs.
        val (live, movies, series) = withContext(Dispatchers.Default) {
            Triple(
                if (isLiveTvHidden) {
                    emptyList()
                } else {
                    repository.allLiveChannels.value.filter {
                        it.categoryId in liveCategoryIds && it.categoryId !in excludedCategoryIds && matches(it.name)
                    }
                },
                repository.allVodMovies.value.filter {
                    it.categoryId in vodCategoryIds && it.categoryId !in excludedCategoryIds && matches(it.name) &&
                        (maxAgeRating == null || repository.isBlockedTitle(it.name, it.categoryId, it.name, it.genre))
                },
                repository.allSeriesItems.value.filter {
                    it.categoryId in seriesCategoryIds && it.categoryId !in excludedCategoryIds && matches(it.name) &&
                        (maxAgeRating == null || repository.isBlockedTitle(it.name, it.categoryId, it.name, it.genre))
                },
            )
        }
        liveResults = live
        movieResults = movies
        seriesResults = series
        lastSearchedQuery = normalizedQuery
        isSearching = false
    }

    // Recomputed on each recomposition; lambdas and effects see the value from the composition
    // that created them.
    val hasResults = liveResults.isNotEmpty() || movieResults.isNotEmpty() || seriesResults.isNotEmpty()

    // Only restore focus to an item that is still part of the results
    val focusTargetId = remember(liveResults, restoreFocusId, movieResults, seriesResults) {
        // The saved focus id is dropped when no result list contains it, so every list falls back
        // to putting the focus requester on its first row.
        restoreFocusId?.takeIf { id ->
            liveResults.any { it.id == id } ||
                movieResults.any { it.id == id } ||
                seriesResults.any { it.id == id }
        }
    }

    // One scroll state per tab, so each list keeps its own position when the user switches tabs.
    val liveListState = rememberLazyListState()
    val movieListState = rememberLazyListState()
    val seriesListState = rememberLazyListState()

    // Makes sure the saved item is scrolled to only once; later changes to the results do not
    // scroll the lists again.
    var scrollRestored by remember { mutableStateOf(false) }

    // Re-runs when the target or a result count changes, and waits while the user is editing or
    // nothing has been found. Each list that contains the target id is scrolled to its own index
    // of it, then focus goes to the row carrying resultsFocusRequester.
    LaunchedEffect(focusTargetId, liveResults.size, movieResults.size, seriesResults.size) {
        if (!hasResults || isEditingQuery) return@LaunchedEffect
        if (focusTargetId != null && !scrollRestored) {
            val liveIndex = liveResults.indexOfFirst { it.id == focusTargetId }
            val movieIndex = movieResults.indexOfFirst { it.id == focusTargetId }
            val seriesIndex = seriesResults.indexOfFirst { it.id == focusTargetId }
            if (liveIndex >= 0) liveListState.scrollToItem(liveIndex)
            if (movieIndex >= 0) movieListState.scrollToItem(movieIndex)
            if (seriesIndex >= 0) seriesListState.scrollToItem(seriesIndex)
            scrollRestored = true
            // If the target sits in a tab that is not shown, no row carries the requester, so
            // requestFocus throws and the failure is ignored.
            runCatching { resultsFocusRequester.requestFocus() }
        }
    }

    // Entering edit mode focuses the field and shows the keyboard; leaving it hides the keyboard.
    LaunchedEffect(isEditingQuery) {
        if (isEditingQuery) {
            runCatching { searchInputFocusRequester.requestFocus() }
            keyboardController?.show()
            inputMethodManager?.showSoftInput(view, 0)
        } else {
            keyboardController?.hide()
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    // Ends editing and hides the keyboard, then moves focus to the results when there are any,
    // otherwise back to the query field.
    val onSubmitSearch: () -> Unit = {
        keyboardController?.hide()
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        isEditingQuery = false
        scope.launch {
            runCatching {
                if (hasResults) resultsFocusRequester.requestFocus() else searchFieldFocusRequester.requestFocus()
            }
        }
    }

    // Starts disabled and is switched on by the effect below, so the Back handler only becomes
    // active once the first composition has been applied.
    var backHandlerEnabled by remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        backHandlerEnabled = true
    }

    // A first Back while editing only leaves edit mode and keeps focus on the field; Back while
    // not editing closes the dialog.
    BackHandler(enabled = backHandlerEnabled) {
        if (isEditingQuery) {
            keyboardController?.hide()
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
            isEditingQuery = false
            runCatching { searchFieldFocusRequester.requestFocus() }
        } else {
            onDismiss()
        }
    }

    // Runs once on open. It hides any keyboard, then picks the first that applies: the results row
    // when a focus id is being restored and results exist, the query field when the query is
    // blank, or otherwise the button of the selected tab.
    LaunchedEffect(Unit) {
        keyboardController?.hide()
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        runCatching {
            if (restoreFocusId != null && hasResults) {
                resultsFocusRequester.requestFocus()
            } else if (query.isNullOrBlank()) {
                searchFieldFocusRequester.requestFocus()
            } else {
                when (selectedTab) {
                    SearchTab.LIVE -> liveTabFocusRequester.requestFocus()
                    SearchTab.MOVIES -> moviesTabFocusRequester.requestFocus()
                    SearchTab.SERIES -> seriesTabFocusRequester.requestFocus()
                    else -> Unit
                }
            }
        }
    }

    // usePlatformDefaultWidth = false lets the Surface fill the whole window width instead of the
    // platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = contentHorizontalPadding),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(
                        onClick = onDismiss,
                        modifier = Modifier.focusRequester(closeButtonFocusRequester),
                    ) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    }
                    // Gaining focus, by D-pad or touch, switches to edit mode, which in turn shows
                    // the keyboard through the effect on isEditingQuery.
                    OutlinedTextField(
                        value = query.orEmpty(),
                        onValueChange = { query = it },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = { onSubmitSearch() }),
                        modifier = Modifier
                            .weight(1f)
                            .focusRequester(searchFieldFocusRequester)
                            .focusRequester(searchInputFocusRequester)
                            .onFocusChanged { state ->
                                if (state.isFocused && !isEditingQuery) isEditingQuery = true
                            },
                    )
                    // Clears the query, which empties the results through the search effect, and
                    // enters edit mode so the keyboard opens.
                    IconButton(
                        onClick = {
                            query = ""
                            isEditingQuery = true
                        },
                        modifier = Modifier.focusRequester(clearButtonFocusRequester),
                    ) {
                        Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                    }
                }

                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The live tab button is left out while live TV is hidden; the movies and
                    // series buttons are always shown.
                    listOf(
                        SearchTab.LIVE to liveTabFocusRequester,
                        SearchTab.MOVIES to moviesTabFocusRequester,
                        SearchTab.SERIES to seriesTabFocusRequester,
                    ).filter { (tab, _) -> tab != SearchTab.LIVE || !isLiveTvHidden }
                        .forEach { (tab, requester) ->
                            TextButton(
                                onClick = { selectedTab = tab },
                                modifier = Modifier.focusRequester(requester),
                            ) {
                                Text(
                                    text = tab.name,
                                    fontWeight = if (tab == selectedTab) FontWeight.Bold else FontWeight.Normal,
                                )
                            }
                        }
                }

                val rowStyle = if (isPhoneScreen) {
                    MaterialTheme.typography.bodyMedium
                } else {
                    MaterialTheme.typography.titleMedium
                }

                when {
                    // Branch order matters: nothing is drawn before contentReady, the spinner
                    // appears only while searching with no results, so older results stay visible
                    // during a re-search, and otherwise the list for the selected tab is shown.
                    !contentReady -> Unit
                    isSearching && !hasResults -> Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }
                    selectedTab == SearchTab.LIVE -> LazyColumn(state = liveListState) {
                        // Ids serve as lazy list keys, so each id must be unique within its list;
                        // the one row chosen as the focus target carries resultsFocusRequester.
                        itemsIndexed(liveResults, key = { _, item -> item.id }) { index, item ->
                            val isFocusTarget = if (focusTargetId != null) item.id == focusTargetId else index == 0
                            // Clicking a channel passes the whole live result list along with the
                            // chosen channel.
                            Text(
                                text = item.name,
                                style = rowStyle,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .then(if (isFocusTarget) Modifier.focusRequester(resultsFocusRequester) else Modifier)
                                    .onFocusChanged { if (it.isFocused) onFocusedItemChange?.invoke(item.id) }
                                    .clickable { onPlayChannel(item, liveResults) }
                                    .padding(vertical = 8.dp),
                            )
                        }
                    }
                    selectedTab == SearchTab.MOVIES -> LazyColumn(state = movieListState) {
                        itemsIndexed(movieResults, key = { _, movie -> movie.id }) { index, movie ->
                            val isFocusTarget = if (focusTargetId != null) movie.id == focusTargetId else index == 0
                            Text(
                                text = movie.name,
                                style = rowStyle,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .then(if (isFocusTarget) Modifier.focusRequester(resultsFocusRequester) else Modifier)
                                    .onFocusChanged { if (it.isFocused) onFocusedItemChange?.invoke(movie.id) }
                                    .clickable { onOpenMovieDetail(movie) }
                                    .padding(vertical = 8.dp),
                            )
                        }
                    }
                    selectedTab == SearchTab.SERIES -> LazyColumn(state = seriesListState) {
                        itemsIndexed(seriesResults, key = { _, series -> series.id }) { index, series ->
                            val isFocusTarget = if (focusTargetId != null) series.id == focusTargetId else index == 0
                            Text(
                                text = series.name,
                                style = rowStyle,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .then(if (isFocusTarget) Modifier.focusRequester(resultsFocusRequester) else Modifier)
                                    .onFocusChanged { if (it.isFocused) onFocusedItemChange?.invoke(series.id) }
                                    .clickable { onOpenSeriesDetail(series) }
                                    .padding(vertical = 8.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Treats the device as a TV when any one of three signals holds: television UI mode, the leanback
 * feature, or no touchscreen. This means a device of any kind without a touchscreen also counts as
 * a TV.
 */
private fun isTvDevice(context: Context): Boolean {
    // Check uiMode first (most reliable)
    val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
    val isTvType = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

    val hasLeanBack = context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    val noTouchScreen = !context.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)

    return isTvType || hasLeanBack || noTouchScreen
}

/**
 * Steps run in order: drop accents, strip one leading prefix, replace years and tags with spaces,
 * lowercase with the root locale, turn the remaining punctuation into spaces, collapse and trim.
 * Example: "|FR| VF: Amélie (2001)" becomes "VF: Amelie (2001)" after the prefix pass, " : Amelie
 * " after the tag pass, and finally "amelie".
 */
fun normalizeTitle(title: String): String {
    val normalized = Normalizer.normalize(title, Normalizer.Form.NFD)
    // After NFD, an accented letter such as é is stored as e followed by a combining mark, so
    // removing the marks leaves the base letter.
    val cleaned = Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(normalized).replaceAll("")
    // The prefix pass drops the whole contents of a leading pipe block; words inside it would not
    // be caught by the tag pass and would otherwise stay in the normalized title and match
    // queries.
    val withoutPrefix = PREFIX_PATTERN.replace(cleaned, "")
    val withoutTags = YEAR_QUALITY_PATTERN.replace(withoutPrefix, " ")
    return withoutTags
        .lowercase(Locale.ROOT)
        .replace(NON_ALPHA_PATTERN, " ")
        .replace(MULTI_SPACE_PATTERN, " ")
        .trim()
}
