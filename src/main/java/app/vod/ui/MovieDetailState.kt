/*
 * Renders one movie's detail block. Construction captures every value, callback and shared
 * MutableState the block reads or writes, and invoke draws the block inside a lazy list item. Data
 * flows one way from the constructor parameters into the layout. User actions flow back out in two
 * ways: by writing the passed MutableState objects (selectedIndexState, favoriteState,
 * watchedState, downloadUrlState, messageState, removeState), or by calling onItemClick and
 * AppRepository methods, mostly inside coroutines launched on navigator. Download status comes
 * from VodDownloadManager's downloads flow, and the block calls init on the manager from a
 * LaunchedEffect. Focus moves between the synopsis box and the action buttons only through the
 * FocusRequesters the caller passes in.
 */
package app.vod.ui

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.HighQuality
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Theaters
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvato.streamtv.data.model.VodDetailsResponse
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.playlist.AppRepository
import app.download.VodDownloadManager
import app.download.DownloadStatus
import app.i18n.LanguageSupport
import app.settings.SettingsRepository
import app.tags.TagChips
import app.tags.movieTags
import app.ui.components.InfoChip
import app.ui.theme.AccentColor
import app.ui.theme.AppTextColor
import app.ui.theme.DialogBackground
import app.widgets.DownloadButton

/**
 * Lazy list item showing a movie's title, info chips, synopsis, cast and action buttons.
 */
