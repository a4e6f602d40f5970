/*
 * Renders the live-TV browser as one row of up to three panes. The first is an optional category
 * column with EPG, view-mode and keep-categories buttons. The second is the channel list or grid
 * for the selected category. The third is a preview pane with the embedded player, the current and
 * next programs, a storage line, and favorite and record buttons. The caller owns every piece of
 * shared state (MutableState holders, FocusRequesters, LazyListStates and the player); this code
 * reads that state and hands it to key handlers, click actions and list-content builders, which
 * move focus between panes through the same requesters. The programs shown come from epgByChannel,
 * or from EpgCache by channel name, and are checked against the current time in seconds.
 */
package app.player

import actions.ViewModeToggleAction
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import app.dvr.DvrManager
import app.dvr.DvrRecording
import app.i18n.LanguageSupport
import app.nas.smb.SmbNasManager
import app.ui.effects.ThemeColors
import app.ui.effects.ThemeSettings
import app.ui.effects.appTypography
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import components.FocusJumpKeyHandler
import components.KeepCategoriesToggleAction
import components.OpenEpgGridAction
import components.PreviewKeyHandler
import components.RadioArtwork
import components.ToggleStateAction
import epg.EpgCache
import kotlinx.coroutines.CoroutineScope
import tvfocus.tvClickable
import tvfocus.tvFocusGlow
import viewmodel.MainViewModel
import java.util.Locale

/**
 * Composes the whole browsing screen from caller-owned state. viewMode is compared against the
 * strings "LIST" and "GRID". keepCategories and showCategories together decide whether the
 * category column is shown and how wide the channel column is. Most other parameters are passed
 * straight on to key handlers, actions and the LazyColumn content builders, which do the updates.
 * The only state created here is remembered interaction sources, the two button focus requesters
 * and recordStartState, so those reset whenever this composable leaves and re-enters composition.
 */
