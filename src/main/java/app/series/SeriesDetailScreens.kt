/*
 * Renders the detail screen for one series. SeriesDetailScreen loads details and metadata through
 * PlaylistRepository, derives display strings with fallback chains, and works out the resume state
 * of the next episode. It hands all of this to seriesDetailItems inside a LazyColumn, along with
 * MutableState holders that the list items write into. Those writes open the resume,
 * quality-picker, info and trailer dialogs drawn on top of the list. EpisodeCard and SectionTitle
 * are focusable building blocks whose look follows focus. Focus is moved to the play button after
 * details load, after the app resumes from a pause, and when a trailer closes.
 */
package app.series

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.cast.parseCastMembers
import app.playlist.PlaylistRepository
import app.focus.focusScale
import app.focus.tvClickable
import app.i18n.AppLanguage
import app.metadata.MetadataCache
import app.quality.QualityPickerDialog
import app.screen.ResumeDialog
import app.screen.rememberDeviceType
import app.settings.SettingsStore
import app.theme.DeviceType
import app.theme.TextSecondary
import app.theme.adaptiveColor
import app.theme.cardBackgroundColor
import app.theme.isLightMode
import app.theme.screenBackgroundColor
import app.trailer.TrailerDialog
import app.ui.QualityOption
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zenvato.streamtv.data.model.SeriesDetailsResponse
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Draws one episode tile. progress is the watched fraction, where 0 means unstarted and 1 means
 * complete, and it drives the badge and the bar along the bottom of the image. Focus comes from
 * the same interaction source that tvClickable uses, so scale, background and border follow focus.
 */
