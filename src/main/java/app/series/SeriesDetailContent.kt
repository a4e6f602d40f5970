/*
 * Renders the metadata and action area of a series detail screen as one item of a lazy list:
 * title, info chips, meta tags, an expandable synopsis, cast and creator, the action buttons and a
 * status line. Almost all state arrives as MutableState holders owned by the caller, so a toggle,
 * removal or status update made by an action object shows up here on the next recomposition.
 * Device type and screen configuration decide between two layouts: a stacked column for portrait
 * or narrow touch screens, and a single row otherwise. The row layout sets focus properties on
 * each button, so D-pad navigation between the buttons and the synopsis is routed explicitly.
 */
package app.series

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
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
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.HighQuality
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesDetailsResponse
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesItem
import app.actions.StateLambdas
import app.details.DetailActionButton
import app.details.PlayButton
import app.i18n.LanguageSupport
import app.movies.buildMetaTags
import app.playlist.PlaylistRepository
import app.ui.components.MetaChip
import app.ui.effects.ThemeColors
import app.ui.home.MetaTagRow
import kotlinx.coroutines.CoroutineScope

/**
 * Extension on LazyItemScope, so the caller must place it inside a LazyColumn or LazyRow item. The
 * Column carries the whole block, and a 20dp Spacer follows it as a sibling inside the same item.
 * The focus requesters passed in are attached here to the synopsis, play, trailer and My List
 * controls, so the caller can request focus on them only after this item has been composed.
 */