@Composable
private fun ChannelQuickList(
    viewMode: String,
    keepCategories: Boolean,
    favoriteChannels: List<MediaItem>,
    showCategories: MutableState<Boolean>,
    categoryFocus: FocusRequester,
    viewModel: MainViewModel,
    context: Context,
    kidsFilter: Boolean,
    scope: CoroutineScope,
    channelListFocus: FocusRequester,
    categoryListState: LazyListState,
    liveGroups: List<*>,
    categories: List<Category>,
    focusedCategoryId: MutableState<String?>,
    selectedCategoryId: MutableState<String>,
    categoryChannels: MutableState<List<MediaItem>>,
    visibleChannels: List<MediaItem>,
    player: ExoPlayer,
    channelListState: LazyListState,
    menuFocus: FocusRequester,
    returnFocus: FocusRequester,
    pendingChannelFocus: MutableState<Boolean>,
    selectedChannel: MutableState<MediaItem?>,
    epgByChannel: MutableState<Map<String, List<ChannelEpgProgram>>>,
    onEnterFullscreen: () -> Unit,
    onPlayChannel: (MediaItem?, ChannelEpgProgram?) -> Unit,
    lastChannelId: MutableState<String?>,
    previewFocus: FocusRequester,
    focusedChannelIndex: MutableState<Int>,
    hidePlayer: MutableState<Boolean>,
    isMuted: MutableState<Boolean>,
    recordingSeconds: MutableState<Long>,
    activeRecording: MutableState<DvrRecording?>
) {
    // Panes are laid out left to right. The category column is a fixed 255dp. The channel column
    // is either weight 1.35 or a fixed 340dp. The preview column takes weight 1. In grid mode with
    // categories hidden, the width left over after fixed panes is split 1.35 to 1 between the
    // channel grid and the preview.
    Row(
        modifier = Modifier.fillMaxSize().background(ThemeColors.background),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The category column is always shown in list mode. In grid mode it appears only when
        // categories are pinned or showCategories has been switched on, so hiding it gives the
        // grid room for three columns.
        if (viewMode == "LIST" || keepCategories || showCategories.value) {
            Column(
                modifier = Modifier.width(255.dp).fillMaxHeight().background(Color(0x28141722))
                    .padding(start = 24.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The interaction source is remembered so its focus state survives recomposition.
                // epgFocused then drives the white fill, black text, glow and accent border of
                // this button.
                val epgInteraction = remember { MutableInteractionSource() }
                val epgFocused by epgInteraction.collectIsFocusedAsState()
                Box(
                    modifier = Modifier.fillMaxWidth().height(34.dp)
                        .tvFocusGlow(epgFocused, 1.03f, 8.dp)
                        .clip(ThemeColors.rounded(8.dp))
                        .background(if (epgFocused) Color.White else Color(0x3300E5FF))
                        .border(
                            1.dp,
                            ThemeColors.focusBorder(if (epgFocused) ThemeColors.accent else Color(0x6600E5FF), epgFocused),
                            ThemeColors.rounded(8.dp)
                        )
                        .onKeyEvent(FocusJumpKeyHandler(categoryFocus, menuFocus, 1))
                        .tvClickable(epgInteraction, null, OpenEpgGridAction(viewModel, context)),
                    contentAlignment = Alignment.Center
                ) {
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        // Every LanguageSupport.pick call in this file passes six variants in the
                        // same order: French, English, Spanish, German, Italian, and then the
                        // sixth.
                        Icon(
                            imageVector = Icons.Filled.DateRange,
                            contentDescription = LanguageSupport.pick(
                                "Grille EPG", "EPG Grid", "Gu\u00eda EPG", "EPG-Raster", "Griglia EPG",
                                "\u0634\u0628\u0643\u0629 \u0627\u0644\u0628\u0631\u0627\u0645\u062c"
                            ),
                            modifier = Modifier.size(14.dp),
                            tint = if (epgFocused) Color.Black else ThemeColors.accent
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = LanguageSupport.pick(
                                "Grille EPG / Guide TV", "EPG Grid / TV Guide", "Gu\u00eda EPG / Gu\u00eda TV",
                                "EPG-Raster / TV-Guide", "Griglia EPG / Guida TV",
                                "\u0634\u0628\u0643\u0629 \u0627\u0644\u0628\u0631\u0627\u0645\u062c / \u062f\u0644\u064a\u0644 \u0627\u0644\u062a\u0644\u0641\u0632\u064a\u0648\u0646"
                            ),
                            color = if (epgFocused) Color.Black else Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                Spacer(Modifier.height(6.dp))

                // Both requesters are created outside the kidsFilter branch because each button's
                // key handler names the other: the mode handler gets keepButtonFocus and the keep
                // handler gets modeButtonFocus. The category list content also receives
                // keepButtonFocus.
                val modeButtonFocus = remember { FocusRequester() }
                val keepButtonFocus = remember { FocusRequester() }
                // With the kids filter on, neither the mode button nor the keep button is
                // composed, so only the EPG button sits above the category list.
                if (!kidsFilter) {
                    val modeInteraction = remember { MutableInteractionSource() }
                    val modeFocused = modeInteraction.collectIsFocusedAsState()
                    Box(
                        modifier = Modifier.fillMaxWidth().height(32.dp).focusRequester(modeButtonFocus)
                            .tvFocusGlow(modeFocused.value, 1.03f, 8.dp)
                            .clip(ThemeColors.rounded(8.dp))
                            .background(if (modeFocused.value) Color.White else Color(0x28FFFFFF))
                            .border(
                                1.dp,
                                if (modeFocused.value) ThemeColors.accent else ThemeColors.border,
                                ThemeColors.rounded(8.dp)
                            )
                            .onKeyEvent(
                                ModeToggleKeyHandler(
                                    viewMode, keepCategories, scope, keepButtonFocus, showCategories,
                                    channelListFocus, returnFocus
                                )
                            )
                            .tvClickable(modeInteraction, null, ViewModeToggleAction(viewMode, viewModel, 24)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The label switches only on "GRID". Any other viewMode value shows the
                        // list-mode label.
                        Text(
                            text = if (viewMode == "GRID") "\ud83d\udcfa Mode : Grille \u21c4 Liste"
                            else "\ud83d\udccb Mode : Liste \u21c4 Grille",
                            color = if (modeFocused.value) Color.Black else Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(Modifier.height(6.dp))

                    val keepInteraction = remember { MutableInteractionSource() }
                    val keepFocused = keepInteraction.collectIsFocusedAsState()
                    // The background has three states. It is white when focused, an accent tint
                    // when categories are pinned, and faint white otherwise. The border is accent
                    // whenever the button is focused or the flag is on.
                    Box(
                        modifier = Modifier.fillMaxWidth().height(30.dp).focusRequester(keepButtonFocus)
                            .tvFocusGlow(keepFocused.value, 1.03f, 8.dp)
                            .clip(ThemeColors.rounded(8.dp))
                            .background(
                                if (keepFocused.value) Color.White
                                else if (keepCategories) ThemeColors.accent.copy(alpha = 0.22f)
                                else Color(0x22FFFFFF)
                            )
                            .border(
                                1.dp,
                                if (!keepFocused.value && !keepCategories) ThemeColors.border else ThemeColors.accent,
                                ThemeColors.rounded(8.dp)
                            )
                            .onKeyEvent(
                                KeepCategoriesKeyHandler(
                                    scope, viewMode, keepCategories, modeButtonFocus, categoryListState,
                                    categoryFocus, menuFocus, showCategories, channelListFocus, returnFocus
                                )
                            )
                            .tvClickable(keepInteraction, null, KeepCategoriesToggleAction(viewModel, keepCategories)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = if (keepCategories) "\ud83d\udccc Cat\u00e9gories maintenues : OUI"
                            else "\ud83d\udccc Maintenir cat\u00e9gories : NON",
                            color = if (keepFocused.value) Color.Black else Color.White,
                            fontSize = 10.5.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))

                // The group count is liveGroups.size. liveGroups is an untyped list and is used
                // only for this number.
                Text(
                    text = LanguageSupport.pick(
                        "Direct \u2022 ${liveGroups.size} groupes",
                        "Live \u2022 ${liveGroups.size} groups",
                        "En vivo \u2022 ${liveGroups.size} grupos",
                        "Live \u2022 ${liveGroups.size} Gruppen",
                        "Live \u2022 ${liveGroups.size} gruppi",
                        "\u0645\u0628\u0627\u0634\u0631 \u2022 ${liveGroups.size} \u0645\u062c\u0645\u0648\u0639\u0627\u062a"
                    ),
                    modifier = Modifier.padding(start = 4.dp, bottom = 10.dp),
                    color = Color(0x88FFFFFF),
                    fontSize = 11.sp
                )

                // Start at the selected category when it is on screen, otherwise at the first visible row
                val selectedIndex = categories.indexOfFirst { it.id == selectedCategoryId.value }
                // These are the LazyColumn item indices currently laid out. The list is empty
                // before the first layout pass.
                val visibleIndices = categoryListState.layoutInfo.visibleItemsInfo.map { it.index }
                // The selected category is kept as the starting row if it exists and is on screen,
                // or if nothing has been laid out yet. Example: selected index 12 with visible
                // rows 0..8 gives initialIndex = firstVisibleItemIndex = 0. The same happens when
                // the selected id matches no category (index -1). With no layout yet, 12 is kept.
                val initialIndex =
                    if (selectedIndex >= 0 && (visibleIndices.isEmpty() || visibleIndices.contains(selectedIndex))) {
                        selectedIndex
                    } else {
                        categoryListState.firstVisibleItemIndex.coerceAtLeast(0)
                    }

                // The rows come from CategoryListContent. It receives initialIndex and every state
                // holder and focus requester it may read or update, including selectedCategoryId,
                // categoryChannels, focusedCategoryId, the channel list state and the player.
                LazyColumn(
                    state = categoryListState,
                    contentPadding = PaddingValues(start = 6.dp, end = 4.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    content = CategoryListContent(
                        categories, initialIndex, categoryFocus, menuFocus, channelListFocus, returnFocus,
                        kidsFilter, visibleChannels, viewMode, keepCategories, showCategories, scope, player,
                        viewModel, context, selectedCategoryId, channelListState, focusedCategoryId,
                        categoryChannels, keepButtonFocus, pendingChannelFocus, selectedChannel
                    )
                )
            }
        }

        // This condition matches the one that chooses three grid columns below. When the category
        // column is hidden in grid mode, the channel pane grows by weight and gets a wider 26dp
        // start inset. In every other case it is a fixed 340dp with a 14dp inset.
        Column(
            modifier = (if (viewMode == "GRID" && !keepCategories && !showCategories.value) Modifier.weight(1.35f)
            else Modifier.width(340.dp))
                .fillMaxHeight()
                .padding(
                    start = if (viewMode == "GRID" && !keepCategories && !showCategories.value) 26.dp else 14.dp,
                    top = 12.dp,
                    end = 14.dp,
                    bottom = 12.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is the selected category's name. When selectedCategoryId matches no entry
            // in categories, a localized live-TV label is used instead.
            val category = categories.firstOrNull { it.id == selectedCategoryId.value }
            val title = category?.name ?: LanguageSupport.pick(
                "En Direct", "Live TV", "En Vivo", "Live-TV", "In Diretta",
                "\u0628\u062b \u0645\u0628\u0627\u0634\u0631"
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = ThemeColors.titleText,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = appTypography().title
                )
                Spacer(Modifier.width(8.dp))
                // The counter shows the size of categoryChannels, not visibleChannels. Under the
                // kids filter the number can therefore be larger than the rows actually shown.
                Text(
                    text = categoryChannels.value.size.toString(),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = appTypography().counter
                )
            }
            Spacer(Modifier.height(10.dp))

            // The empty-state message appears only for the "__FAVORITES__" selection or under the
            // kids filter. Any other empty category falls to the else branch and renders an empty
            // list with no message.
            if (visibleChannels.isEmpty() && (selectedCategoryId.value == "__FAVORITES__" || kidsFilter)) {
                Box(
                    modifier = Modifier.fillMaxSize().padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The favorites hint uses the six-way pick. The kids-filter message uses
                    // pickFrEn and has only French and English variants.
                    Text(
                        text = if (selectedCategoryId.value == "__FAVORITES__") {
                            LanguageSupport.pick(
                                "Aucune cha\u00eene favorite pour l'instant.\nUtilisez le bouton \u00ab \u2606 Favori \u00bb \u00e0 droite sous l'aper\u00e7u vid\u00e9o pour en ajouter.",
                                "No favorite channels yet.\nUse the \"\u2606 Favorite\" button on the right below the video preview to add some.",
                                "A\u00fan no hay canales favoritos.\nUsa el bot\u00f3n \u00ab\u2606 Favorito\u00bb a la derecha debajo de la vista previa para a\u00f1adir.",
                                "Noch keine Lieblingssender.\nNutzen Sie die Schaltfl\u00e4che \u201e\u2606 Favorit\u201c rechts unter der Videovorschau.",
                                "Nessun canale preferito al momento.\nUsa il pulsante \u00ab\u2606 Preferito\u00bb a destra sotto l'anteprima video.",
                                "\u0644\u0627 \u062a\u0648\u062c\u062f \u0642\u0646\u0648\u0627\u062a \u0645\u0641\u0636\u0644\u0629 \u062d\u062a\u0649 \u0627\u0644\u0622\u0646.\n\u0627\u0633\u062a\u062e\u062f\u0645 \u0632\u0631 \u00ab\u2606 \u0645\u0641\u0636\u0644\u0629\u00bb \u0639\u0644\u0649 \u0627\u0644\u064a\u0645\u064a\u0646 \u0623\u0633\u0641\u0644 \u0627\u0644\u0645\u0639\u0627\u064a\u0646\u0629 \u0644\u0644\u0625\u0636\u0627\u0641\u0629."
                            )
                        } else {
                            LanguageSupport.pickFrEn(
                                "Aucune cha\u00eene autoris\u00e9e par le filtre PEGI Enfant en ce moment dans cette cat\u00e9gorie.\nChoisissez une autre cat\u00e9gorie \u00e0 gauche.",
                                "No channel allowed by Kids PEGI filter right now in this category.\nPick another category on the left."
                            )
                        },
                        color = ThemeColors.secondaryText,
                        fontSize = 13.sp
                    )
                }
            } else {
                // The target channel is the selected channel. If none is selected, it is the last
                // played channel id. If both are null, the target is index 0.
                val currentId = selectedChannel.value?.id ?: lastChannelId.value
                // indexOfFirst returns -1 when the current channel is not in visibleChannels, for
                // example after switching category. The checks below catch that case.
                var targetIndex = if (currentId != null) {
                    visibleChannels.indexOfFirst { it.id == currentId }
                } else {
                    0
                }
                // Item indices differ by mode. In grid mode each LazyColumn item is a whole row of
                // channels. In list mode each item is one channel. The checks below compare
                // against the right kind of index.
                val visibleRows = channelListState.layoutInfo.visibleItemsInfo.map { it.index }
                // Grid columns: three when the category column is hidden, two otherwise
                val columns = if (!keepCategories && !showCategories.value) 3 else 2
                // In grid mode the channel index is turned into a row to test visibility. Example
                // with 3 columns: targetIndex 7 is row 2. If rows 5..9 are visible, the target is
                // replaced by the first channel of the first visible row, 5 * 3 = 15, clamped to
                // the last channel index. A target of -1 is always replaced. An empty visibleRows
                // (no layout yet) keeps the target.
                if (viewMode == "GRID") {
                    val row = targetIndex.coerceAtLeast(0) / columns
                    if (targetIndex < 0 || visibleRows.isNotEmpty() && !visibleRows.contains(row)) {
                        targetIndex = (channelListState.firstVisibleItemIndex.coerceAtLeast(0) * columns)
                            .coerceIn(0, visibleChannels.lastIndex.coerceAtLeast(0))
                    }
                } else if (targetIndex < 0 || visibleRows.isNotEmpty() && !visibleRows.contains(targetIndex)) {
                    // In list mode the channel index is itself the item index. A missing or
                    // off-screen target falls back to the first visible item, or to 0 if none is
                    // visible.
                    targetIndex = channelListState.firstVisibleItemIndex.coerceAtLeast(0)
                }

                if (viewMode == "GRID") {
                    // Rows are rebuilt only when the channel list or column count changes. chunked
                    // leaves a short last row, so 7 channels in 3 columns gives rows of 3, 3 and
                    // 1.
                    val rows = remember(visibleChannels, columns) { visibleChannels.chunked(columns) }
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = channelListState,
                        contentPadding = PaddingValues(start = 10.dp, top = 4.dp, end = 6.dp, bottom = 36.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        content = ChannelGridContent(
                            rows, columns, targetIndex, viewModel, channelListFocus, returnFocus, onEnterFullscreen,
                            showCategories, scope, categoryFocus, onPlayChannel, epgByChannel, selectedChannel,
                            menuFocus, previewFocus, focusedChannelIndex
                        )
                    )
                } else {
                    // In list mode favoriteChannels is also passed to the content builder; the
                    // grid builder does not receive it.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = channelListState,
                        contentPadding = PaddingValues(bottom = 36.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        content = ChannelListContent(
                            visibleChannels, favoriteChannels, targetIndex, channelListFocus, returnFocus,
                            onEnterFullscreen, categoryFocus, viewModel, onPlayChannel, epgByChannel,
                            selectedChannel, menuFocus, previewFocus, focusedChannelIndex
                        )
                    )
                }
            }
        }

        // The preview channel is the selected one, otherwise the first channel of
        // categoryChannels. The result is null when nothing is selected and the category is empty,
        // and each block that needs a channel checks for that.
        val channel = selectedChannel.value ?: categoryChannels.value.firstOrNull()
        val programs = if (channel != null) {
            // Programs loaded for the channel id take priority. The name-based EpgCache lookup is
            // used only when epgByChannel has no entry for that id.
            epgByChannel.value[channel.id] ?: EpgCache.programsByName(channel.name)
        } else {
            emptyList()
        }
        // EPG timestamps are in seconds
        val nowSeconds = System.currentTimeMillis() / 1000L
        // A program is kept if it has no stop time (0) or ends after now. Example with now = 1000:
        // stops of 900, 1200 and 0 keep the last two.
        val upcoming = programs.filter { it.stopTimestamp == 0L || it.stopTimestamp > nowSeconds }
        // If every program has already ended, the full list is used so the panel still has
        // something to show.
        val schedule = if (upcoming.isNotEmpty()) upcoming else programs
        // The current program is picked in three steps. First, the first program whose window
        // covers now; programs with stopTimestamp 0 never match this step because 0 > now is
        // false. Next, the first one flagged isLiveNow. Finally, the first entry of the schedule.
        val currentProgram = schedule.firstOrNull { it.startTimestamp <= nowSeconds && it.stopTimestamp > nowSeconds }
            ?: schedule.firstOrNull { it.isLiveNow }
            ?: schedule.firstOrNull()
        // The next program is taken by position after the current one in schedule order. It is
        // null when there is no current program or the schedule has only one entry.
        val nextProgram = if (currentProgram != null && schedule.size > 1) {
            val index = schedule.indexOf(currentProgram)
            if (index >= 0 && index + 1 < schedule.size) schedule[index + 1] else schedule.lastOrNull()
        } else {
            null
        }
        // Favorite status is decided by id match against favoriteChannels, so it updates as soon
        // as the caller passes a changed list.
        val isFavorite = channel != null && favoriteChannels.any { it.id == channel.id }

        // The preview pane takes the remaining width (weight 1) and stacks the video box and info
        // panel 12dp apart.
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight()
                .padding(start = 6.dp, top = 12.dp, end = 24.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            val previewInteraction = remember { MutableInteractionSource() }
            val previewFocused = previewInteraction.collectIsFocusedAsState()
            // The video box keeps a 16:9 shape and registers previewFocus. PreviewKeyHandler
            // receives the channel list and return requesters and the fullscreen callback.
            // Clicking plays the preview channel with its current program through
            // PlayChannelAction.
            Box(
                modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).focusRequester(previewFocus)
                    .tvFocusGlow(previewFocused.value, 1.02f, 18.dp)
                    .clip(ThemeColors.rounded(18.dp))
                    .background(Color.Black)
                    .border(
                        if (previewFocused.value) 2.5.dp else 1.5.dp,
                        if (previewFocused.value) ThemeColors.accent else Color(0x33FFFFFF),
                        ThemeColors.rounded(18.dp)
                    )
                    .onKeyEvent(PreviewKeyHandler(channelListFocus, returnFocus, onEnterFullscreen))
                    .tvClickable(previewInteraction, null, PlayChannelAction(channel, onPlayChannel, currentProgram, 1)),
                contentAlignment = Alignment.TopStart
            ) {
                // When hidePlayer is set, the AndroidView is removed from composition entirely,
                // not just hidden. The player view is then created again by PlayerViewFactory when
                // it returns.
                if (!hidePlayer.value) {
                    AndroidView(
                        factory = PlayerViewFactory(player, 0),
                        modifier = Modifier.fillMaxSize().focusable()
                    )
                }
                // Radio artwork is drawn over the player when the stream type is "radio_streams"
                // or the "__RADIO__" category is selected.
                if (channel != null && (channel.streamTypeRaw == "radio_streams" || selectedCategoryId.value == "__RADIO__")) {
                    RadioArtwork(channel.name, channel.iconUrl, true, Modifier.fillMaxSize())
                }
                // Box draws later children on top, so the gradient must come after the video and
                // artwork. It darkens the top and bottom edges where the badge, buttons and titles
                // sit.
                Box(
                    Modifier.fillMaxSize().background(
                        Brush.verticalGradient(listOf(Color(0x88000000), Color.Transparent, Color(0xCC000000)))
                    )
                )

                // The top overlay row puts the live badge at the left and the mute and fullscreen
                // buttons at the right.
                Row(
                    modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter).padding(14.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.clip(ThemeColors.rounded(12.dp)).background(Color(0xAA141722))
                            .border(
                                1.dp,
                                ThemeColors.softBorder(ThemeSettings.accentColor.value.copy(alpha = 0.6f)),
                                ThemeColors.rounded(12.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 5.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The dot reads ThemeSettings.accentColor.value directly, so changing the
                        // accent recomposes the badge.
                        Box(Modifier.size(8.dp).clip(CircleShape).background(ThemeSettings.accentColor.value))
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = LanguageSupport.pick(
                                "APER\u00c7U EN DIRECT", "LIVE PREVIEW", "VISTA PREVIA EN VIVO", "LIVE-VORSCHAU",
                                "ANTEPRIMA LIVE", "\u0645\u0639\u0627\u064a\u0646\u0629 \u0645\u0628\u0627\u0634\u0631\u0629"
                            ),
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        val muteInteraction = remember { MutableInteractionSource() }
                        val muteFocused by muteInteraction.collectIsFocusedAsState()
                        // The mute button has no key handler of its own. Selecting it toggles
                        // isMuted through ToggleStateAction, and the icon follows isMuted.
                        Box(
                            modifier = Modifier.size(34.dp).clip(CircleShape)
                                .background(if (muteFocused) ThemeColors.accent else Color(0x88000000))
                                .tvClickable(muteInteraction, null, ToggleStateAction(isMuted, 22)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = if (isMuted.value) Icons.AutoMirrored.Filled.VolumeOff
                                else Icons.AutoMirrored.Filled.VolumeUp,
                                contentDescription = LanguageSupport.pick(
                                    "Son", "Sound", "Sonido", "Ton", "Audio", "\u0627\u0644\u0635\u0648\u062a"
                                ),
                                modifier = Modifier.size(16.dp),
                                tint = Color.White
                            )
                        }

                        val fullscreenInteraction = remember { MutableInteractionSource() }
                        val fullscreenFocused = fullscreenInteraction.collectIsFocusedAsState()
                        // ButtonKeyHandlers.fullscreen handles keys here. The click uses
                        // PlayChannelAction with the same channel and program as the preview box
                        // but a different last argument.
                        Box(
                            modifier = Modifier.clip(ThemeColors.rounded(16.dp))
                                .background(if (fullscreenFocused.value) Color.White else ThemeColors.accent)
                                .onKeyEvent(ButtonKeyHandlers.fullscreen)
                                .tvClickable(
                                    fullscreenInteraction, null,
                                    PlayChannelAction(channel, onPlayChannel, currentProgram, 0)
                                )
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    imageVector = Icons.Filled.Fullscreen,
                                    contentDescription = LanguageSupport.pick(
                                        "Plein \u00e9cran", "Fullscreen", "Pantalla completa", "Vollbild",
                                        "Schermo intero", "\u0645\u0644\u0621 \u0627\u0644\u0634\u0627\u0634\u0629"
                                    ),
                                    modifier = Modifier.size(16.dp),
                                    tint = if (fullscreenFocused.value) Color.Black else Color.White
                                )
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    text = LanguageSupport.pick(
                                        "Plein \u00e9cran", "Fullscreen", "Pantalla completa", "Vollbild",
                                        "Schermo intero", "\u0645\u0644\u0621 \u0627\u0644\u0634\u0627\u0634\u0629"
                                    ),
                                    color = if (fullscreenFocused.value) Color.Black else Color.White,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }

                // The bottom overlay is drawn only when a channel exists, since it shows that
                // channel's name.
                if (channel != null) {
                    Row(
                        modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(14.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = channel.name,
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Black,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // The overlay title chain is the EPG current program title, then the
                            // channel's own currentProgram field, then a localized placeholder.
                            Text(
                                text = currentProgram?.title ?: channel.currentProgram ?: LanguageSupport.pick(
                                    "Diffusion en direct", "Live Broadcast", "Transmisi\u00f3n en vivo",
                                    "Live-\u00dcbertragung", "Trasmissione in diretta",
                                    "\u0628\u062b \u0645\u0628\u0627\u0634\u0631"
                                ),
                                color = ThemeColors.accent,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }

            // The info panel below the video, with program details, storage and action buttons,
            // exists only when a channel exists. Inside it, channel is smart-cast to non-null.
            if (channel != null) {
                Column(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight()
                        .clip(ThemeColors.rounded(16.dp))
                        .background(ThemeColors.panel)
                        .border(1.dp, ThemeColors.softBorder(Color(0x22FFFFFF)), ThemeColors.rounded(16.dp))
                        .padding(14.dp),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = LanguageSupport.pick(
                                    "PROGRAMME EN COURS", "NOW PLAYING", "PROGRAMA EN CURSO", "AKTUELLES PROGRAMM",
                                    "IN ONDA ORA",
                                    "\u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c \u0627\u0644\u062d\u0627\u0644\u064a"
                                ),
                                color = ThemeColors.accent,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.ExtraBold
                            )
                            // The time range is shown only when a current program exists and its
                            // start text is non-empty. The end text is shown as it is, even if
                            // empty.
                            if (currentProgram != null && currentProgram.startFormatted.isNotEmpty()) {
                                Text(
                                    text = currentProgram.startFormatted + " - " + currentProgram.endFormatted,
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        Spacer(Modifier.height(3.dp))
                        Text(
                            text = currentProgram?.title ?: channel.currentProgram ?: LanguageSupport.pick(
                                "Programme en direct", "Live Program", "Programa en vivo", "Live-Programm",
                                "Programma in diretta",
                                "\u0628\u0631\u0646\u0627\u0645\u062c \u0645\u0628\u0627\u0634\u0631"
                            ),
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Spacer(Modifier.height(5.dp))
                        // StrokeCap.Butt and a zero gap draw the progress as one flat continuous
                        // bar.
                        LinearProgressIndicator(
                            progress = coil.decode.a_2(9, currentProgram),
                            modifier = Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)),
                            color = ThemeColors.accent,
                            trackColor = Color(0x33FFFFFF),
                            strokeCap = StrokeCap.Butt,
                            gapSize = 0.dp
                        )
                        // The description line appears only for a non-blank EPG description. Its
                        // text goes through LanguageSupport.translate before display.
                        val description = currentProgram?.description
                        if (description != null && !description.isBlank()) {
                            val translatedDescription = LanguageSupport.translate(currentProgram?.description ?: "")
                            Spacer(Modifier.height(4.dp))
                            Text(
                                text = translatedDescription,
                                color = ThemeColors.secondaryText,
                                fontSize = 11.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }

                    // The up-next box sits below the current program block in the same panel,
                    // separated by the panel's SpaceBetween arrangement.
                    Box(
                        modifier = Modifier.fillMaxWidth()
                            .clip(ThemeColors.rounded(10.dp))
                            .background(ThemeColors.surface.copy(alpha = 0.65f))
                            .border(1.dp, ThemeColors.softBorder(Color(0x18FFFFFF)), ThemeColors.rounded(10.dp))
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = LanguageSupport.pick(
                                        "PROGRAMME SUIVANT \u2022 \u00c0 SUIVRE", "UP NEXT \u2022 COMING SOON",
                                        "PR\u00d3XIMO PROGRAMA \u2022 A CONTINUACI\u00d3N",
                                        "N\u00c4CHSTES PROGRAMM \u2022 DEMN\u00c4CHST",
                                        "PROSSIMO PROGRAMMA \u2022 A SEGUIRE",
                                        "\u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c \u0627\u0644\u062a\u0627\u0644\u064a \u2022 \u0642\u0631\u064a\u0628\u0627\u064b"
                                    ),
                                    color = Color(0xFFF5C518),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.ExtraBold
                                )
                                // The next program's time range follows the same rule as the
                                // current one: it is shown only when the start text is non-empty.
                                if (nextProgram != null && nextProgram.startFormatted.isNotEmpty()) {
                                    Text(
                                        text = nextProgram.startFormatted + " - " + nextProgram.endFormatted,
                                        color = ThemeColors.secondaryText,
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.Medium
                                    )
                                }
                            }
                            Spacer(Modifier.height(2.dp))
                            // The next title chain is the EPG next program title, then the
                            // channel's nextProgram field, then a localized placeholder.
                            Text(
                                text = nextProgram?.title ?: channel.nextProgram ?: LanguageSupport.pick(
                                    "Programme suivant", "Up next", "A continuaci\u00f3n", "Als N\u00e4chstes",
                                    "Prossimo programma",
                                    "\u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c \u0627\u0644\u062a\u0627\u0644\u064a"
                                ),
                                color = Color.White,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }

                    val nasSelected = DvrManager.recordingTarget(context) == "smb://nas"
                    // The NAS free space is collected from the SmbNasManager flow. It stays null
                    // until a value is known, and then the text shows "Direct NAS" with no number.
                    val nasFreeBytes by SmbNasManager.freeBytes.collectAsState()
                    // Sizes in GiB, refreshed while a recording is running
                    val freeGb = remember(recordingSeconds.value) {
                        DvrManager.freeSpaceBytes(context) / 1.073741824E9
                    }
                    // The estimate is free GiB divided by 3.0, floored at zero. For example, 30.0
                    // GiB gives 10.0 hours in the label.
                    val recordHours = remember(recordingSeconds.value) {
                        (DvrManager.freeSpaceBytes(context) / 1.073741824E9 / 3.0).coerceAtLeast(0.0)
                    }
                    // The storage label has its "Stockage " prefix removed. Like the numbers
                    // above, it refreshes only when recordingSeconds changes.
                    val storageName = remember(recordingSeconds.value) {
                        DvrManager.storageLabel(context).replace("Stockage ", "")
                    }
                    // The NAS text shows host/share and free GiB when the size is known, and
                    // host/share with "Direct NAS" otherwise. Both read SmbNasManager.config.value
                    // at composition time.
                    val storageText = if (nasSelected) {
                        val nasConfig = SmbNasManager.config.value
                        val nasFreeGb = nasFreeBytes?.let { it / 1.073741824E9 }
                        if (nasFreeGb != null) {
                            String.format(
                                Locale.US, "\ud83d\uddc4\ufe0f NAS SMB (%s/%s) \u2022 %.1f Go libres",
                                nasConfig.host, nasConfig.share, nasFreeGb
                            )
                        } else {
                            "\ud83d\uddc4\ufe0f NAS SMB (${nasConfig.host}/${nasConfig.share}) \u2022 Direct NAS"
                        }
                    } else {
                        // Locale.US fixes "." as the decimal separator. Example: storage "Interne"
                        // with 30.0 GiB gives "Interne • 30.0 Go libres (~10.0h FHD)" after the
                        // icon.
                        String.format(
                            Locale.US, "\ud83d\udcbe %s \u2022 %.1f Go libres (~%.1fh FHD)",
                            storageName, freeGb, recordHours
                        )
                    }
                    // The NAS text is amber, and local storage uses the secondary text color.
                    // Either way it is clipped to one line with an ellipsis.
                    Text(
                        text = storageText,
                        modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
                        color = if (nasSelected) Color(0xFFFBBF24) else ThemeColors.secondaryText,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val favoriteInteraction = remember { MutableInteractionSource() }
                        val favoriteFocused by favoriteInteraction.collectIsFocusedAsState()
                        // The favorite pill's border width is 2dp when focused, 0dp under flat
                        // borders, and 1dp otherwise. Its fill and text turn yellow-tinted when
                        // the channel is already a favorite.
                        Row(
                            modifier = Modifier.tvFocusGlow(favoriteFocused, 1.04f, 20.dp)
                                .clip(ThemeColors.rounded(20.dp))
                                .background(
                                    if (favoriteFocused) Color.White
                                    else if (isFavorite) Color(0x33F5C518)
                                    else ThemeColors.surface
                                )
                                .border(
                                    if (favoriteFocused) 2.dp else if (ThemeSettings.isFlatBorders()) 0.dp else 1.dp,
                                    ThemeColors.focusBorder(
                                        if (isFavorite) Color(0xFFF5C518) else Color(0x33FFFFFF),
                                        favoriteFocused
                                    ),
                                    ThemeColors.rounded(20.dp)
                                )
                                .onKeyEvent(FocusJumpKeyHandler(channelListFocus, returnFocus, 2))
                                .tvClickable(favoriteInteraction, null, ToggleFavoriteAction(viewModel, channel))
                                .padding(horizontal = 14.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = if (isFavorite) Icons.Filled.Star else Icons.Outlined.StarBorder,
                                contentDescription = LanguageSupport.pick(
                                    "Favori", "Favorite", "Favorito", "Favorit", "Preferito",
                                    "\u0645\u0641\u0636\u0644\u0629"
                                ),
                                modifier = Modifier.size(16.dp),
                                tint = if (favoriteFocused) Color.Black
                                else if (isFavorite) Color(0xFFF5C518)
                                else Color.White
                            )
                            Spacer(Modifier.width(6.dp))
                            Text(
                                text = if (isFavorite) {
                                    LanguageSupport.pick(
                                        "Dans les favoris", "In Favorites", "En favoritos", "In Favoriten",
                                        "Nei preferiti", "\u0641\u064a \u0627\u0644\u0645\u0641\u0636\u0644\u0629"
                                    )
                                } else {
                                    LanguageSupport.pick(
                                        "Ajouter aux favoris", "Add to Favorites", "A\u00f1adir a favoritos",
                                        "Zu Favoriten", "Aggiungi ai preferiti",
                                        "\u0625\u0636\u0627\u0641\u0629 \u0644\u0644\u0645\u0641\u0636\u0644\u0629"
                                    )
                                },
                                color = if (favoriteFocused) Color.Black
                                else if (isFavorite) Color(0xFFF5C518)
                                else Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        // The active recording is matched by stream URL, not by channel id. Any
                        // two channels sharing a URL both show as recording.
                        val isRecordingThis = activeRecording.value != null &&
                            activeRecording.value?.streamUrl == channel.streamUrl
                        val recordInteraction = remember { MutableInteractionSource() }
                        val recordFocused = recordInteraction.collectIsFocusedAsState()
                        // recordStartState starts at 0 and is remembered across recompositions. It
                        // is handed to RecordAction, and nothing else in this function reads it.
                        val recordStartState = remember { mutableStateOf(0L) }
                        // While this channel records, the label shows minutes and seconds from
                        // recordingSeconds. For example, 125 becomes "02:05". Minutes are not
                        // wrapped at 60, so 3725 becomes "62:05".
                        val recordLabel = if (isRecordingThis) {
                            String.format(
                                Locale.US, "\u23f9\ufe0f Arr\u00eater (%02d:%02d)",
                                recordingSeconds.value / 60, recordingSeconds.value % 60
                            )
                        } else {
                            LanguageSupport.pickFrEn("\ud83d\udd34 Enregistrer", "\ud83d\udd34 Record")
                        }
                        // The record pill's fill is white when focused, solid red while this
                        // channel records, and faint red otherwise. Its border is always red-based
                        // and changes with focus.
                        Row(
                            modifier = Modifier.tvFocusGlow(recordFocused.value, 1.04f, 20.dp)
                                .clip(ThemeColors.pillShape)
                                .background(
                                    if (recordFocused.value) Color.White
                                    else if (isRecordingThis) Color(0xFFE50914)
                                    else Color(0x33E50914)
                                )
                                .border(
                                    1.dp,
                                    ThemeColors.focusBorder(Color(0xFFE50914), recordFocused.value),
                                    ThemeColors.pillShape
                                )
                                .onKeyEvent(ButtonKeyHandlers.record)
                                .tvClickable(
                                    recordInteraction, null,
                                    RecordAction(context, isRecordingThis, scope, recordStartState, channel, currentProgram, player)
                                )
                                .padding(horizontal = 14.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The label text turns black only when the pill is focused, to
                            // contrast with the white focused fill.
                            Text(
                                text = recordLabel,
                                color = if (recordFocused.value) Color.Black else Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }
    }
}