class MovieDetailState(
    val isWide: Boolean,
    val title: String,
    val movie: VodMovie,
    val focusRequester: FocusRequester,
    val viewModel: AppRepository,
    val detailsState: MutableState<VodDetailsResponse?>,
    val context: Context,
    val rating: String,
    val year: String,
    val genreLine: String,
    val duration: String,
    val isWatched: Boolean,
    val qualities: MutableState<List<VodMovie>>,
    val firstFocusRequester: FocusRequester,
    val selectedIndexState: MutableState<Boolean>,
    val castingTitle: String,
    val castMembers: String,
    val director: String,
    val playLabel: String,
    val isSelected: Boolean,
    val focusedScale: Float,
    val onItemClick: (VodMovie, String) -> Unit,
    val favoriteState: MutableState<Boolean>,
    val watchedState: MutableState<Boolean>,
    val trailerFocusRequester: FocusRequester,
    val sourceId: String,
    val downloadUrlState: MutableState<String?>,
    val messageState: MutableState<String?>,
    val navigator: CoroutineScope,
    val isInMyList: Boolean,
    val myListFocusRequester: FocusRequester,
    val canRemove: Boolean,
    val removeState: MutableState<Boolean>,
) {

    /**
     * Operator form lets the caller draw the item by calling the holder like a function. Lays out,
     * top to bottom: title, info chips, tags, synopsis box, cast line, action buttons and an
     * optional message. A 28dp spacer follows outside the column. Every interaction result leaves
     * through the captured MutableStates, onItemClick or repository calls; nothing is returned.
     */
    @Composable operator fun invoke(scope: LazyItemScope) {
        // Wide layouts take the full width; otherwise the column takes 96% of it, e.g. 384dp of a
        // 400dp-wide slot.
        Column(
            modifier = if (isWide) Modifier.fillMaxWidth(1f) else Modifier.fillMaxWidth(0.96f),
        ) {
            // Wide layouts indent the title by 46dp and use the smaller 24sp/28sp type; otherwise
            // 30sp/36sp. Titles longer than two lines end in an ellipsis.
            Text(
                text = title,
                modifier = if (isWide) Modifier.padding(start = 46.dp) else Modifier,
                color = AppTextColor,
                fontSize = if (isWide) 24.sp else 30.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = if (isWide) 28.sp else 36.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Spacer(Modifier.height(8.dp))
            // The category name is looked up once per categoryId, so recompositions caused by
            // other state do not repeat the repository call.
            val categoryName = remember(movie.categoryId) { viewModel.getCategoryName(movie.categoryId) }
            // Read outside remember so the loaded details' plot can act as a key below; when
            // details arrive with a plot, the tags are rebuilt.
            val detailsPlot = detailsState.value?.info?.plot
            // Keys are the movie name, category, details plot and list plot. The details genre is
            // read inside the block but only refreshes when one of these keys changes.
            val tags = remember(movie.name, categoryName, detailsPlot, movie.plot) {
                // The plot argument prefers the loaded details' plot and falls back to the list
                // item's plot when the details or their plot are null.
                movieTags(
                    movie.name,
                    categoryName,
                    detailsState.value?.info?.plot ?: movie.plot,
                    detailsState.value?.info?.genre,
                )
            }
            // TV-like device: television UI mode, leanback feature, or no touchscreen
            val isTv = remember {
                // The as? cast yields null if the service is not a UiModeManager, and that case
                // counts as not-television.
                val manager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
                val isTelevision = manager != null && manager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
                val hasLeanback = context.packageManager.hasSystemFeature("android.software.leanback")
                val hasTouchscreen = context.packageManager.hasSystemFeature("android.hardware.touchscreen")
                // Any one signal is enough, so a device reporting no touchscreen feature is
                // treated as TV even outside television mode. The remember has no keys, so the
                // result is kept for as long as this item stays in composition.
                isTelevision || hasLeanback || !hasTouchscreen
            }
            // On TV-like devices the tag chips sit at the end of this row; elsewhere they get
            // their own row below, so a touch screen keeps the info chips on one line.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Rating is shown out of ten, e.g. a rating of "7.4" reads "7.4 / 10".
                InfoChip(Icons.Filled.Star, Color(0xFFF5A623), "$rating / 10", Color(0xFFF5A623))
                InfoChip(Icons.Filled.DateRange, Color(0xCCFFFFFF), year, Color.White)
                // Genre and duration share one chip, separated by a bullet with two spaces on each
                // side.
                InfoChip(Icons.Filled.Movie, Color(0xCCFFFFFF), "$genreLine  \u2022  $duration", Color.White)
                // The quality chip appears only when qualities holds two or more entries. It shows
                // the name after stripQualityTag plus the count, e.g. three entries give "(3
                // qualities)" in English after the stripped name.
                if (qualities.value.size > 1) {
                    InfoChip(
                        Icons.Filled.HighQuality,
                        Color(0xFF29B6F6),
                        "${viewModel.stripQualityTag(movie.name)} (${qualities.value.size} ${LanguageSupport.localize("qualit\u00e9s", "qualities", "calidades", "Qualit\u00e4ten", "qualit\u00e0", "\u062c\u0648\u062f\u0627\u062a")})",
                        Color(0xFF29B6F6),
                    )
                }
                // The watched chip depends only on the isWatched parameter, not on watchedState.
                if (isWatched) InfoChip(Icons.Filled.CheckCircle, Color(0xFF34C759), "VU \u2713", Color(0xFF34C759))
                if (isTv && tags.isNotEmpty()) {
                    TagChips(tags)
                }
            }
            // Non-TV path: the same tags go on their own row, with a 6dp gap above.
            if (!isTv && tags.isNotEmpty()) {
                Spacer(Modifier.height(6.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TagChips(tags)
                }
            }
            Spacer(Modifier.height(8.dp))
            // The clickable below reports its focus interactions into this source, so isFocused
            // drives the box background, the border and the prompt colour.
            val interactionSource = remember { MutableInteractionSource() }
            val isFocused by interactionSource.collectIsFocusedAsState()
            // The synopsis box is the target of focusRequester, and the row of buttons below sends
            // Up back to it. Down goes to the play button through firstFocusRequester.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .focusProperties { down = firstFocusRequester }
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (isFocused) Color(0x33FFFFFF) else Color.Transparent)
                    .border(
                        if (isFocused) 1.5.dp else 0.dp,
                        if (isFocused) AccentColor else Color.Transparent,
                        RoundedCornerShape(8.dp),
                    )
                    .onKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        // Key-up events return false, so other handlers still see them. Center and
                        // Enter set selectedIndexState, the same effect as a tap.
                        when (event.key) {
                            Key.DirectionCenter, Key.Enter -> {
                                selectedIndexState.value = true
                                true
                            }
                            // Down is handled explicitly as well as through focusProperties, and
                            // consuming the event stops any default movement from running after
                            // it.
                            Key.DirectionDown -> {
                                firstFocusRequester.requestFocus()
                                true
                            }
                            else -> false
                        }
                    }
                    .clickable(interactionSource = interactionSource, indication = null) {
                        // Touch and click path sets the same flag as Center/Enter. indication =
                        // null leaves the focus background and border as the only visual feedback.
                        selectedIndexState.value = true
                    }
                    .padding(horizontal = 6.dp, vertical = 4.dp),
            ) {
                // castingTitle is capped at three lines and followed by the localized prompt
                // label.
                Column {
                    Text(
                        text = castingTitle,
                        color = Color(0xEEFFFFFF),
                        fontSize = 13.sp,
                        lineHeight = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                    Spacer(Modifier.height(3.dp))
                    // The prompt turns white while the box is focused and uses the accent colour
                    // otherwise.
                    Text(
                        text = LanguageSupport.localize(
                            "\u25be Lire le synopsis complet",
                            "\u25be Read full synopsis",
                            "\u25be Leer sinopsis completa",
                            "\u25be Vollst\u00e4ndige Zusammenfassung",
                            "\u25be Leggi la sinossi completa",
                            "\u25be \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0645\u0644\u062e\u0635 \u0627\u0644\u0643\u0627\u0645\u0644",
                        ),
                        color = if (isFocused) Color.White else AccentColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The cast text takes the remaining width through weight, so the director part
                // keeps its natural width at the end and the cast line is the one that ellipsizes.
                Icon(Icons.Filled.Person, "Casting", Modifier.size(16.dp), tint = Color(0xBBFFFFFF))
                Spacer(Modifier.width(6.dp))
                Text(
                    text = castMembers,
                    modifier = Modifier.weight(1f),
                    color = Color(0xDDFFFFFF),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The director icon and text are left out when director is empty or whitespace
                // only.
                if (!director.isBlank()) {
                    Spacer(Modifier.width(14.dp))
                    Icon(Icons.Filled.Movie, "R\u00e9alisateur", Modifier.size(15.dp), tint = Color(0xBBFFFFFF))
                    Spacer(Modifier.width(6.dp))
                    Text(
                        text = director,
                        color = Color(0xDDFFFFFF),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            Spacer(Modifier.height(14.dp))
            // Same four-way test as isTv, kept once per entry into composition. Here it picks the
            // button layout and the download click behaviour.
            val isTvLayout = remember {
                val manager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
                val isTelevision = manager != null && manager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
                val hasLeanback = context.packageManager.hasSystemFeature("android.software.leanback")
                val hasTouchscreen = context.packageManager.hasSystemFeature("android.hardware.touchscreen")
                isTelevision || hasLeanback || !hasTouchscreen
            }
            // Reading LocalConfiguration makes this recompose on rotation or a width change, which
            // switches between the stacked and row layouts.
            val configuration = LocalConfiguration.current
            // Phones in portrait or narrow screens stack the buttons; otherwise one focusable row
            if (!isTvLayout && (configuration.orientation == Configuration.ORIENTATION_PORTRAIT || configuration.screenWidthDp < 600)) {
                // Stacked layout. For example, any portrait phone stacks; a 500dp-wide landscape
                // screen stacks because 500 < 600; a 700dp landscape screen gets the row. A
                // TV-like device always gets the row.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // progress carries focusedScale only while isSelected, and is 0 otherwise. The
                    // button spans the full width in this layout.
                    PlayButton(
                        label = playLabel,
                        progress = if (isSelected) focusedScale else 0f,
                        modifier = Modifier.focusRequester(firstFocusRequester),
                        fullWidth = true,
                        onClick = {
                            if (qualities.value.size > 1) {
                                // With more than one entry in qualities, a click only sets
                                // favoriteState; onItemClick is not called on this path.
                                favoriteState.value = true
                            } else {
                                // Single-quality path: watchedState is set before the movie and
                                // genreLine go to onItemClick.
                                watchedState.value = true
                                onItemClick(movie, genreLine)
                            }
                        },
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        DetailActionButton(
                            icon = Icons.Filled.Theaters,
                            label = LanguageSupport.localize("Bande-annonce", "Trailer", "Tr\u00e1iler", "Trailer", "Trailer", "\u0625\u0639\u0644\u0627\u0646"),
                            onClick = {
                                messageState.value = null
                                navigator.launch {
                                    // The message is cleared synchronously, before the coroutine
                                    // starts. The lookup result is then assigned to
                                    // downloadUrlState from inside navigator's coroutine.
                                    downloadUrlState.value = viewModel.findTrailerUrl(sourceId, movie)
                                }
                            },
                            modifier = Modifier.focusRequester(trailerFocusRequester),
                        )
                        // Toggles by passing the inverse of isInMyList. The icon and label follow
                        // the isInMyList parameter, so they change only when the caller supplies a
                        // new value.
                        DetailActionButton(
                            icon = if (isInMyList) Icons.Filled.Check else Icons.Filled.Add,
                            label = if (isInMyList) {
                                LanguageSupport.localize("Dans Ma Liste", "In My List", "En Mi Lista", "In Meiner Liste", "Nella Mia Lista", "\u0641\u064a \u0642\u0627\u0626\u0645\u062a\u064a")
                            } else {
                                LanguageSupport.localize("Ma Liste", "My List", "Mi Lista", "Meine Liste", "La Mia Lista", "\u0642\u0627\u0626\u0645\u062a\u064a")
                            },
                            onClick = {
                                navigator.launch {
                                    // The message is cleared only after setInMyList returns,
                                    // inside the coroutine.
                                    viewModel.setInMyList(movie, !isInMyList)
                                    messageState.value = null
                                }
                            },
                            modifier = Modifier.focusRequester(myListFocusRequester),
                            highlighted = isInMyList,
                        )
                        // The stacked layout shows the download button for a non-blank stream
                        // URL, with the same settings and source-prefix check the row layout applies.
                        if (!movie.streamUrl.isBlank() && !(viewModel.downloadsDisabled.value || movie.id.startsWith("plex_") ||
                                movie.id.startsWith("jf_") || movie.id.startsWith("smb_") || movie.id.startsWith("usb_"))) {
                            // init is launched once per entry into composition of this branch, and
                            // the downloads flow is collected on the next line.
                            LaunchedEffect(Unit) { VodDownloadManager.init(context) }
                            val downloads by VodDownloadManager.downloads.collectAsState()
                            // This layout matches a download by trimmed URL only, so a stored URL
                            // with trailing spaces still matches the movie's stream URL.
                            val downloadItem = remember(downloads, movie.streamUrl) {
                                downloads.firstOrNull { it.url.trim() == movie.streamUrl.trim() }
                            }
                            // 38dp size here. A click starts the download directly, with no
                            // storage dialog, and the delete callback deletes at once, without the
                            // confirmation the row layout uses.
                            DownloadButton(
                                item = downloadItem,
                                size = 38.dp,
                                onClick = {
                                    VodDownloadManager.startDownload(context, movie, title)
                                    messageState.value = null
                                },
                                onDelete = { item ->
                                    VodDownloadManager.deleteDownload(context, item.id)
                                    messageState.value = null
                                },
                            )
                        }
                        // Only shown when canRemove is true.
                        if (canRemove) {
                            DetailActionButton(
                                icon = Icons.Filled.Delete,
                                label = LanguageSupport.localize("Retirer", "Remove", "Quitar", "Entfernen", "Rimuovi", "\u0625\u0632\u0627\u0644\u0629"),
                                onClick = {
                                    navigator.launch {
                                        // removeState and the message change only after
                                        // removeFromContinueWatching returns.
                                        viewModel.removeFromContinueWatching(movie)
                                        removeState.value = true
                                        messageState.value = null
                                    }
                                },
                                highlighted = true,
                            )
                        }
                    }
                }
            } else {
                // Row layout. An Up key-down that reaches the row returns focus to the synopsis
                // box, and each child also sets up = focusRequester for the default focus search.
                Row(
                    modifier = Modifier.onKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                            focusRequester.requestFocus()
                            true
                        } else {
                            false
                        }
                    },
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Same click rules as the stacked play button. Here Up is pinned to the
                    // synopsis box, and the button keeps its natural width.
                    PlayButton(
                        label = playLabel,
                        progress = if (isSelected) focusedScale else 0f,
                        modifier = Modifier
                            .focusRequester(firstFocusRequester)
                            .focusProperties { up = focusRequester },
                        onClick = {
                            if (qualities.value.size > 1) {
                                favoriteState.value = true
                            } else {
                                watchedState.value = true
                                onItemClick(movie, genreLine)
                            }
                        },
                    )
                    DetailActionButton(
                        icon = Icons.Filled.Theaters,
                        label = LanguageSupport.localize("Bande-annonce", "Trailer", "Tr\u00e1iler", "Trailer", "Trailer", "\u0625\u0639\u0644\u0627\u0646"),
                        onClick = {
                            messageState.value = null
                            navigator.launch {
                                downloadUrlState.value = viewModel.findTrailerUrl(sourceId, movie)
                            }
                        },
                        modifier = Modifier
                            .focusRequester(trailerFocusRequester)
                            .focusProperties { up = focusRequester },
                    )
                    // The flow is collected before the LaunchedEffect runs, because effects start
                    // only after composition. The first frame therefore shows whatever list the
                    // flow holds at that point.
                    val downloads by VodDownloadManager.downloads.collectAsState()
                    LaunchedEffect(Unit) { VodDownloadManager.init(context) }
                    // This layout matches by trimmed URL or by title ignoring case, e.g. a
                    // download titled "abc" matches the title "ABC" even when the URLs differ.
                    // title is a key, so a new title re-runs the match.
                    val downloadItem = remember(downloads, movie.streamUrl, title) {
                        downloads.firstOrNull {
                            it.url.trim() == movie.streamUrl.trim() || it.title.equals(title, ignoreCase = true)
                        }
                    }
                    // A null item, or any status other than COMPLETED, counts as not complete.
                    val downloadComplete = downloadItem?.status == DownloadStatus.COMPLETED
                    // Holds the id of the download awaiting delete confirmation; any non-null
                    // value shows the dialog below.
                    val deleteTarget = remember { mutableStateOf<String?>(null) }
                    if (deleteTarget.value != null) {
                        // Confirm deletes the held id, then clears both the target and the
                        // message. Cancel and dismiss only clear the target.
                        AlertDialog(
                            onDismissRequest = { deleteTarget.value = null },
                            confirmButton = {
                                TextButton(onClick = {
                                    deleteTarget.value?.let { VodDownloadManager.deleteDownload(context, it) }
                                    deleteTarget.value = null
                                    messageState.value = null
                                }) {
                                    Text(stringResource(android.R.string.ok))
                                }
                            },
                            dismissButton = {
                                TextButton(onClick = { deleteTarget.value = null }) {
                                    Text(stringResource(android.R.string.cancel))
                                }
                            },
                            title = {
                                Text(
                                    LanguageSupport.localize(
                                        "Supprimer le t\u00e9l\u00e9chargement", "Delete download",
                                        "Eliminar descarga", "Download l\u00f6schen", "Elimina download",
                                        "\u062d\u0630\u0641 \u0627\u0644\u062a\u0646\u0632\u064a\u0644",
                                    ),
                                )
                            },
                            text = { Text(title) },
                            containerColor = DialogBackground,
                        )
                    }
                    // The My List button is hidden once the download has completed, which leaves
                    // the delete button in the row.
                    if (!downloadComplete) {
                        DetailActionButton(
                            icon = if (isInMyList) Icons.Filled.Check else Icons.Filled.Add,
                            label = if (isInMyList) {
                                LanguageSupport.localize("Dans Ma Liste", "In My List", "En Mi Lista", "In Meiner Liste", "Nella Mia Lista", "\u0641\u064a \u0642\u0627\u0626\u0645\u062a\u064a")
                            } else {
                                LanguageSupport.localize("Ma Liste", "My List", "Mi Lista", "Meine Liste", "La Mia Lista", "\u0642\u0627\u0626\u0645\u062a\u064a")
                            },
                            onClick = {
                                navigator.launch {
                                    viewModel.setInMyList(movie, !isInMyList)
                                    messageState.value = null
                                }
                            },
                            modifier = Modifier
                                .focusRequester(myListFocusRequester)
                                .focusProperties { up = focusRequester },
                            highlighted = isInMyList,
                        )
                    }
                    // Downloads are off for local and media-server sources
                    val downloadsHidden = viewModel.downloadsDisabled.value || movie.id.startsWith("plex_") ||
                        movie.id.startsWith("jf_") || movie.id.startsWith("smb_") || movie.id.startsWith("usb_")
                    // The download controls appear only when the stream URL is non-blank and
                    // downloads are not hidden.
                    if (!movie.streamUrl.isBlank() && !downloadsHidden) {
                        // Each entry of this branch into composition starts with the storage
                        // dialog closed.
                        val showStorageDialog = remember { mutableStateOf(false) }
                        if (showStorageDialog.value) {
                            // The settings value is read when the dialog composes. Yes passes it
                            // to startDownload; No calls the overload without settings. Both close
                            // the dialog and clear the message.
                            val settings = SettingsRepository.settings.value
                            AlertDialog(
                                onDismissRequest = { showStorageDialog.value = false },
                                confirmButton = {
                                    TextButton(onClick = {
                                        showStorageDialog.value = false
                                        VodDownloadManager.startDownload(context, movie, title, settings)
                                        messageState.value = null
                                    }) {
                                        Text(stringResource(android.R.string.yes))
                                    }
                                },
                                dismissButton = {
                                    TextButton(onClick = {
                                        showStorageDialog.value = false
                                        VodDownloadManager.startDownload(context, movie, title)
                                        messageState.value = null
                                    }) {
                                        Text(stringResource(android.R.string.no))
                                    }
                                },
                                title = { Text(stringResource(android.R.string.dialog_alert_title)) },
                                text = {
                                    Text(LanguageSupport.localize("T\u00e9l\u00e9charger", "Download", "Descargar", "Herunterladen", "Scarica", "\u062a\u0646\u0632\u064a\u0644"))
                                },
                                containerColor = DialogBackground,
                            )
                        }
                        // A completed download shows a delete button that only opens the
                        // confirmation dialog through deleteTarget.
                        if (downloadComplete && downloadItem != null) {
                            DetailActionButton(
                                icon = Icons.Filled.Delete,
                                label = LanguageSupport.localize(
                                    "Supprimer le t\u00e9l\u00e9chargement", "Delete download",
                                    "Eliminar descarga", "Download l\u00f6schen", "Elimina download",
                                    "\u062d\u0630\u0641 \u0627\u0644\u062a\u0646\u0632\u064a\u0644",
                                ),
                                onClick = { deleteTarget.value = downloadItem.id },
                                modifier = Modifier.focusProperties { up = focusRequester },
                                highlighted = true,
                            )
                        } else {
                            // When no remove button follows, right-key focus movement is cancelled
                            // on this button; with canRemove, only Up is pinned.
                            val buttonModifier = if (!canRemove) {
                                Modifier.focusProperties {
                                    up = focusRequester
                                    right = FocusRequester.Cancel
                                }
                            } else {
                                Modifier.focusProperties { up = focusRequester }
                            }
                            // 44dp size here. On a TV layout a click opens the storage dialog;
                            // otherwise the download starts at once. Deletion from the button goes
                            // through the confirmation dialog.
                            DownloadButton(
                                item = downloadItem,
                                size = 44.dp,
                                onClick = {
                                    if (isTvLayout) {
                                        showStorageDialog.value = true
                                    } else {
                                        VodDownloadManager.startDownload(context, movie, title)
                                        messageState.value = null
                                    }
                                },
                                onDelete = { item -> deleteTarget.value = item.id },
                                modifier = buttonModifier,
                            )
                        }
                    }
                    // The remove button appears only when canRemove is true and no completed
                    // download has replaced the row's buttons.
                    if (canRemove && !downloadComplete) {
                        DetailActionButton(
                            icon = Icons.Filled.Delete,
                            label = LanguageSupport.localize("Retirer", "Remove", "Quitar", "Entfernen", "Rimuovi", "\u0625\u0632\u0627\u0644\u0629"),
                            onClick = {
                                myListFocusRequester.requestFocus()
                                navigator.launch {
                                    // Focus is requested on the My List button synchronously,
                                    // before the coroutine starts. removeState and the message
                                    // change only after removeFromContinueWatching returns.
                                    viewModel.removeFromContinueWatching(movie)
                                    removeState.value = true
                                    messageState.value = null
                                }
                            },
                            modifier = Modifier.focusProperties { up = focusRequester },
                            highlighted = true,
                        )
                    }
                }
            }
            // Shown only for a non-null message. The !! reads the same state value that was just
            // checked in this composition.
            if (messageState.value != null) {
                Spacer(Modifier.height(10.dp))
                Text(
                    text = messageState.value!!,
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
        }
        // Outside the column, so it adds a 28dp gap below the whole item regardless of width.
        Spacer(Modifier.height(28.dp))
    }
}
