/*
 * Full-screen TV search over channels, movies and series. It merges the repository's loaded lists
 * with its full-catalog lists, removes duplicates by id, hidden categories and (when enabled)
 * adult ones, and narrows movies and series by an estimated age rating when the kids filter is on.
 * The typed query is kept in local state and copied to `repository.lastSearchQuery` and
 * `onQueryChanged` on every edit. Once the trimmed query has two or more characters, it selects up
 * to three result rows by case-insensitive substring match. Two FocusRequesters move focus between
 * the text field and the rows. The keyboard is shown and hidden through both the Compose
 * controller and InputMethodManager, and Back/Escape only close the dialog after a 350 ms start-up
 * delay.
 */
package com.zenvato.streamtv.ui.components

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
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
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.BackgroundDark
import com.zenvato.streamtv.ui.theme.tvFocusableClick
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * `lastSelectedItemId` decides whether the dialog opens with focus on the results or on the field,
 * and is also handed to every result row; the two strings of `onPlayChannel` are passed through
 * untouched to the channel row.
 */
@Composable
fun TvSearchDialog(
    repository: PlaylistRepository,
    initialQuery: String = "",
    lastSelectedItemId: String? = null,
    onQueryChanged: (String) -> Unit = {},
    onDismiss: () -> Unit,
    onPlayChannel: (String, String) -> Unit,
    onOpenMovieDetail: (VodMovie) -> Unit,
    onOpenSeriesDetail: (SeriesItem) -> Unit
) {
    // The stored repository query wins unless it is blank, in which case `initialQuery` is used;
    // for example, stored "" and initialQuery "news" start the field at "news". `remember` runs
    // this only on the first composition, so later changes to either source do not reset the
    // field.
    var query by remember {
        mutableStateOf(repository.lastSearchQuery.value.ifBlank { initialQuery })
    }
    // Attached to the text field below; used on open and whenever focus must return to typing.
    val focusRequester = remember { FocusRequester() }
    // Shared by all result rows; requests on it are wrapped in try/catch because no row may have
    // attached it yet.
    val resultsFocusRequester = remember { FocusRequester() }
    val view = LocalView.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    val context = view.context
    // Re-resolved when the view changes; the safe cast gives null rather than throwing, so every
    // use below goes through `?.`.
    val inputMethodManager = remember(view) {
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    }

    // Collect ALL data sources: both already-loaded channels AND catalog data
    val channels by repository.channels.collectAsState()
    val movies by repository.movies.collectAsState()
    val series by repository.seriesList.collectAsState()
    // The catalog lists are checked for emptiness below, and when one is empty the loaded list is
    // used in its place, so search still works before the full catalog arrives.
    val allChannels by repository.allCatalogChannels.collectAsState()
    val allMovies by repository.allCatalogMovies.collectAsState()
    val allSeries by repository.allCatalogSeries.collectAsState()

    // Favorites and watchlists, passed to the result rows
    val favoriteChannels = repository.favoriteChannels.collectAsState()
    // Kept as State objects instead of delegated values, so each row reads the current favourites
    // and watchlists itself.
    val favoriteMovies = repository.favoriteMovies.collectAsState()
    val watchlistMovies = repository.watchlistMovies.collectAsState()
    val favoriteSeries = repository.favoriteSeries.collectAsState()
    val watchlistSeries = repository.watchlistSeries.collectAsState()

    // Load the full catalog for searching
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the catalog load is requested once per dialog entry and not on every
        // recomposition.
        repository.ensureFullCatalogLoadedForSearch()
    }

    // Kids filter
    val isKidsActive = repository.isKidsFilterActive()
    // A null `maxPegi` means no age filtering at all; a value switches channels to loaded-only and
    // makes movies and series pass an estimated-rating check.
    val maxPegi = if (isKidsActive) repository.activeProfileMaxPegi else null

    // Hidden categories filter
    val hiddenIds by repository.hiddenCategoryIds.collectAsState()
    // Both values are keys of the list computations below, so toggling them rebuilds the
    // searchable lists.
    val hideAdult by repository.hideAdultCategories.collectAsState()

    // Deduplicate + filter: union by ID, exclude hidden categories and, if enabled, adult content
    // (an adult name, or an item of an adult category, as the sections hide those categories)
    fun isAdult(name: String, categoryId: String?) =
        repository.isAdultCategory(name) || repository.isAdultCategory(repository.getCategoryNameById(categoryId))

    // An item is kept when its category is not hidden and, if `hideAdult` is set, neither its name
    // nor its category's name counts as adult. `distinctBy` keeps the first item for each id,
    // which matters because the sources are concatenated with the catalog list first.
    fun List<MediaItem>.filterVisible(): List<MediaItem> =
        filter {
            val notHidden = it.categoryId !in hiddenIds
            val notBlockedByAdultPin = !hideAdult || !isAdult(it.name, it.categoryId)
            notHidden && notBlockedByAdultPin
        }.distinctBy { it.id }

    // Same rule as the MediaItem overload, applied to movies.
    fun List<VodMovie>.filterVisible(): List<VodMovie> =
        filter {
            val notHidden = it.categoryId !in hiddenIds
            val notBlockedByAdultPin = !hideAdult || !isAdult(it.name, it.categoryId)
            notHidden && notBlockedByAdultPin
        }.distinctBy { it.id }

    // Same rule again, applied to series.
    fun List<SeriesItem>.filterVisible(): List<SeriesItem> =
        filter {
            val notHidden = it.categoryId !in hiddenIds
            val notBlockedByAdultPin = !hideAdult || !isAdult(it.name, it.categoryId)
            notHidden && notBlockedByAdultPin
        }.distinctBy { it.id }

    // The catalog list and the loaded list are joined and then de-duplicated. For example, catalog
    // [A, B] plus loaded [B, C] gives [A, B, C], with B taken from the catalog. When the catalog
    // is empty, `channels + channels` collapses back to one copy.
    val allChannelsList = remember(channels, allChannels, maxPegi, hiddenIds, hideAdult) {
        // When the kids filter is active, only the already-loaded channels are searched
        val sourceList = if (maxPegi != null) channels
                         else (if (allChannels.isEmpty()) channels else allChannels) + channels
        sourceList.filterVisible()
    }
    val allMoviesList = remember(movies, allMovies, maxPegi, hiddenIds, hideAdult) {
        // Falls back to the loaded movies when the catalog is empty; appending `movies` again also
        // covers loaded items absent from the catalog.
        val moviesSource = if (allMovies.isEmpty()) movies else allMovies
        val base = (moviesSource + movies).filterVisible()
        
        // Under the kids filter, adult movies are dropped outright, and the rest need an estimated
        // rating at or below the limit. For example, with `maxPegi` 12, an estimate of 16 removes
        // the movie and an estimate of 7 keeps it.
        if (maxPegi != null) {
            base.filter { movie ->
                if (isAdult(movie.name, movie.categoryId)) false else {
                    // The category name is passed to the estimate as the genre.
                    val genre = repository.getCategoryNameById(movie.categoryId)
                    val categoryPegi = repository.estimatePegi(movie.name, genre)
                    categoryPegi <= maxPegi
                }
            }
        } else base
    }
    val allSeriesList = remember(series, allSeries, maxPegi, hiddenIds, hideAdult) {
        // Same catalog-or-loaded choice as for movies.
        val seriesSource = if (allSeries.isEmpty()) series else allSeries
        val base = (seriesSource + series).filterVisible()
        
        if (maxPegi != null) {
            base.filter { s ->
                if (isAdult(s.name, s.categoryId)) false else {
                    val genreCat = repository.getCategoryNameById(s.categoryId)
                    // Unlike movies, series also pass their own `genre` field to the estimate,
                    // alongside the category name.
                    val categoryPegi = repository.estimatePegi(s.name, genreCat, s.genre)
                    categoryPegi <= maxPegi
                }
            }
        } else base
    }

    // The trimmed query must have at least two characters. For example, "a " trims to "a" and
    // yields nothing, while " ab" trims to "ab" and searches. Channels are capped at 12 matches,
    // movies and series at 15 each, in list order.
    val filteredChannels = remember(query, allChannelsList) {
        if (query.trim().length < 2) emptyList() else {
            allChannelsList.filter { it.name.contains(query.trim(), ignoreCase = true) }.take(12)
        }
    }
    val filteredMovies = remember(query, allMoviesList) {
        if (query.trim().length < 2) emptyList() else {
            allMoviesList.filter { it.name.contains(query.trim(), ignoreCase = true) }.take(15)
        }
    }
    val filteredSeries = remember(query, allSeriesList) {
        if (query.trim().length < 2) emptyList() else {
            allSeriesList.filter { it.name.contains(query.trim(), ignoreCase = true) }.take(15)
        }
    }

    // Drives the Enter/centre key handling, the focus target on open, and which of the three
    // result states is drawn.
    val hasResults = filteredChannels.isNotEmpty() || filteredMovies.isNotEmpty() || filteredSeries.isNotEmpty()

    // Dismiss keyboard and, if there are results, move focus to them.
    val dismissKeyboardAndFocusResults = remember(keyboardController, inputMethodManager, view, hasResults, coroutineScope) {
        {
            keyboardController?.hide()
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
            if (hasResults) {
                coroutineScope.launch {
                    delay(100)
                    try {
                        resultsFocusRequester.requestFocus()
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }

    // Back is only handled after a short delay once the dialog is open.
    var canHandleBack by remember { mutableStateOf(false) }
    // Until this flips, both BackHandler and the key handler on the outer Box ignore Back.
    LaunchedEffect(Unit) {
        delay(350)
        canHandleBack = true
    }
    // Covers system back dispatch; hardware Back and Escape keys are also caught by the preview
    // key handler below.
    BackHandler(enabled = canHandleBack) { onDismiss() }

    // On open: with a previously selected item and results, focus the results.
    // Otherwise focus the search input so the keyboard appears.
    LaunchedEffect(Unit) {
        // `hasResults` is read only once, at first composition. If the catalog is still loading
        // and nothing matches yet, focus goes to the field even when `lastSelectedItemId` is set.
        if (lastSelectedItemId == null || !hasResults) {
            delay(100)
            try {
                focusRequester.requestFocus()
            } catch (_: Exception) {
            }
        } else {
            // Hide the keyboard before moving focus away from the field.
            keyboardController?.hide()
            // The keyboard is closed through both APIs; the 120 ms wait lets it finish before
            // focus jumps to the results.
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
            delay(120)
            try {
                resultsFocusRequester.requestFocus()
            } catch (_: Exception) {
            }
        }
    }

    // Remembered on `onDismiss`, so the close button receives the same lambda across
    // recompositions.
    val onCloseClick = remember(onDismiss) {{ onDismiss() }}
    val closeInteractionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDark.copy(alpha = 0.96f))
            .onPreviewKeyEvent {
                // Back and Escape are consumed on both KeyDown and KeyUp, so child elements never
                // see them. Dismissal happens only on KeyUp once `canHandleBack` is true; a press
                // within the first 350 ms is swallowed without closing the dialog.
                if (it.key == Key.Back || it.key == Key.Escape) {
                    if (it.type == KeyEventType.KeyUp && canHandleBack) onDismiss()
                    true
                } else false
            }
            .padding(32.dp)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {

            // ── Search bar ────────────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Takes the width left over by the close button; the 26 dp corner radius is half
                // the 52 dp height, which gives a pill shape.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp)
                        .clip(RoundedCornerShape(26.dp))
                        .background(Color(0x33FFFFFF))
                        .border(1.5.dp, AccentBlue, RoundedCornerShape(26.dp))
                        .padding(horizontal = 20.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = AccentBlue
                        )
                        Spacer(Modifier.width(12.dp))
                        // Every edit updates the local state, the repository copy that restores
                        // the query on reopen, and the caller's callback, in that order.
                        BasicTextField(
                            value = query,
                            onValueChange = { 
                                query = it
                                repository.lastSearchQuery.value = it
                                onQueryChanged(it)
                            },
                            modifier = Modifier
                                .weight(1f)
                                .focusRequester(focusRequester)
                                .onFocusChanged {
                                    // Show the keyboard whenever the field gains focus.
                                    if (it.isFocused) {
                                        // The keyboard is requested through both the Compose
                                        // controller and InputMethodManager each time the field
                                        // gains focus, for example when focus returns from the
                                        // results.
                                        keyboardController?.show()
                                        inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
                                    }
                                }
                                .onPreviewKeyEvent { event ->
                                    if (event.type == KeyEventType.KeyDown) {
                                        // Only KeyDown events are handled here. Down always leaves
                                        // the field: it is consumed even without results, which
                                        // then only hides the keyboard. Enter, NumPadEnter and
                                        // centre are consumed only when results exist; otherwise
                                        // they fall through to the field and IME.
                                        when {
                                            event.key == Key.DirectionDown -> {
                                                dismissKeyboardAndFocusResults()
                                                true
                                            }
                                            (event.key == Key.Enter ||
                                             event.key == Key.NumPadEnter ||
                                             event.key == Key.DirectionCenter) && hasResults -> {
                                                // Same path as the IME Search action configured
                                                // below.
                                                dismissKeyboardAndFocusResults()
                                                true
                                            }
                                            else -> false
                                        }
                                    } else false
                                },
                            textStyle = TextStyle(color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Medium),
                            cursorBrush = SolidColor(AccentBlue),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                            keyboardActions = KeyboardActions(
                                onSearch = { dismissKeyboardAndFocusResults() }
                            ),
                            singleLine = true,
                            decorationBox = { inner ->
                                if (query.isEmpty()) {
                                    // Placeholder drawn only while the query is empty; `inner()`
                                    // is still called afterwards so the cursor and text are drawn.
                                    Text(
                                        "Rechercher une chaîne, un film ou une série...",
                                        color = Color(0x77FFFFFF),
                                        fontSize = 16.sp
                                    )
                                }
                                inner()
                            }
                        )
                        // The clear button exists only while there is text, so it disappears as
                        // soon as it is used.
                        if (query.isNotEmpty()) {
                            Spacer(Modifier.width(8.dp))
                            // Clears the same three places that `onValueChange` updates, which
                            // keeps the repository copy and the caller in step with the field.
                            val onClearClick = remember(repository, onQueryChanged) {{
                                query = ""
                                repository.lastSearchQuery.value = ""
                                onQueryChanged("")
                            }}
                            // Uses plain `clickable`, unlike the close button, which uses
                            // `tvFocusableClick`.
                            Box(
                                modifier = Modifier
                                    .size(28.dp)
                                    .clip(CircleShape)
                                    .background(Color(0x33FFFFFF))
                                    .clickable(onClick = onClearClick),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(Icons.Default.Close, contentDescription = "Effacer", modifier = Modifier.size(16.dp), tint = Color.White)
                            }
                        }
                    }
                }
                Spacer(Modifier.width(16.dp))
                // Close button
                Box(
                    modifier = Modifier
                        .size(52.dp)
                        .clip(CircleShape)
                        .background(Color(0x22FFFFFF))
                        .tvFocusableClick(interactionSource = closeInteractionSource, onClick = onCloseClick),
                    contentAlignment = Alignment.Center
                ) {
                    // Runs the same dismissal as Back, through the remembered `onCloseClick`.
                    Icon(Icons.Default.Close, contentDescription = "Fermer", modifier = Modifier.size(22.dp), tint = Color.White)
                }
            }

            Spacer(Modifier.height(24.dp))

            // ── Results ───────────────────────────────────────────────────
            if (query.trim().length < 2) {
                // Hint — query too short
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // Shown for an empty query as well, because no match lists are computed below
                    // two trimmed characters.
                    Text("Tapez au moins 2 lettres pour lancer la recherche", color = Color(0x66FFFFFF), fontSize = 16.sp)
                }
            } else if (!hasResults) {
                // No results
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // The raw, untrimmed query is echoed inside the message.
                    Text("Aucun résultat trouvé pour « $query »", color = Color(0x88FFFFFF), fontSize = 16.sp)
                }
            } else {
                // Results list; each flag marks whether that section is the last one shown
                val onlyChannels = filteredChannels.isNotEmpty() && filteredMovies.isEmpty() && filteredSeries.isEmpty()
                // Each flag marks whether that row is the last one shown. For example, with
                // channels and movies but no series: `onlyChannels` is false, `onlyMovies` is true
                // and `onlySeries` is false. `onlySeries` is true whenever series exist, since
                // they are always last.
                val onlyMovies   = filteredMovies.isNotEmpty()   && filteredSeries.isEmpty()
                val onlySeries   = filteredSeries.isNotEmpty()

                // The rows are always ordered channels, movies, series; any row whose match list
                // is empty is left out.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 32.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    if (filteredChannels.isNotEmpty()) {
                        item {
                            // Builds the channel-row holder and calls its `Content` within its
                            // scope. This row alone receives `onDismiss`.
                            with(ChannelRowContent(
                                filteredChannels = filteredChannels,
                                isChannelsLast = onlyChannels,
                                lastSelectedItemId = lastSelectedItemId,
                                favoriteChannels = favoriteChannels,
                                keyboardController = keyboardController,
                                imm = inputMethodManager,
                                view = view,
                                onDismiss = onDismiss,
                                onPlayChannel = onPlayChannel,
                                resultsFocusRequester = resultsFocusRequester
                            )) { Content() }
                        }
                    }
                    if (filteredMovies.isNotEmpty()) {
                        item {
                            // Besides its own matches, the movie row receives the channel matches,
                            // which come before it.
                            with(TvSearchFilmsItem(
                                filteredMovies = filteredMovies,
                                isMoviesLast = onlyMovies,
                                lastSelectedItemId = lastSelectedItemId,
                                filteredChannels = filteredChannels,
                                favoriteMovies = favoriteMovies,
                                watchlistMovies = watchlistMovies,
                                keyboardController = keyboardController,
                                imm = inputMethodManager,
                                view = view,
                                onOpenMovieDetail = onOpenMovieDetail,
                                resultsFocusRequester = resultsFocusRequester
                            )) { Content() }
                        }
                    }
                    if (filteredSeries.isNotEmpty()) {
                        item {
                            // The series row receives both earlier match lists and the State
                            // objects for favourite and watchlist series.
                            SeriesRowItem(
                                filteredSeries = filteredSeries,
                                isSeriesLast = onlySeries,
                                lastSelectedItemId = lastSelectedItemId,
                                filteredChannels = filteredChannels,
                                filteredMovies = filteredMovies,
                                favoriteSeriesState = favoriteSeries,
                                watchlistSeriesState = watchlistSeries,
                                keyboardController = keyboardController,
                                imm = inputMethodManager,
                                view = view,
                                onOpenSeriesDetail = onOpenSeriesDetail,
                                resultsFocusRequester = resultsFocusRequester
                            )
                        }
                    }
                }
            }
        }
    }
}