@Composable
fun EpisodeCard(
    episode: SeriesEpisode,
    posterUrl: String?,
    progress: Float,
    modifier: Modifier,
    onLongClick: (() -> Unit)?,
    onClick: () -> Unit
) {
    // This source is shared with tvClickable below, so isFocused reflects the clickable's own
    // focus. A separate source would never report focus.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // At 0.9 and above, the episode counts as watched. For example, 0.92 shows the watched badge,
    // fills the bar completely and hides the percentage badge.
    val isWatched = progress >= 0.9f
    // Season 1, episode 7 gives "S01-E07". padStart only pads and never truncates, so episode 123
    // stays "E123".
    val episodeCode = "S" + episode.season.toString().padStart(2, '0') +
        "-E" + episode.episodeNum.toString().padStart(2, '0')

    // "mm:ss"-like durations are shown as their minutes part
    val rawDuration = episode.info?.duration
    // Null or blank durations get a fixed default. A value containing a colon keeps only its
    // second field, so "01:02:30" becomes "02 min". A value with a colon but nothing after it uses
    // "42". Values without a colon, such as "45 min", are shown unchanged.
    val cleanDuration = if (rawDuration.isNullOrBlank()) {
        "43 min"
    } else if (rawDuration.contains(":")) {
        "${rawDuration.split(":").getOrNull(1) ?: "42"} min"
    } else {
        rawDuration
    }

    // Titles that are blank or whitespace-only become a localized word plus the episode number,
    // for example the word followed by " 5".
    val cleanTitle = episode.title.ifBlank {
        AppLanguage.pick("\u00c9pisode", "Episode", "Episodio", "Episode", "Episodio", "\u062d\u0644\u0642\u0629") +
            " " + episode.episodeNum
    }

    // A missing or blank plot is replaced by a generic sentence built from the episode and season
    // numbers. The result, real or generated, then goes through AppLanguage.translated.
    val rawPlot = episode.info?.plot?.takeIf { !it.isBlank() } ?: AppLanguage.pick(
        "\u00c9pisode ${episode.episodeNum} de la saison ${episode.season} disponible en haute d\u00e9finition VF et VOSTFR.",
        "Episode ${episode.episodeNum} of Season ${episode.season} available in high definition.",
        "Episodio ${episode.episodeNum} de la temporada ${episode.season} disponible en alta definici\u00f3n.",
        "Episode ${episode.episodeNum} der Staffel ${episode.season} in High Definition verf\u00fcgbar.",
        "Episodio ${episode.episodeNum} della stagione ${episode.season} disponibile in alta definizione.",
        "\u0627\u0644\u062d\u0644\u0642\u0629 ${episode.episodeNum} \u0645\u0646 \u0627\u0644\u0645\u0648\u0633\u0645 ${episode.season} \u0645\u062a\u0627\u062d\u0629 \u0628\u062c\u0648\u062f\u0629 \u0639\u0627\u0644\u064a\u0629."
    )
    val cleanPlot = AppLanguage.translated(rawPlot)

    // Modifier order matters here. focusScale comes first, so the whole card grows by 5% when
    // focused. clip precedes background and border, so both get the 16dp corners. padding comes
    // last, so the content is inset while the click area still covers the full card. The border is
    // 2dp when focused, 0dp in light mode and 1dp otherwise.
    Column(
        modifier = modifier
            .width(245.dp)
            .focusScale(isFocused, 1.05f)
            .clip(RoundedCornerShape(16.dp))
            .background(if (isFocused) Color(0xEE1E222D) else Color(0xCC12151E))
            .border(
                if (isFocused) 2.dp else if (isLightMode()) 0.dp else 1.dp,
                if (isFocused) Color.White else adaptiveColor(Color(0x22FFFFFF), false),
                RoundedCornerShape(16.dp)
            )
            .tvClickable(interactionSource, onLongClick, onClick)
            .padding(10.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(126.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(cardBackgroundColor)
        ) {
            // The episode's own image wins, and the series poster is the fallback. If both are
            // null or empty, no image is drawn and only cardBackgroundColor shows behind the play
            // icon.
            val imageUrl = episode.info?.movieImage ?: posterUrl
            if (!imageUrl.isNullOrEmpty()) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = cleanTitle,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.88f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Filled.PlayArrow, "Lire", Modifier.size(24.dp), tint = Color.Black)
            }
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 6.dp, bottom = 6.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xDD0B0D13))
                    .padding(horizontal = 8.dp, vertical = 3.dp)
            ) {
                Text(
                    text = episodeCode,
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The watched badge takes priority. Otherwise a percentage badge appears only above
            // 1%. For example, 0.374 shows "EN COURS 37%" because toInt truncates, while 0.005
            // shows no badge at all.
            if (isWatched) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 6.dp, top = 6.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0xE622C55E))
                        .padding(horizontal = 8.dp, vertical = 3.dp)
                ) {
                    Text(
                        text = "\u2713 VU",
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            } else if (progress > 0.01f) {
                val progressText = "EN COURS ${(100 * progress).toInt()}%"
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 6.dp, top = 6.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0xDDE50914))
                        .padding(horizontal = 8.dp, vertical = 3.dp)
                ) {
                    Text(
                        text = progressText,
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // Progress bar
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .height(3.dp)
                    .background(Color.White.copy(alpha = 0.25f))
            ) {
                // coerceIn stops out-of-range progress from drawing past the track or with
                // negative width. Watched episodes always draw a full bar, even at 0.9.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(if (isWatched) 1f else progress.coerceIn(0f, 1f))
                        .height(3.dp)
                        .background(Color(0xFFE50914))
                )
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the space left after the duration. The title is then
            // ellipsized on one line, so the duration stays visible.
            Text(
                text = cleanTitle,
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = cleanDuration,
                color = TextSecondary,
                fontSize = 11.sp
            )
        }
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = AppLanguage.pick("Saison", "Season", "Temporada", "Staffel", "Stagione", "\u0627\u0644\u0645\u0648\u0633\u0645") +
                " " + episode.season + " \u2022 HD Master",
            color = TextSecondary,
            fontSize = 10.sp
        )
        Spacer(modifier = Modifier.height(5.dp))
        // The plot is capped at two lines with an ellipsis, which keeps every card the same height
        // in a row.
        Text(
            text = cleanPlot,
            color = Color(0xBBFFFFFF),
            fontSize = 11.sp,
            lineHeight = 15.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

/**
 * Pill-shaped tab. Focus takes priority over selection for both background and text color. Text is
 * bold when the tab is selected or focused, and normal only when it is neither.
 */
@Composable
fun SectionTitle(
    title: String,
    isSelected: Boolean,
    modifier: Modifier,
    onLongClick: (() -> Unit)?,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // When a tab is both focused and selected, the focus colors apply: white background with black
    // text. Selected alone gets a translucent background, and neither gets a transparent one.
    val background = if (isFocused) Color.White else if (isSelected) Color(0x44FFFFFF) else Color.Transparent
    val color = if (isFocused) Color.Black else if (isSelected) Color.White else Color(0xBBFFFFFF)

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(22.dp))
            .background(background)
            .tvClickable(interactionSource, onLongClick, onClick)
            .padding(horizontal = 18.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            color = color,
            fontSize = 14.sp,
            fontWeight = if (!isSelected && !isFocused) FontWeight.Normal else FontWeight.Bold
        )
    }
}