@Composable
internal fun LazyItemScope.SeriesDetailMetadataSupport(
    isCompact: Boolean,
    title: String,
    seriesItem: SeriesItem,
    synopsisFocusRequester: FocusRequester,
    viewModel: PlaylistRepository,
    detailsState: MutableState<SeriesDetailsResponse?>,
    context: Context,
    rating: String,
    releaseInfo: String,
    director: String,
    qualities: MutableState<List<*>>,
    playFocusRequester: FocusRequester,
    synopsisExpanded: MutableState<Boolean>,
    synopsis: String,
    cast: String,
    creator: String,
    removedState: MutableState<Boolean>,
    resumeWatchItems: MutableState<List<ResumeWatchItem>>,
    playLabel: String,
    hasProgress: Boolean,
    progress: Float,
    episode: SeriesEpisode?,
    playbackOptions: Pair<*, *>?,
    episodeList: List<*>,
    onPlayClick: Function2<*, *, *>,
    playbackSource: String?,
    playbackState: MutableState<*>,
    statusMessage: MutableState<String?>,
    scope: CoroutineScope,
    playingEpisodeState: MutableState<*>,
    playerVisibleState: MutableState<*>,
    trailerFocusRequester: FocusRequester,
    onTrailerClick: () -> Unit,
    inList: Boolean,
    myListFocusRequester: FocusRequester
) {
    // On compact screens the content spans the full width; otherwise it spans 96 percent of the
    // available width.
    Column(
        modifier = Modifier.fillMaxWidth(if (isCompact) 1.0f else 0.96f)
    ) {
        // Compact mode indents the title by 46dp and allows two lines of 24sp text. Otherwise the
        // title is 30sp on a single line. Either way, longer titles are cut off with an ellipsis.
        Text(
            text = title,
            modifier = if (isCompact) Modifier.padding(start = 46.dp) else Modifier,
            color = ThemeColors.getLightColor(),
            fontSize = if (isCompact) 24.sp else 30.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = if (isCompact) 28.sp else 36.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isCompact) 2 else 1
        )
        Spacer(Modifier.height(8.dp))
        // The category lookup is remembered per categoryId, so getCategoryName runs again only
        // when the series moves to another category, not on every recomposition.
        val category = remember(seriesItem.categoryId) { viewModel.getCategoryName(seriesItem.categoryId) }
        // The tags prefer the loaded details (info.plot, info.genre) and fall back to the fields
        // of seriesItem. Because detailsState.value?.info?.plot is a key, the tags are rebuilt
        // once the details response arrives and its plot changes from null to a value.
        val meta = remember(seriesItem.name, category, detailsState.value?.info?.plot, seriesItem.plot) {
            buildMetaTags(
                seriesItem.name,
                category,
                detailsState.value?.info?.plot ?: seriesItem.plot,
                detailsState.value?.info?.genre ?: seriesItem.genre
            )
        }
        // TV UI: television mode, leanback support or no touchscreen
        val isTv = remember {
            // The safe cast yields null if the service is missing or of another type. A null
            // manager simply counts as "not in television mode" instead of throwing.
            val uiMode = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            val isTvMode = uiMode != null && uiMode.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
            val hasLeanback = context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
            val hasTouchscreen = context.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
            // Example: a phone with a touchscreen and no leanback feature gives false || false ||
            // false, so false. A device without a touchscreen counts as TV even when its UI mode
            // is normal. The remember block has no keys, so this check runs once for the lifetime
            // of this composition.
            isTvMode || hasLeanback || !hasTouchscreen
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The rating is shown as "<rating> / 10", for example "7.5 / 10". The icon and the
            // text share the same amber color.
            MetaChip(Icons.Filled.Star, Color(0xFFF5A623), "$rating / 10", Color(0xFFF5A623))
            MetaChip(Icons.Filled.DateRange, Color(0xCCFFFFFF), releaseInfo, Color.White)
            MetaChip(Icons.Filled.Person, Color(0xCCFFFFFF), director, Color.White)
            // The quality chip appears only when more than one quality entry exists. With three
            // entries, the text is the quality extracted from the series name, followed by "(3 ",
            // the localized word and ")".
            if (qualities.value.size > 1) {
                val quality = viewModel.extractQuality(seriesItem.name)
                MetaChip(
                    Icons.Filled.HighQuality,
                    Color(0xFF29B6F6),
                    "$quality (${qualities.value.size} " + LanguageSupport.localized(
                        "qualit\u00e9s", "qualities", "calidades", "Qualit\u00e4ten",
                        "qualit\u00e0", "\u062c\u0648\u062f\u0627\u062a"
                    ) + ")",
                    Color(0xFF29B6F6)
                )
            }
            // On TV the meta tags sit inline in the chip row. The branch below gives them their
            // own row on other devices, so the tags never appear twice.
            if (isTv && meta.isNotEmpty()) {
                MetaTagRow(meta, null)
            }
        }
        // Non-TV devices show the tags on a separate row, 6dp below the chips, instead of
        // squeezing them next to the chips.
        if (!isTv && meta.isNotEmpty()) {
            Spacer(Modifier.height(6.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                MetaTagRow(meta, null)
            }
        }
        Spacer(Modifier.height(8.dp))
        // A single interaction source is shared with clickable, so synopsisFocused reflects the
        // focus state of the clickable synopsis box and drives its highlight.
        val synopsisInteraction = remember { MutableInteractionSource() }
        val synopsisFocused by synopsisInteraction.collectIsFocusedAsState()
        // Modifier order matters here. clip comes before background so the focus tint follows the
        // rounded corners. The key handler and the focus properties both receive
        // playFocusRequester, so this box is tied to the play button for navigation. Padding comes
        // last, so the tinted and bordered area extends 6dp by 4dp beyond the text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(synopsisFocusRequester)
                .focusProperties(remember { FocusActionLambda(playFocusRequester, 0) })
                .clip(RoundedCornerShape(8.dp))
                .background(if (synopsisFocused) Color(0x33FFFFFF) else Color.Transparent)
                .border(
                    if (synopsisFocused) 1.5.dp else 0.dp,
                    if (synopsisFocused) ThemeColors.getAccentColor() else Color.Transparent,
                    RoundedCornerShape(8.dp)
                )
                .onPreviewKeyEvent(remember { KeyPressHandler(playFocusRequester, synopsisExpanded, 0) })
                .clickable(
                    interactionSource = synopsisInteraction,
                    indication = null,
                    onClick = remember { StateLambdas(synopsisExpanded, 25) }
                )
                .padding(horizontal = 6.dp, vertical = 4.dp)
        ) {
            Column {
                // The synopsis is capped at three lines. The full text is not shown here;
                // synopsisExpanded is handed to the key handler and the click action instead.
                Text(
                    text = synopsis,
                    color = Color(0xEEFFFFFF),
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
                Spacer(Modifier.height(3.dp))
                // The prompt color inverts with focus: white when the box is focused, which sets
                // it apart from the tinted background, and the accent color otherwise.
                Text(
                    text = LanguageSupport.localized(
                        "\u25be Lire le synopsis complet",
                        "\u25be Read full synopsis",
                        "\u25be Leer sinopsis completa",
                        "\u25be Vollst\u00e4ndige Zusammenfassung",
                        "\u25be Leggi la sinossi completa",
                        "\u25be \u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0645\u0644\u062e\u0635 \u0627\u0644\u0643\u0627\u0645\u0644"
                    ),
                    color = if (synopsisFocused) Color.White else ThemeColors.getAccentColor(),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Filled.People, "Casting", Modifier.size(16.dp), tint = Color(0xBBFFFFFF))
            Spacer(Modifier.width(6.dp))
            // A weight with fill = false lets the cast text shrink and ellipsize to leave room for
            // the creator group, without forcing it to take up space when the text is short.
            Text(
                text = cast,
                modifier = Modifier.weight(1f, fill = false),
                color = Color(0xDDFFFFFF),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The creator icon and name appear only when the creator string contains a
            // non-whitespace character. A string of spaces hides the whole group, including its
            // 14dp gap.
            if (!creator.isBlank()) {
                Spacer(Modifier.width(14.dp))
                Icon(Icons.Filled.Person, "Cr\u00e9ation", Modifier.size(15.dp), tint = Color(0xBBFFFFFF))
                Spacer(Modifier.width(6.dp))
                Text(
                    text = creator,
                    color = Color(0xDDFFFFFF),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        Spacer(Modifier.height(14.dp))
        // This repeats the device check above, with the same rules, and feeds only the button
        // layout choice below. It is also remembered once, so it does not change while this item
        // stays composed.
        val isTvLayout = remember {
            val uiMode = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            val isTvMode = uiMode != null && uiMode.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
            val hasLeanback = context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
            val hasTouchscreen = context.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
            isTvMode || hasLeanback || !hasTouchscreen
        }
        // Reading LocalConfiguration subscribes this composable to configuration changes, so
        // rotating a phone switches between the stacked and row layouts. Example: a non-TV device
        // in landscape at 720dp gets the row; the same device at 540dp gets the stack even in
        // landscape.
        val configuration = LocalConfiguration.current
        // Stacked buttons on portrait or narrow non-TV screens
        val stackedLayout = !isTvLayout &&
                (configuration.orientation == Configuration.ORIENTATION_PORTRAIT || configuration.screenWidthDp < 600)
        // A resume entry exists for this series unless it was removed
        val hasResume = !removedState.value && resumeWatchItems.value.any { item ->
            val matches = item.series?.id == seriesItem.id ||
                    item.title.equals(seriesItem.name, ignoreCase = true) ||
                    item.title.contains(title, ignoreCase = true)
            // An entry matches on series id, on a case-insensitive equal name, or when its title
            // contains this screen's title. It counts only with more than 1 percent progress: an
            // entry at 0.005 is ignored, one at 0.02 counts. Once removedState is true, the whole
            // test is false whatever the list holds.
            matches && item.progress > 0.01f
        }
        // Without progress the play button receives 0 instead of the stale progress value.
        val playProgress = if (hasProgress) progress else 0.0f
        // The trailer label is computed once, before the layout branch, so both layouts use the
        // same text.
        val trailerText = LanguageSupport.localized(
            "Bande-annonce", "Trailer", "Tr\u00e1iler", "Trailer", "Trailer",
            "\u0625\u0639\u0644\u0627\u0646"
        )
        // The My List label follows inList, the same flag that picks the Check or Add icon and the
        // selected state of the button.
        val myListText = if (inList) {
            LanguageSupport.localized(
                "Dans Ma Liste", "In My List", "En Mi Lista", "In Meiner Liste", "Nella Mia Lista",
                "\u0641\u064a \u0642\u0627\u0626\u0645\u062a\u064a"
            )
        } else {
            LanguageSupport.localized(
                "Ma Liste", "My List", "Mi Lista", "Meine Liste", "La Mia Lista",
                "\u0642\u0627\u0626\u0645\u062a\u064a"
            )
        }
        // Both branches build the same set of actions. They differ only in arrangement, in the
        // trailing integer passed to each action object and in the focus properties, which only
        // the row branch sets on most buttons.
        if (stackedLayout) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The play action object is rebuilt whenever any key changes, such as episode,
                // qualities or playLabel. playingEpisodeState and playerVisibleState are passed to
                // the constructor but are not keys. This call site passes 0 as the last argument;
                // the row branch passes 1.
                val playAction = remember(
                    qualities, episode, viewModel, title, hasProgress, playbackOptions, episodeList, seriesItem,
                    playLabel, onPlayClick, detailsState, context, playbackSource, playbackState, statusMessage, scope
                ) {
                    PlaySeriesEpisodeAction(
                        episode, viewModel, title, hasProgress, playbackOptions, episodeList, seriesItem, playLabel,
                        onPlayClick, context, playbackSource, scope, qualities, playingEpisodeState,
                        playerVisibleState, detailsState, playbackState, statusMessage, 0
                    )
                }
                // In this layout the fourth PlayButton argument is true; the row layout passes
                // false.
                PlayButton(playLabel, playProgress, Modifier.focusRequester(playFocusRequester), true, playAction)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    DetailActionButton(
                        icon = Icons.Filled.Movie,
                        text = trailerText,
                        modifier = Modifier.focusRequester(trailerFocusRequester),
                        onClick = onTrailerClick
                    )
                    // The toggle action is remembered with inList as a key, so after a toggle
                    // flips inList a new ToggleMyListAction is built with the updated flag.
                    DetailActionButton(
                        if (inList) Icons.Filled.Check else Icons.Filled.Add,
                        myListText,
                        inList,
                        Modifier.focusRequester(myListFocusRequester),
                        remember(inList, viewModel, seriesItem, statusMessage, scope) {
                            ToggleMyListAction(inList, viewModel, seriesItem, scope, statusMessage, 0)
                        }
                    )
                    // The "More eps" button exists only for ids with the "dl_series_" prefix.
                    // downloadedSeries is looked up by that id and is a remember key, so the
                    // action is rebuilt when that entry changes.
                    if (seriesItem.id.startsWith("dl_series_")) {
                        val downloadedSeries = viewModel.downloadedSeries[seriesItem.id]
                        // Each branch of this if has its own positional remember, so the two
                        // FocusActionLambda instances (1 and 2) persist independently, and
                        // switching hasResume selects the other stored instance instead of
                        // rebuilding it.
                        val moreEpisodesModifier = if (!hasResume) {
                            Modifier.focusProperties(remember { FocusActionLambda(synopsisFocusRequester, 1) })
                        } else {
                            Modifier.focusProperties(remember { FocusActionLambda(synopsisFocusRequester, 2) })
                        }
                        DetailActionButton(
                            Icons.Filled.VideoLibrary,
                            LanguageSupport.localized(
                                "Autres \u00e9p.", "More eps", "M\u00e1s ep.", "Weitere Ep.", "Altri ep.",
                                "\u062d\u0644\u0642\u0627\u062a \u0623\u062e\u0631\u0649"
                            ),
                            true,
                            moreEpisodesModifier,
                            remember(downloadedSeries, viewModel, statusMessage, scope) {
                                FetchSeriesAction(downloadedSeries, viewModel, scope, statusMessage, 0)
                            }
                        )
                    }
                    // Remove is shown only while hasResume holds. Once the action sets
                    // removedState to true, hasResume turns false on recomposition and this button
                    // leaves the layout. The action receives myListFocusRequester, the requester
                    // of the button that stays beside it.
                    if (hasResume) {
                        DetailActionButton(
                            icon = Icons.Filled.Delete,
                            text = LanguageSupport.localized(
                                "Retirer", "Remove", "Quitar", "Entfernen", "Rimuovi",
                                "\u0625\u0632\u0627\u0644\u0629"
                            ),
                            selected = true,
                            onClick = remember(removedState, viewModel, seriesItem, episodeList, statusMessage, scope) {
                                RemoveSeriesAction(
                                    myListFocusRequester, viewModel, seriesItem, episodeList, scope, removedState,
                                    statusMessage, 0
                                )
                            }
                        )
                    }
                }
            }
        } else {
            // In the row layout, the key handler on the Row itself is constructed with
            // synopsisFocusRequester. Row-level preview handlers see key events before the focused
            // child button does.
            Row(
                modifier = Modifier.onPreviewKeyEvent(remember { KeyEventHandler(synopsisFocusRequester, 0) }),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // focusRequester comes before focusProperties, so both act on the same play button
                // focus node. The FocusActionLambda built with synopsisFocusRequester and 3
                // configures where focus goes from this button.
                val playModifier = Modifier
                    .focusRequester(playFocusRequester)
                    .focusProperties(remember { FocusActionLambda(synopsisFocusRequester, 3) })
                val playAction = remember(
                    qualities, episode, viewModel, title, hasProgress, playbackOptions, episodeList, seriesItem,
                    playLabel, onPlayClick, detailsState, context, playbackSource, playbackState, statusMessage, scope
                ) {
                    PlaySeriesEpisodeAction(
                        episode, viewModel, title, hasProgress, playbackOptions, episodeList, seriesItem, playLabel,
                        onPlayClick, context, playbackSource, scope, qualities, playingEpisodeState,
                        playerVisibleState, detailsState, playbackState, statusMessage, 1
                    )
                }
                // The fourth PlayButton argument is false here, unlike true in the stacked layout.
                PlayButton(playLabel, playProgress, playModifier, false, playAction)
                DetailActionButton(
                    icon = Icons.Filled.Movie,
                    text = trailerText,
                    modifier = Modifier
                        .focusRequester(trailerFocusRequester)
                        .focusProperties(remember { FocusActionLambda(synopsisFocusRequester, 4) }),
                    onClick = onTrailerClick
                )
                // My List is the last button in the row exactly when there is no resume entry and
                // the id lacks the "dl_series_" prefix. That case gets FocusActionLambda 5; every
                // other case gets 6.
                val myListFocusBlock = if (!hasResume && !seriesItem.id.startsWith("dl_series_")) {
                    remember { FocusActionLambda(synopsisFocusRequester, 5) }
                } else {
                    remember { FocusActionLambda(synopsisFocusRequester, 6) }
                }
                // The focusRequester and the chosen focusProperties block are chained with then,
                // so both apply to the My List button.
                DetailActionButton(
                    if (inList) Icons.Filled.Check else Icons.Filled.Add,
                    myListText,
                    inList,
                    Modifier.focusRequester(myListFocusRequester).then(Modifier.focusProperties(myListFocusBlock)),
                    remember(inList, viewModel, seriesItem, statusMessage, scope) {
                        ToggleMyListAction(inList, viewModel, seriesItem, scope, statusMessage, 1)
                    }
                )
                if (seriesItem.id.startsWith("dl_series_")) {
                    val downloadedSeries = viewModel.downloadedSeries[seriesItem.id]
                    // "More eps" is the last button in the row when hasResume is false (block 7);
                    // otherwise Remove follows it (block 8).
                    val moreEpisodesModifier = if (!hasResume) {
                        Modifier.focusProperties(remember { FocusActionLambda(synopsisFocusRequester, 7) })
                    } else {
                        Modifier.focusProperties(remember { FocusActionLambda(synopsisFocusRequester, 8) })
                    }
                    DetailActionButton(
                        Icons.Filled.VideoLibrary,
                        LanguageSupport.localized(
                            "Autres \u00e9p.", "More eps", "M\u00e1s ep.", "Weitere Ep.", "Altri ep.",
                            "\u062d\u0644\u0642\u0627\u062a \u0623\u062e\u0631\u0649"
                        ),
                        true,
                        moreEpisodesModifier,
                        remember(downloadedSeries, viewModel, statusMessage, scope) {
                            FetchSeriesAction(downloadedSeries, viewModel, scope, statusMessage, 1)
                        }
                    )
                }
                // When shown, Remove is always the last button in the row, and its focus block (9)
                // is fixed instead of being picked per case.
                if (hasResume) {
                    DetailActionButton(
                        Icons.Filled.Delete,
                        LanguageSupport.localized(
                            "Retirer", "Remove", "Quitar", "Entfernen", "Rimuovi",
                            "\u0625\u0632\u0627\u0644\u0629"
                        ),
                        true,
                        Modifier.focusProperties(remember { FocusActionLambda(synopsisFocusRequester, 9) }),
                        remember(removedState, viewModel, seriesItem, episodeList, statusMessage, scope) {
                            RemoveSeriesAction(
                                myListFocusRequester, viewModel, seriesItem, episodeList, scope, removedState,
                                statusMessage, 1
                            )
                        }
                    )
                }
            }
        }
        // The status line appears below the buttons whenever an action or the caller stores a
        // message, and disappears when the state is set back to null. It is read from the same
        // MutableState that every action object receives.
        if (statusMessage.value != null) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = statusMessage.value!!,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
    // This spacer sits outside the Column, so it adds 20dp below the block inside the lazy item
    // rather than inside the content width.
    Spacer(Modifier.height(20.dp))
}
