/*
 * Builds a favorites screen that merges favorite and my-list movies and series, favorite channels
 * and, optionally, offline downloads into one vertical list, or shows an empty-state prompt when
 * nothing is left to show. Repository flows are collected, split by media-library mode and passed
 * through the repository's content check before rendering. Downloads come from the download
 * manager's store and are split into movie files and episode groups. Shared FocusRequesters and
 * flags restore focus whenever a detail page or a download dialog closes. Rows are built by
 * favoritesListItems, which receives every list, focus handle and mutable dialog state this screen
 * owns.
 */
package app.download2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenvato.streamtv.data.model.MediaItem
import app.i18n.LanguageSupport
import app.playlist.AppRepository
import app.download.VodDownloadItem
import app.download.VodDownloadManager
import app.theme.ScreenBackground
import app.ui.ButtonVariant
import app.ui.ItemActionRequest
import app.ui.dialogs.ItemActionDialog
import com.google.android.gms.internal.cast.o_2
import java.io.Serializable

/**
 * When focusRequester is null, a locally remembered requester stands in as the content focus
 * target, so focus restoration still has something to request.
 */
@Composable
fun FavoritesScreen(
  repository: AppRepository,
  onOpenMovieDetail: (String) -> Unit,
  onOpenSeriesDetail: (String) -> Unit,
  onPlayChannel: (String, String) -> Unit,
  focusRequester: FocusRequester?,
  onBackToHeader: () -> Unit,
) {
  // Collected so the screen recomposes when the UI language changes.
  LanguageSupport.languageFlow.collectAsState()
  val favoriteMovies by repository.favoriteMovies.collectAsState()
  val myListMovies by repository.myListMovies.collectAsState()
  val favoriteSeries by repository.favoriteSeries.collectAsState()
  val myListSeries by repository.myListSeries.collectAsState()
  val favoriteChannels by repository.favoriteChannels.collectAsState()
  val favoritesExtras by repository.favoritesExtras.collectAsState()
  val parentalUnlocked by repository.parentalUnlocked.collectAsState()
  val hiddenCategoryIds by repository.hiddenCategoryIds.collectAsState()
  val profile by repository.profileFlow.collectAsState()
  // A null profile counts as not a kids profile.
  val isKidsProfile = profile?.isKids == true
  val mediaLibraryMode by repository.mediaLibraryMode.collectAsState()

  // True for sources served by the local media library.
  val isLibraryUrl = remember<(String?) -> Boolean> {
    { url -> url?.startsWith("smb://", ignoreCase = true) == true }
  }

  // Library mode shows only library items, otherwise only the other ones.
  val libraryFilteredMovies = remember(favoriteMovies, myListMovies, mediaLibraryMode) {
    (favoriteMovies + myListMovies)
      .distinctBy { it.id }
      .filter { movie ->
        val isLibrary = isLibraryUrl(movie.streamUrl)
        if (mediaLibraryMode) isLibrary else !isLibrary
      }
  }
  val movieProfileId = profile?.id
  // The filter body does not read parentalUnlocked, isKidsProfile, hiddenCategoryIds or the
  // profile id itself. They are remember keys, so the cached list is rebuilt whenever any of them
  // changes.
  val visibleMovies = remember(libraryFilteredMovies, parentalUnlocked, isKidsProfile, hiddenCategoryIds, movieProfileId) {
    libraryFilteredMovies.filter { movie ->
      repository.isContentAllowed(movie.name, movie.categoryId, movie.name)
    }
  }

  val libraryFilteredSeries = remember(favoriteSeries, myListSeries, mediaLibraryMode) {
    (favoriteSeries + myListSeries)
      .distinctBy { it.id }
      .filter { item ->
        val isLibrary = item.id.startsWith("jf_", ignoreCase = true) ||
          item.id.startsWith("plex_", ignoreCase = true) ||
          item.id.startsWith("smb_", ignoreCase = true) ||
          isLibraryUrl(item.coverUrl)
        if (mediaLibraryMode) isLibrary else !isLibrary
      }
  }
  val seriesProfileId = profile?.id
  // The genre is passed to the content check for series only, and the same remember keys force a
  // recheck when parental or profile state changes.
  val visibleSeries = remember(libraryFilteredSeries, parentalUnlocked, isKidsProfile, hiddenCategoryIds, seriesProfileId) {
    libraryFilteredSeries.filter { item ->
      repository.isContentAllowed(item.name, item.categoryId, item.name, item.genre)
    }
  }

  val channelProfileId = profile?.id
  val visibleChannels = remember(favoriteChannels, parentalUnlocked, isKidsProfile, hiddenCategoryIds, channelProfileId, mediaLibraryMode) {
    // Channels have no library variant, so library mode always yields an empty channel list.
    if (mediaLibraryMode) {
      emptyList<MediaItem>()
    } else {
      favoriteChannels.filter { item ->
        repository.isContentAllowed(item.name, item.categoryId ?: "", item.name)
      }
    }
  }

  val allDownloads by VodDownloadManager.downloadsStore.collectAsState()
  val showDownloads by repository.showDownloadsInFavorites.collectAsState()
  // Downloads only count when they are shown in favorites. With no visible movies, series or
  // channels, three downloads and showDownloads false, the screen is still empty.
  val isEmpty = visibleMovies.isEmpty() && visibleSeries.isEmpty() && visibleChannels.isEmpty() &&
    (!showDownloads || allDownloads.isEmpty())

  // Holds the item action request raised from list rows. A non-null value opens ItemActionDialog
  // at the bottom of this screen.
  val pendingAction = remember { mutableStateOf<ItemActionRequest?>(null) }
  val selectedMovie by repository.selectedMovie.collectAsState()
  val selectedSeries by repository.selectedSeries.collectAsState()
  // Back goes to the header only while no movie or series detail is selected, leaving back
  // handling to the detail page otherwise.
  BackHandler(enabled = selectedMovie == null && selectedSeries == null) { onBackToHeader() }

  val fallbackFocus = remember { FocusRequester() }
  val contentFocus = focusRequester ?: fallbackFocus
  val listFocus = remember { FocusRequester() }
  val lastFocusedKey by repository.lastFocusedKey.collectAsState()
  // Each focused row item reports its key to the repository, which the focus-restore effects read
  // back as lastFocusedKey.
  val onFocusItem: (String) -> Unit = { key -> repository.setLastFocusedKey(key) }
  val rowState = rememberLazyListState()
  // Set while a detail page is open, so the effect below can tell a real return from the initial
  // composition.
  val returningFromDetail = remember { mutableStateOf(false) }

  // Restores focus once a detail page opened from this screen is closed.
  LaunchedEffect(selectedMovie, selectedSeries, lastFocusedKey) {
    // The first run with no selection leaves the flag false and requests nothing. Once a detail
    // opens, the flag is set, and the next run with both selections null clears it and requests
    // focus once.
    if (selectedMovie != null || selectedSeries != null) {
      returningFromDetail.value = true
    } else if (returningFromDetail.value) {
      returningFromDetail.value = false
      // requestFocus throws when its requester is not attached to any node, so the call is
      // wrapped. The list requester is preferred when a last focused key exists.
      runCatching {
        if (lastFocusedKey != null) listFocus.requestFocus() else contentFocus.requestFocus()
      }
    }
  }

  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(ScreenBackground.gradient)
      .drawBehind(ScreenBackground.overlay),
  ) {
    // The empty state offers a button back to the header and, when downloads exist but are hidden,
    // a button that reveals them.
    if (isEmpty) {
      Column(
        modifier = Modifier.fillMaxSize().padding(40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        Icon(
          imageVector = Icons.Outlined.FavoriteBorder,
          contentDescription = null,
          modifier = Modifier.size(72.dp),
          tint = Color(0x55FFFFFF),
        )
        Spacer(modifier = Modifier.height(20.dp))
        val title = LanguageSupport.localized(
          "Votre liste est vide",
          "Your list is empty",
          "Tu lista est\u00e1 vac\u00eda",
          "Ihre Liste ist leer",
          "La tua lista \u00e8 vuota",
          "\u0642\u0627\u0626\u0645\u062a\u0643 \u0641\u0627\u0631\u063a\u0629",
        )
        Text(
          text = title,
          color = Color.White,
          fontSize = 24.sp,
          fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
          text = LanguageSupport.localized(
            "Ajoutez des films, s\u00e9ries ou cha\u00eenes favorites en appuyant sur \u00ab Ma Liste \u00bb ou \u00ab \u2764\ufe0f Favoris \u00bb depuis leurs fiches.",
            "Add favorite movies, series or channels by pressing \"My List\" or \"\u2764\ufe0f Favorites\" on their details page.",
            "A\u00f1ade pel\u00edculas, series o canales favoritos pulsando \u00abMi Lista\u00bb o \u00ab\u2764\ufe0f Favoritos\u00bb en su ficha.",
            "F\u00fcgen Sie Filme, Serien oder Sender \u00fcber \u201eMeine Liste\u201c oder \u201e\u2764\ufe0f Favoriten\u201c hinzu.",
            "Aggiungi film, serie o canali preferiti premendo \u00abLa Mia Lista\u00bb o \u00ab\u2764\ufe0f Preferiti\u00bb nella scheda.",
            "\u0623\u0636\u0641 \u0627\u0644\u0623\u0641\u0644\u0627\u0645 \u0623\u0648 \u0627\u0644\u0645\u0633\u0644\u0633\u0644\u0627\u062a \u0623\u0648 \u0627\u0644\u0642\u0646\u0648\u0627\u062a \u0627\u0644\u0645\u0641\u0636\u0644\u0629 \u0628\u0627\u0644\u0636\u063a\u0637 \u0639\u0644\u0649 \u00ab\u0642\u0627\u0626\u0645\u062a\u064a\u00bb \u0623\u0648 \u00ab\u2764\ufe0f \u0627\u0644\u0645\u0641\u0636\u0644\u0629\u00bb.",
          ),
          color = Color(0x99FFFFFF),
          fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(24.dp))
        val exploreText = LanguageSupport.localized(
          "Explorer les programmes",
          "Explore programs",
          "Explorar programas",
          "Programme entdecken",
          "Esplora i programmi",
          "\u0627\u0633\u062a\u0643\u0634\u0627\u0641 \u0627\u0644\u0628\u0631\u0627\u0645\u062c",
        )
        // Up is consumed (true is returned) and sends focus to the header. Every other key returns
        // false and keeps its normal handling.
        o_2.l(
          exploreText,
          Modifier
            .focusRequester(contentFocus)
            .onPreviewKeyEvent { event ->
              // Moving up from the button returns to the header.
              if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                onBackToHeader()
                true
              } else {
                false
              }
            },
          ButtonVariant.PRIMARY,
          onClick = onBackToHeader,
        )
        // This second button only appears when downloads are the reason the screen would not
        // otherwise be empty, that is, they exist but are hidden.
        if (allDownloads.isNotEmpty() && !showDownloads) {
          Spacer(modifier = Modifier.height(12.dp))
          val downloadsText = LanguageSupport.localizedFrEn(
            "\u2b07\ufe0f Afficher les t\u00e9l\u00e9chargements (${allDownloads.size})",
            "\u2b07\ufe0f Show downloads (${allDownloads.size})",
          )
          // Turning the setting on makes isEmpty false on the next recomposition, so the screen
          // switches to the list branch.
          o_2.l(
            downloadsText,
            variant = ButtonVariant.SECONDARY,
            onClick = { repository.setShowDownloadsInFavorites(true) },
          )
        }
      }
    } else {
      val hasChannels = visibleChannels.isNotEmpty()
      val hasMovies = visibleMovies.isNotEmpty()
      val context = LocalContext.current
      // Keyed on Unit, so the prefetch runs once per entry into this branch, using the movie and
      // series lists of that moment. Later list changes do not rerun it.
      LaunchedEffect(Unit) {
        repository.prefetchFavoriteDetails(context, visibleMovies, visibleSeries)
      }

      val downloads by VodDownloadManager.downloadsStore.collectAsState()
      // Non-episode downloads feed the movie download row and the download detail dialog.
      val movieDownloads = remember(downloads) { downloads.filter { !it.isEpisode } }
      // Downloaded episodes grouped by series, falling back to the item title.
      val episodeGroups = remember(downloads) {
        // A download with a blank seriesName and displayTitle "Pilot" is grouped under "Pilot", so
        // single orphan episodes still form their own group.
        downloads
          .filter { it.isEpisode }
          .groupBy { item -> item.seriesName.ifBlank { item.displayTitle } }
      }
      // These three states are owned here and written by list rows and dialogs. A null selection
      // means that dialog is closed.
      val selectedSeriesName = remember { mutableStateOf<String?>(null) }
      val selectedDownload = remember { mutableStateOf<VodDownloadItem?>(null) }
      val returningFromDownload = remember { mutableStateOf(false) }

      // Restores focus once a download dialog is closed.
      LaunchedEffect(selectedDownload.value, selectedSeriesName.value, downloads.size) {
        // The effect follows the same flag pattern as the detail-page effect. It is also keyed on
        // downloads.size, so a change in the number of downloads reruns it, though it only
        // requests focus after both selections are cleared.
        if (selectedDownload.value != null || selectedSeriesName.value != null) {
          returningFromDownload.value = true
        } else if (returningFromDownload.value) {
          returningFromDownload.value = false
          runCatching {
            if (lastFocusedKey != null) listFocus.requestFocus() else contentFocus.requestFocus()
          }
        }
      }

      if (selectedDownload.value != null) {
        // The non-null check just above makes this unwrap hold for the current composition.
        val download = selectedDownload.value!!
        val isSmb = download.filePath.startsWith("smb://")
        val detailFocus = remember { FocusRequester() }
        val detailReady = remember { mutableStateOf(false) }
        // The effect reruns per download id, so switching to another download moves focus into the
        // dialog again. detailReady turns true only after that first focus attempt.
        LaunchedEffect(download.id) {
          runCatching { detailFocus.requestFocus() }
          detailReady.value = true
        }
        // Dismissing the dialog clears the selection, which closes it and triggers the
        // focus-restore effect.
        Dialog(onDismissRequest = { selectedDownload.value = null }) {
          DownloadDetailDialog(
            download,
            isSmb,
            detailFocus,
            onPlayChannel,
            context,
            episodeGroups,
            movieDownloads,
            onFocusItem,
            detailReady,
            selectedDownload,
          )
        }
      }

      if (selectedSeriesName.value != null) {
        // A series name with no matching group yields no episodes rather than failing.
        val episodes = episodeGroups[selectedSeriesName.value] ?: emptyList()
        val sortedEpisodes = episodes.sortedWith(compareBy({ it.season }, { it.episode }))
        val episodesBySeason = remember(sortedEpisodes) {
          // compareBy places null seasons first, and groupBy files them under season 1. For
          // example, episodes with seasons null, 2 and 1 give sorted seasons [1, 2], with the
          // null-season episode in season 1.
          sortedEpisodes.groupBy { it.season ?: 1 }.toSortedMap()
        }
        val seasons = remember(episodesBySeason) { episodesBySeason.keys.toList() }
        val selectedSeason = remember(selectedSeriesName.value, seasons) {
          // The remember is keyed on the series name and the season list, so opening another
          // series resets the selection to its lowest season, or 1 when it has none.
          mutableStateOf(seasons.firstOrNull() ?: 1)
        }
        // A selected season missing from the map gives an empty episode list.
        val seasonEpisodes = episodesBySeason[selectedSeason.value] ?: emptyList()
        val episodesFocus = remember { FocusRequester() }
        LaunchedEffect(selectedSeriesName.value) {
          runCatching { episodesFocus.requestFocus() }
        }
        Dialog(onDismissRequest = { selectedSeriesName.value = null }) {
          SeriesDownloadsDialog(
            sortedEpisodes,
            seasons,
            selectedSeason,
            episodesBySeason,
            seasonEpisodes,
            onPlayChannel,
            context,
            selectedSeriesName,
            episodesFocus,
          )
        }
      }

      // The downloads row is listed only when the setting is on and at least one download exists.
      // onListTop uses the same condition to pick its focus target.
      val showDownloadsInList = showDownloads && downloads.isNotEmpty()
      val downloadsFocus = remember { FocusRequester() }
      // Moving up past the top of the list targets the downloads row when that row is listed.
      // Otherwise it goes to the header.
      val onListTop: () -> Unit = {
        if (showDownloadsInList) {
          runCatching { downloadsFocus.requestFocus() }
        } else {
          onBackToHeader()
        }
      }

      LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(28.dp),
      ) {
        // Focus requesters, dialog states and the action request are passed down as the same
        // instances, so rows write directly into this screen's state.
        favoritesListItems(
          showDownloadsInList = showDownloadsInList,
          visibleChannels = visibleChannels,
          visibleMovies = visibleMovies,
          visibleSeries = visibleSeries,
          downloads = downloads,
          downloadsFocus = downloadsFocus,
          onBackToHeader = onBackToHeader,
          contentFocus = contentFocus,
          repository = repository,
          showDownloads = showDownloads,
          movieDownloads = movieDownloads,
          episodeGroups = episodeGroups,
          selectedMovie = selectedMovie,
          selectedSeries = selectedSeries,
          lastFocusedKey = lastFocusedKey,
          rowState = rowState,
          onListTop = onListTop,
          onFocusItem = onFocusItem,
          onOpenSeriesDetail = onOpenSeriesDetail,
          favoritesExtras = favoritesExtras,
          onOpenMovieDetail = onOpenMovieDetail,
          context = context,
          listFocus = listFocus,
          selectedSeriesName = selectedSeriesName,
          selectedDownload = selectedDownload,
          onPlayChannel = onPlayChannel,
          pendingAction = pendingAction,
          hasChannels = hasChannels,
          favoriteMovies = favoriteMovies,
          myListMovies = myListMovies,
          hasMovies = hasMovies,
          favoriteSeries = favoriteSeries,
          myListSeries = myListSeries,
        )
      }
    }

    if (pendingAction.value != null) {
      // The surrounding null check makes the unwrap hold. The dialog's callback clears the
      // request, which removes the dialog.
      val action = pendingAction.value!!
      ItemActionDialog(action) { pendingAction.value = null }
    }
  }
}

@Composable
fun ListHeaderText(text: String) {
  // Section title with the same 42 dp side padding on every call.
  Text(
    text = text,
    modifier = Modifier.padding(horizontal = 42.dp),
    color = Color.White,
    fontSize = 20.sp,
    fontWeight = FontWeight.SemiBold,
  )
}

/**
 * Normalizes a Serializable to a LongArray. An IntArray is copied element by element into a new
 * array, a LongArray is returned as the same instance, and null or any other type gives null.
 */
fun toLongArrayOrNull(serializable: Serializable?): LongArray? {
  if (serializable is IntArray) {
    val longs = LongArray(serializable.size)
    for (i in serializable.indices) {
      // For example, intArrayOf(3, 7) becomes longArrayOf(3L, 7L). Widening Int to Long never
      // loses a value.
      longs[i] = serializable[i].toLong()
    }
    return longs
  }
  if (serializable is LongArray) {
    return serializable
  }
  return null
}