/**
 * Most per-series state is remembered with item.id as key. Opening another series while this
 * composable stays on screen therefore resets details, loading, season, trailer and metadata
 * state. The focus requesters and dialog flags are not keyed and survive the change.
 */
@Composable
fun SeriesDetailScreen(
    item: SeriesItem,
    repository: PlaylistRepository,
    onPlayEpisode: (String, String) -> Unit,
    onBack: () -> Unit
) {
    // Collected so that translatedGenre below is recomputed when the app language changes.
    val language = AppLanguage.currentLanguage.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Touch devices (not a TV, no leanback, with a touchscreen) get an on-screen back button
    val showBackButton = remember {
        // remember has no keys, so the device check runs once per entry into composition. A phone
        // with a touchscreen and no leanback gets the button. A TV-mode device, a device with
        // leanback, or one without a touchscreen does not.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        val isTelevision = uiModeManager != null &&
            uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        val hasLeanback = context.packageManager.hasSystemFeature("android.software.leanback")
        val hasTouchscreen = context.packageManager.hasSystemFeature("android.hardware.touchscreen")
        !(isTelevision || hasLeanback || !hasTouchscreen)
    }

    // Keyed on Unit, so this runs once when the screen enters composition, not on each item
    // change.
    LaunchedEffect(Unit) {
        prepareSeriesDetail(context)
    }

    val settings = SettingsStore.settings.collectAsState()
    val seriesDetails = remember(item.id) { mutableStateOf<SeriesDetailsResponse?>(null) }
    val isLoading = remember(item.id) { mutableStateOf(true) }
    // "1" is only a placeholder. The load effect replaces it with the lowest-numbered season key
    // once details arrive.
    val selectedSeason = remember(item.id) { mutableStateOf("1") }
    val missingTrailerFor = remember(item.id) { mutableStateOf<String?>(null) }
    val playFocusRequester = remember { FocusRequester() }
    val headerFocusRequester = remember { FocusRequester() }
    val seasonFocusRequester = remember { FocusRequester() }
    // Child items set this flag. The effect below reacts to false→true changes by moving focus to
    // the season row.
    val focusSeasons = remember(item.id) { mutableStateOf(false) }
    val listState = rememberLazyListState()

    val recentSeries = repository.recentSeries.collectAsState()
    val favoriteSeries = repository.favoriteSeries.collectAsState()
    val seriesPrefs = repository.seriesPrefs.collectAsState()
    val catalogItems = repository.catalogItems.collectAsState()
    val seriesItems = repository.seriesItems.collectAsState()
    val playbackProgress = repository.playbackProgress.collectAsState()

    val isRecent = recentSeries.value.any { it.id == item.id }
    val isFavorite = favoriteSeries.value.any { it.id == item.id }

    // When non-null, ResumeDialog is shown. It holds the episode, the title, and a (position,
    // duration) pair in milliseconds. resumeVersion holds the version and URL chosen in the
    // quality picker; when it is null, the dialog uses the default episode URL.
    val resumePrompt = remember { mutableStateOf<Triple<SeriesEpisode, String, Pair<Long, Long>>?>(null) }
    val resumeVersion = remember { mutableStateOf<Pair<SeriesItem, String>?>(null) }
    val showInfoDialog = remember { mutableStateOf(false) }
    val showQualityPicker = remember { mutableStateOf(false) }

    // Other versions (qualities) of the same series
    val versions = produceState(emptyList<SeriesItem>(), item.name, seriesItems.value) {
        value = repository.findSeriesVersions(item)
    }

    // This makes focus be restored only after a real pause. The first ON_RESUME, on entering the
    // screen, is skipped because no pause came before it.
    val wasPaused = remember { mutableStateOf(false) }

    // Clears the repository's current series before leaving. The Escape handler on the root Box
    // does the same.
    BackHandler(true) {
        repository.clearCurrentSeries()
        onBack()
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is added and removed with the lifecycleOwner. requestFocus throws if the
    // requester is not attached to a node yet, hence runCatching.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> wasPaused.value = true
                Lifecycle.Event.ON_RESUME -> if (wasPaused.value) {
                    wasPaused.value = false
                    runCatching { playFocusRequester.requestFocus() }
                }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Metadata is seeded synchronously from the cache. A network fetch is needed only when the
    // cached backdrop is missing or blank.
    val metadata = remember(item.id) { mutableStateOf(MetadataCache.lookup(item.name)) }
    val needsMetadata = remember(item.id) { mutableStateOf(metadata.value?.backdropUrl.isNullOrBlank()) }

    // The metadata fetch runs before the details request, so isLoading stays true through both
    // steps. needsMetadata is cleared even when the fetch returns null, which lets the cover
    // fallback further down proceed. Season keys "10", "2", "1" select "1". Non-numeric keys count
    // as 0, so they would be chosen first. A null response leaves seriesDetails null and ends
    // loading.
    LaunchedEffect(item.id) {
        isLoading.value = true
        listState.scrollToItem(0)
        if (needsMetadata.value) {
            val fetched = repository.fetchSeriesMetadata(item)
            if (fetched != null) metadata.value = fetched
            needsMetadata.value = false
        }
        val response = repository.getSeriesDetails(item.id)
        seriesDetails.value = response
        response?.episodes?.keys?.minByOrNull { it.toIntOrNull() ?: 0 }?.let { selectedSeason.value = it }
        isLoading.value = false
    }

    // The 100ms delay gives the list time to compose the play button before focus is requested.
    // Without it, requestFocus would fail silently inside runCatching.
    LaunchedEffect(seriesDetails.value) {
        if (seriesDetails.value != null) {
            delay(100)
            runCatching { playFocusRequester.requestFocus() }
        }
    }

    // If the season row is not attached, focus falls back to the play button so it is not lost.
    LaunchedEffect(focusSeasons.value) {
        if (focusSeasons.value) {
            runCatching { seasonFocusRequester.requestFocus() }
                .onFailure { runCatching { playFocusRequester.requestFocus() } }
        }
    }

    // Strips "|XX|" and "FR:" style prefixes from the series name
    val cleanTitle = remember(item.name) {
        // Only matches at the very start are removed, because replace scans the original string
        // and ^ anchors to position 0. So "|FR| Name" and "fr - Name" both become "Name", but
        // "|FR| FR: Name" becomes "FR: Name".
        Regex("^\\|.*?\\|\\s*|^FR\\s*[:|-]\\s*", RegexOption.IGNORE_CASE).replace(item.name, "").trim()
    }

    val info = seriesDetails.value?.info
    val episodesMap = seriesDetails.value?.episodes ?: emptyMap()
    // Sorted numerically, so keys "10", "2", "1" give "1", "2", "10". A plain string sort would
    // put "10" before "2".
    val seasons = episodesMap.keys.sortedBy { it.toIntOrNull() ?: 0 }
    val seasonEpisodes = episodesMap[selectedSeason.value] ?: emptyList()

    // The details rating is preferred over the item's own rating. Empty, "0" and "0.0" count as
    // missing. take(3) shortens "7.456" to "7.4". If nothing usable remains, a fixed default is
    // shown.
    val rating = (info?.rating ?: item.rating)?.trim()
        ?.takeIf { it.isNotEmpty() && it != "0" && it != "0.0" }
        ?.take(3)
        ?: "8.2"

    // While the first load runs and no details exist yet, only the item's own plot or an empty
    // string is shown. This keeps the generic fallback text from appearing briefly before the real
    // plot arrives.
    val rawPlot = if (seriesDetails.value == null && isLoading.value) {
        item.plot?.takeIf { !it.isBlank() } ?: ""
    } else {
        info?.plot?.takeIf { !it.isBlank() }
            ?: item.plot?.takeIf { !it.isBlank() }
            ?: AppLanguage.pick(
                "Plongez dans l'univers captivant de \u00ab " + cleanTitle + " \u00bb. Saisons et \u00e9pisodes complets disponibles en haute d\u00e9finition avec pistes audio multiples.",
                "Dive into the captivating world of \"" + cleanTitle + "\". Full seasons and episodes available in high definition with multiple audio tracks.",
                "Sum\u00e9rgete en el cautivador universo de \u00ab" + cleanTitle + "\u00bb. Temporadas y episodios completos disponibles en alta definici\u00f3n.",
                "Tauchen Sie ein in die fesselnde Welt von \u201e" + cleanTitle + "\u201c. Komplette Staffeln und Episoden in High Definition verf\u00fcgbar.",
                "Immergiti nell'universo avvincente di \u00ab" + cleanTitle + "\u00bb. Stagioni ed episodi completi disponibili in alta d\u00e9finition.",
                "\u0627\u0646\u063a\u0645\u0633 \u0641\u064a \u0639\u0627\u0644\u0645 \u00ab" + cleanTitle + "\u00bb \u0627\u0644\u0645\u0634\u0648\u0642. \u0645\u0648\u0627\u0633\u0645 \u0648\u062d\u0644\u0642\u0627\u062a \u0643\u0627\u0645\u0644\u0629 \u0645\u062a\u0627\u062d\u0629 \u0628\u062c\u0648\u062f\u0629 \u0639\u0627\u0644\u064a\u0629."
            )
    }
    val description = AppLanguage.translated(rawPlot)

    val castRaw = info?.cast?.takeIf { !it.isBlank() }
    val metadataCast = metadata.value?.cast?.takeIf { !it.isBlank() }

    // Names from the details cast come first, then names from the metadata cast. LinkedHashSet
    // drops exact repeats and keeps the order names were first seen, so "A, B" and "B; C" give "A,
    // B, C". Names that differ only in case are both kept.
    val castText = remember(castRaw, metadataCast) {
        val names = LinkedHashSet<String>()
        if (castRaw != null) {
            names.addAll(castRaw.split(Regex("[,;\u2022]")).map { it.trim() }.filter { !it.isBlank() })
        }
        if (metadataCast != null) {
            names.addAll(metadataCast.split(Regex("[,;\u2022]")).map { it.trim() }.filter { !it.isBlank() })
        }
        if (names.isNotEmpty()) {
            names.joinToString(", ")
        } else {
            AppLanguage.pick(
                "Distribution internationale \u2022 Version Fran\u00e7aise & VOSTFR",
                "International Cast \u2022 Multi-Audio & Subtitles",
                "Reparto internacional \u2022 Audio M\u00faltiple y Subt\u00edtulos",
                "Internationale Besetzung \u2022 Mehrsprachiges Audio & Untertitel",
                "Cast internazionale \u2022 Audio Multiplo e Sottotitoli",
                "\u0637\u0627\u0642\u0645 \u062f\u0648\u0644\u064a \u2022 \u0635\u0648\u062a \u0645\u062a\u0639\u062f\u062f \u0648\u062a\u0631\u062c\u0645\u0629"
            )
        }
    }

    val director = info?.director?.takeIf { !it.isBlank() } ?: AppLanguage.pick(
        "S\u00e9rie Originale \u2022 Master HD / 4K",
        "Original Series \u2022 HD / 4K Master",
        "Serie Original \u2022 Master HD / 4K",
        "Originalserie \u2022 HD / 4K Master",
        "Serie Originale \u2022 Master HD / 4K",
        "\u0645\u0633\u0644\u0633\u0644 \u0623\u0635\u0644\u064a \u2022 \u062c\u0648\u062f\u0629 HD / 4K"
    )

    val genre = info?.genre?.takeIf { !it.isBlank() }
        ?: item.genre?.takeIf { !it.isBlank() }
        ?: "Drame, Myst\u00e8re & Aventure"
    val translatedGenre = remember(genre, language.value) { AppLanguage.translateGenre(genre) }

    // The year is the first four characters of the release date, so "2019-04-12" gives "2019".
    // When the date is missing, a fixed year is used.
    val year = info?.releaseDate?.takeIf { !it.isBlank() }?.take(4) ?: "2025"
    val trailerUrl = info?.youtubeTrailer?.trim() ?: ""

    val trailerFocusRequester = remember { FocusRequester() }
    val trailerKey = remember(item.id) { mutableStateOf<String?>(null) }

    // A known trailer opens at once. Otherwise the repository is asked in a coroutine. An empty or
    // null result records the series name in missingTrailerFor instead of opening the dialog.
    // Setting trailerKey is what shows TrailerDialog below.
    val onTrailerClick: () -> Unit = {
        if (trailerUrl.isNotEmpty()) {
            trailerKey.value = trailerUrl
        } else {
            scope.launch {
                val found = repository.findTrailerKey(item)
                if (found.isNullOrEmpty()) missingTrailerFor.value = item.name else trailerKey.value = found
            }
        }
    }

    // On close, the key is cleared first. Then, after 150ms so the dialog window has gone, focus
    // returns to the trailer button, falling back to the play button.
    if (trailerKey.value != null) {
        TrailerDialog(
            item.name,
            trailerKey.value!!,
            {
                trailerKey.value = null
                scope.launch {
                    delay(150)
                    runCatching { trailerFocusRequester.requestFocus() }
                        .onFailure { runCatching { playFocusRequester.requestFocus() } }
                }
            },
            null
        )
    }

    val castMembers = remember(castText) { parseCastMembers(castText) }

    // The cast text is split on the same separators again. Fragments of two characters or fewer
    // and the fallback phrases are dropped, and at most 12 names are kept. For the English
    // fallback text, "International Cast" is dropped and "Multi-Audio & Subtitles" is kept.
    val castNames = remember(castText) {
        castText.split(Regex("[,;\u2022]"))
            .map { it.trim() }
            .filter {
                !it.isBlank() && it.length > 2 &&
                    !it.contains("Distribution internationale", true) &&
                    !it.contains("International Cast", true)
            }
            .take(12)
    }

    // The value is null until the first result arrives. The keys use the sizes of the series and
    // catalog lists, not their contents, so replacing a list with one of the same size does not
    // refetch recommendations.
    val recommendations = produceState<List<SeriesItem>?>(
        null,
        item.id,
        item.genre,
        metadata.value?.relatedKey,
        seriesItems.value.size,
        catalogItems.value.size
    ) {
        value = repository.findSimilarSeries(item, seriesItems.value, catalogItems.value, metadata.value)
    }

    // This is the first episode of the selected season. If that season is empty, it is the first
    // episode of the lowest season. It is null only when no season has episodes.
    val nextEpisode = seasonEpisodes.firstOrNull()
        ?: seasons.firstOrNull()?.let { episodesMap[it] }?.firstOrNull()
    val episodeUrl = nextEpisode?.let { repository.buildEpisodeUrl(it.id, it.containerExtension) } ?: ""
    // This is a (position, duration) pair. It is recomputed whenever the repository's progress map
    // changes, so the play label updates after returning from playback.
    val savedProgress = remember(episodeUrl, playbackProgress.value) { repository.getPlaybackProgress(episodeUrl) }

    // Resume only when more than 15 s were watched and less than 95 % of the episode
    val canResume = savedProgress != null &&
        savedProgress.first > 15000L &&
        savedProgress.second > 0L &&
        savedProgress.first < (savedProgress.second.toFloat() * 0.95f).toLong()
    val resumeFraction = if (canResume) {
        (savedProgress!!.first.toFloat() / savedProgress.second).coerceIn(0f, 1f)
    } else {
        0f
    }

    val playLabel = AppLanguage.pick("Lire", "Play", "Reproducir", "Abspielen", "Riproduci", "\u062a\u0634\u063a\u064a\u0644")
    val resumeLabel = AppLanguage.pick("Reprendre", "Resume", "Reanudar", "Fortsetzen", "Riprendi", "\u0627\u0633\u062a\u0626\u0646\u0627\u0641")

    // The label names the episode the button will start, for example "<resume label> - S01-E03
    // (12:34)". With no episode, the bare play label is shown.
    val playButtonText = if (nextEpisode != null) {
        val seasonCode = nextEpisode.season.toString().padStart(2, '0')
        val episodeCode = nextEpisode.episodeNum.toString().padStart(2, '0')
        if (canResume) {
            // 3725000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds and displays as
            // "1h 02m". 754000 ms gives "12:34". Seconds are dropped once an hour is reached.
            val totalSeconds = savedProgress!!.first / 1000L
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            val hours = totalSeconds / 3600
            val time = if (hours > 0L) {
                String.format("%dh %02dm", hours, minutes)
            } else {
                String.format("%02d:%02d", minutes, seconds)
            }
            "$resumeLabel - S$seasonCode-E$episodeCode ($time)"
        } else {
            "$playLabel - S$seasonCode-E$episodeCode"
        }
    } else {
        playLabel
    }

    // canFocus = false keeps the full-screen container from taking focus away from its children.
    // An Escape key-up clears the current series and goes back, and returns true so the event is
    // consumed.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(screenBackgroundColor)
            .focusProperties { canFocus = false }
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyUp && event.key == Key.Escape) {
                    repository.clearCurrentSeries()
                    onBack()
                    true
                } else {
                    false
                }
            }
    ) {
        val deviceType = rememberDeviceType()
        val configuration = LocalConfiguration.current
        val isPhonePortrait = deviceType == DeviceType.PHONE &&
            configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        // Portrait phones prefer poster-style covers. Other layouts prefer wide backdrops, and
        // fall back to the poster or cover only once metadata and details have finished loading.
        // This keeps a poster from showing briefly before a backdrop replaces it.
        val coverUrl = if (isPhonePortrait) {
            item.coverUrl?.takeIf { !it.isBlank() }
                ?: info?.coverUrl?.takeIf { !it.isBlank() }
                ?: metadata.value?.posterUrl?.takeIf { !it.isBlank() }
                ?: metadata.value?.backdropUrl
        } else {
            metadata.value?.backdropUrl?.takeIf { !it.isBlank() }
                ?: info?.backdropPath?.firstOrNull()?.takeIf { !it.isBlank() }
                ?: if (!needsMetadata.value && !isLoading.value) {
                    metadata.value?.posterUrl?.takeIf { !it.isBlank() }
                        ?: item.coverUrl?.takeIf { !it.isBlank() }
                        ?: info?.coverUrl
                } else {
                    null
                }
        }

        if (!coverUrl.isNullOrEmpty()) {
            // key and remember tie the request to the URL, so a changed URL builds a new request.
            // Decoding at 1280x720 with RGB_565 limits bitmap memory for a full-screen image, and
            // crossfade is off.
            key(coverUrl) {
                val request = remember(coverUrl) {
                    ImageRequest.Builder(context)
                        .data(coverUrl)
                        .size(1280, 720)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .crossfade(false)
                        .build()
                }
                AsyncImage(
                    model = request,
                    contentDescription = cleanTitle,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // Two scrims are drawn over the image: a horizontal one that fades to transparent by
        // 850px, and a vertical one that darkens toward the bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        listOf(Color(0x9907090E), Color(0x5507090E), Color(0x1807090E), Color.Transparent),
                        endX = 850f
                    )
                )
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(Color(0x1A07090E), Color(0x5507090E), Color(0xCC07090E))
                    )
                )
        )

        if (showBackButton) {
            // zIndex(1f) keeps the button above the LazyColumn, which is declared later and would
            // otherwise draw over it and catch the taps.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .zIndex(1f)
                    .padding(
                        start = if (isPhonePortrait) 12.dp else 20.dp,
                        top = if (isPhonePortrait) 14.dp else 18.dp
                    )
                    .size(if (isPhonePortrait) 38.dp else 44.dp)
                    .clip(CircleShape)
                    .background(Color(0x99121622))
                    .border(1.dp, Color(0x33FFFFFF), CircleShape)
                    .clickable { onBack() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    AppLanguage.pick("Retour", "Back", "Volver", "Zur\u00fcck", "Indietro", "\u0631\u062c\u0648\u0639"),
                    Modifier.size(22.dp),
                    tint = Color.White
                )
            }
        }

        // The start padding leaves room for the back button: 74dp when it is shown, 42dp when it
        // is not, and 12dp on portrait phones, where the button overlaps the content.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = if (isPhonePortrait) 12.dp else if (showBackButton) 74.dp else 42.dp,
                    end = if (!isPhonePortrait) 36.dp else 12.dp
                ),
            state = listState,
            contentPadding = PaddingValues(top = 10.dp, bottom = 44.dp)
        ) {
            // MutableState holders are passed instead of values so the list items can write
            // selectedSeason, focusSeasons, showQualityPicker, showInfoDialog, resumePrompt,
            // trailerKey and missingTrailerFor. Those writes recompose this screen and open the
            // dialogs below.
            seriesDetailItems(
                seasons = seasons,
                castNames = castNames,
                isPhonePortrait = isPhonePortrait,
                title = cleanTitle,
                item = item,
                headerFocusRequester = headerFocusRequester,
                repository = repository,
                details = seriesDetails,
                context = context,
                rating = rating,
                year = year,
                genre = translatedGenre,
                versions = versions,
                playFocusRequester = playFocusRequester,
                showInfoDialog = showInfoDialog,
                description = description,
                castText = castText,
                director = director,
                focusSeasons = focusSeasons,
                seriesPrefs = seriesPrefs,
                playButtonText = playButtonText,
                canResume = canResume,
                resumeFraction = resumeFraction,
                nextEpisode = nextEpisode,
                savedProgress = savedProgress,
                seasonEpisodes = seasonEpisodes,
                onPlayEpisode = onPlayEpisode,
                trailerUrl = trailerUrl,
                trailerKey = trailerKey,
                missingTrailerFor = missingTrailerFor,
                scope = scope,
                showQualityPicker = showQualityPicker,
                resumePrompt = resumePrompt,
                trailerFocusRequester = trailerFocusRequester,
                onTrailerClick = onTrailerClick,
                isFavorite = isFavorite,
                seasonFocusRequester = seasonFocusRequester,
                showBackButton = showBackButton,
                episodesMap = episodesMap,
                selectedSeason = selectedSeason,
                metadata = metadata,
                seriesInfo = info,
                playbackProgress = playbackProgress,
                settings = settings,
                recommendations = recommendations,
                isLoading = isLoading
            )
        }

        // The URL comes from the version chosen in the quality picker if there is one, otherwise
        // from the default episode. The resume and restart callbacks both clear the prompt state
        // and call startSeriesPlayback with the season's episodes before onPlayEpisode. Restart
        // first resets the stored progress for that URL, and dismiss only clears the state.
        val prompt = resumePrompt.value
        if (prompt != null) {
            val promptEpisode = prompt.first
            val promptTitle = prompt.second
            val promptProgress = prompt.third
            val promptVersion = resumeVersion.value
            val promptUrl = promptVersion?.second
                ?: repository.buildEpisodeUrl(promptEpisode.id, promptEpisode.containerExtension)
            ResumeDialog(
                promptTitle,
                promptProgress.first,
                promptProgress.second,
                {
                    resumePrompt.value = null
                    resumeVersion.value = null
                    repository.startSeriesPlayback(promptVersion?.first ?: item, promptEpisode, seasonEpisodes)
                    onPlayEpisode(promptUrl, promptTitle)
                },
                {
                    resumePrompt.value = null
                    resumeVersion.value = null
                    repository.resetPlaybackProgress(promptUrl)
                    repository.startSeriesPlayback(promptVersion?.first ?: item, promptEpisode, seasonEpisodes)
                    onPlayEpisode(promptUrl, promptTitle)
                },
                {
                    resumePrompt.value = null
                    resumeVersion.value = null
                }
            )
        }

        // Shown only when other versions exist. Each option carries a flag that is true for the
        // version whose id matches the item on screen.
        if (showQualityPicker.value && versions.value.isNotEmpty()) {
            val pickerTitle = AppLanguage.pick(
                "Choisir la qualit\u00e9 de lecture",
                "Select Playback Quality",
                "Elegir calidad de reproducci\u00f3n",
                "Wiedergabequalit\u00e4t w\u00e4hlen",
                "Scegli qualit\u00e0 di riproduzione",
                "\u0627\u062e\u062a\u0631 \u062c\u0648\u062f\u0629 \u0627\u0644\u062a\u0634\u063a\u064a\u0644"
            )
            val pickerSubtitle = item.name + " \u2022 " + playButtonText
            val options = versions.value.map { version ->
                QualityOption(
                    version.id,
                    version.name,
                    PlaylistRepository.qualityLabel(version.name),
                    version.id == item.id
                )
            }
            QualityPickerDialog(
                pickerTitle,
                pickerSubtitle,
                options,
                { option ->
                    showQualityPicker.value = false
                    // Picking an option always closes the picker. Nothing plays when there is no
                    // episode. An unknown id falls back to the current item. If the episode can be
                    // resumed, playback goes through the resume prompt with the chosen version
                    // attached; otherwise it starts directly.
                    val episode = nextEpisode
                    if (episode != null) {
                        val version = versions.value.firstOrNull { it.id == option.id } ?: item
                        scope.launch {
                            val url = repository.buildVersionEpisodeUrl(version, episode)
                            if (canResume && savedProgress != null) {
                                resumeVersion.value = version to url
                                resumePrompt.value = Triple(episode, cleanTitle, savedProgress)
                            } else {
                                repository.startSeriesPlayback(version, episode, seasonEpisodes)
                                onPlayEpisode(url, cleanTitle)
                            }
                        }
                    }
                },
                { showQualityPicker.value = false }
            )
        }

        if (showInfoDialog.value) {
            // This handler is composed only while the dialog is open. Being composed after the
            // screen-level BackHandler, it takes priority, so Back closes the dialog instead of
            // leaving the screen.
            BackHandler { showInfoDialog.value = false }
            Dialog(onDismissRequest = { showInfoDialog.value = false }) {
                SeriesInfoDialogContent(cleanTitle, year, description) { showInfoDialog.value = false }
            }
        }
    }
}
