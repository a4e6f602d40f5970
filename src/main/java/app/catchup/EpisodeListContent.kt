/*
 * Builds the rows of several lazy lists as LazyListScope extensions: guide programs, theme shape
 * choices, stream quality choices, downloaded episodes with their actions, and season chips. Each
 * builder maps its input list to one item per element and works out per-row display state (active,
 * current, selected, focused) at composition time. Clicks go to action objects from other
 * packages, created inside remember and keyed on their inputs, so a row keeps the same callback
 * until an input changes. TV-oriented rows collect focus from a MutableInteractionSource to
 * restyle themselves, and the first row of the theme, quality and season lists takes the caller's
 * FocusRequester. Shared state (current media, selected season, player and dialog state) comes in
 * as MutableState parameters and is handed to those actions.
 */
package app.catchup

import android.content.Context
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.download.DownloadStatus
import app.download.VodDownloadItem
import app.offline.DownloadItemAction
import app.i18n.LanguageSupport
import app.main.MainViewModel
import app.select.FocusIndexAction
import app.select.SelectionAction
import app.ui.effects.AppTypography
import app.ui.effects.TextMuted
import app.ui.effects.TextSecondary
import app.ui.effects.ThemeSettings
import app.ui.effects.ThemeShape
import app.ui.effects.accentColor
import app.ui.effects.adaptiveColor
import app.ui.effects.appShape
import app.ui.effects.styleDisplayName
import app.ui.effects.surfaceColor
import app.ui.tv.focusScale
import app.ui.tv.tvClickable
import app.ui3.PlayDownloadAction
import app.ui3.QualityChoiceItem
import app.ui3.SettingsOptionCard
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import java.util.Locale
import java.util.SortedMap

// ─── Élément de la liste ──────────────────────────────────────────────────────

internal fun LazyListScope.epgProgramItems(
    programs: List<ChannelEpgProgram>,
    currentMedia: MutableState<MediaItem?>,
    viewModel: MainViewModel,
    onPlay: (Any?, Any?) -> Unit
) {
    // One card per program, in list order; an empty list adds no items.
    items(programs) { program ->
        val currentValue = currentMedia.value
        // currentMedia.value is read during composition, so a change to it recomposes the row, and
        // because it is also a remember key, a new ProgramClickAction is built with the new media;
        // without that key the click would keep the media seen on first composition.
        val onClick = remember(currentValue, viewModel, program, onPlay) {
            ProgramClickAction(currentValue, viewModel, program, onPlay)
        }
        // Modifier order matters: clip comes before background so the fill follows the 12dp shape,
        // and clickable comes before padding so the padded area is clickable too. This card uses
        // plain clickable with no interaction source, so unlike the other lists here it has no
        // focused styling.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(appShape(12.dp))
                .background(Color(0x331E293B))
                .border(1.dp, adaptiveColor(Color(0x22FFFFFF), false), appShape(12.dp))
                .clickable(onClick = onClick)
                .padding(12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A fixed 70dp width keeps start times and durations aligned in one column across
                // all rows.
                Column(modifier = Modifier.width(70.dp)) {
                    Text(
                        text = program.startFormatted,
                        color = accentColor(),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // Duration is shown as a bare number of minutes, e.g. 45 becomes "45 min".
                    Text(
                        text = "${program.durationMinutes} min",
                        color = TextSecondary,
                        fontSize = 10.sp
                    )
                }
                Spacer(modifier = Modifier.width(10.dp))
                // weight(1f) gives the title block whatever width is left after the 70dp time
                // column, both spacers and the 32dp play circle; title and description are each
                // cut to one line with an ellipsis.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = program.title,
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The spacer and description line appear only when the description has
                    // non-whitespace text, so blank descriptions leave no empty gap under the
                    // title.
                    if (program.description.isNotBlank()) {
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = program.description,
                            color = TextSecondary,
                            fontSize = 11.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                Spacer(modifier = Modifier.width(8.dp))
                // The round play icon has no click handler of its own; a tap anywhere on the card
                // goes through the card's clickable.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(accentColor()),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.PlayArrow,
                        contentDescription = "Lire",
                        modifier = Modifier.size(18.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}

internal fun LazyListScope.themeStyleItems(
    styles: List<ThemeShape>,
    firstFocus: FocusRequester,
    viewModel: MainViewModel,
    dialogState: MutableState<*>
) {
    // isActive compares each style with ThemeSettings.currentStyle() at composition time, so the
    // highlighted card follows whichever style is current when the list recomposes.
    items(styles) { style ->
        val isActive = ThemeSettings.currentStyle() == style
        val title = styleDisplayName(style)
        // Because this when is used as a value, it must cover every ThemeShape constant; adding a
        // constant to ThemeShape means adding a branch here or the code will not compile.
        val description = when (style) {
            ThemeShape.ROUNDED -> LanguageSupport.tr(
                "Coins arrondis doux et intemporels",
                "Smooth, timeless rounded corners",
                "Esquinas redondeadas suaves y atemporales",
                "Weiche, zeitlose abgerundete Ecken",
                "Angoli arrotondati morbidi e senza tempo",
                "\u0632\u0648\u0627\u064a\u0627 \u062f\u0627\u0626\u0631\u064a\u0629 \u0646\u0627\u0639\u0645\u0629 \u0648\u0623\u0646\u064a\u0642\u0629"
            )
            ThemeShape.SHARP -> LanguageSupport.tr(
                "Angles nets et pr\u00e9cis fa\u00e7on salle de projection",
                "Crisp, sharp angles like a screening room",
                "\u00c1ngulos n\u00edtidos estilo sala de cine",
                "Klare, pr\u00e4zise Kanten im Kino-Stil",
                "Angoli netti e precisi stile sala cinema",
                "\u0632\u0648\u0627\u064a\u0627 \u062d\u0627\u062f\u0629 \u0648\u062f\u0642\u064a\u0642\u0629 \u0628\u0623\u0633\u0644\u0648\u0628 \u0635\u0627\u0644\u0627\u062a \u0627\u0644\u0639\u0631\u0636"
            )
            ThemeShape.GLASS -> LanguageSupport.tr(
                "Effet verre translucide lumineux, reflets sp\u00e9culaires & profondeur",
                "Translucent luminous glass surfaces with specular edges & depth",
                "Translucent luminous glass surfaces with specular edges & depth",
                "Translucent luminous glass surfaces with specular edges & depth",
                "Translucent luminous glass surfaces with specular edges & depth",
                "Translucent luminous glass surfaces with specular edges & depth"
            )
        }
        // The badge shows one set of strings for the active style and another for every other
        // style; each LanguageSupport.tr call passes six language variants.
        val badge = if (isActive) {
            LanguageSupport.tr("ACTIF", "ACTIVE", "ACTIVO", "AKTIV", "ATTIVO", "\u0646\u0634\u0637")
        } else {
            LanguageSupport.tr(
                "Choisir", "Select", "Elegir", "W\u00e4hlen", "Scegli",
                "\u0627\u062e\u062a\u064a\u0627\u0631"
            )
        }
        // Only the first style takes the initial focus
        val modifier = if (style == ThemeShape.values().first()) {
            Modifier.focusRequester(firstFocus)
        } else {
            Modifier
        }
        // The action is rebuilt only when viewModel or style changes; it also receives dialogState
        // and a fixed code.
        val onClick = remember(viewModel, style) {
            StyleSelectAction(viewModel, style, dialogState, 3)
        }
        // selected = isActive lets SettingsOptionCard highlight the current style, while badge
        // carries the matching text.
        SettingsOptionCard(
            title = title,
            description = description,
            badge = badge,
            selected = isActive,
            modifier = modifier,
            onClick = onClick
        )
    }
}

internal fun LazyListScope.qualityItems(
    qualities: ArrayList<QualityChoiceItem>,
    firstFocus: FocusRequester,
    focusStates: ArrayList<*>,
    onSelect: (QualityChoiceItem) -> Unit
) {
    // itemsIndexed is used so the row at index 0 can take firstFocus and so each row can pass its
    // index to the focus action.
    itemsIndexed(qualities) { index, quality ->
        val interactionSource = remember { MutableInteractionSource() }
        // focused is true while the interaction source reports focus, which tvClickable below is
        // given; every color choice in the row reads it.
        val focused by interactionSource.collectIsFocusedAsState()
        val isFirst = index == 0
        // Labels are upper-cased with Locale.ROOT so matching does not depend on the device
        // locale; for example "720p" becomes "720P" and hits its branch, and any unmatched label
        // gets the default badge color.
        val badgeColor = when (quality.label.uppercase(Locale.ROOT)) {
            "4K" -> Color(0xFFD4AF37)
            "HD" -> Color(0xFF34C759)
            "FHD" -> Color(0xFF007AFF)
            "UHD" -> Color(0xFFD4AF37)
            "720P" -> Color(0xFF34C759)
            "1080P" -> Color(0xFF007AFF)
            else -> Color(0xFF8E8E93)
        }
        // Each row sends its focus changes through a FocusIndexAction built from its own index and
        // the shared focusStates list; remembered per index so the same action survives
        // recomposition.
        val onFocusChange = remember(index, focusStates) { FocusIndexAction(index, focusStates, 2) }
        val isCurrent = quality.isCurrent
        // Focus outranks current: a focused row is white even when it is the current quality, and
        // only unfocused current rows get the 25% accent fill.
        val background = when {
            focused -> Color.White
            isCurrent -> accentColor().copy(alpha = 0.25f)
            else -> surfaceColor().copy(alpha = 0.6f)
        }
        // Rebuilt only when onSelect or quality changes, so the row keeps calling back with its
        // own QualityChoiceItem.
        val onClick = remember(onSelect, quality) { SelectionAction(onSelect, quality, 6) }
        // The border width follows the same priority as the fill: 2dp accent when focused, 1dp
        // faded accent when current, otherwise 0dp and transparent. onFocusChanged is placed
        // before tvClickable so it sees the focus state of the clickable that follows it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (isFirst) Modifier.focusRequester(firstFocus) else Modifier)
                .onFocusChanged(onFocusChange)
                .clip(appShape(12.dp))
                .background(background)
                .border(
                    if (focused) 2.dp else if (isCurrent) 1.dp else 0.dp,
                    if (focused) accentColor()
                    else if (isCurrent) accentColor().copy(alpha = 0.6f)
                    else Color.Transparent,
                    appShape(12.dp)
                )
                .tvClickable(interactionSource, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 14.dp)
        ) {
            // SpaceBetween keeps the badge and title on the left and pushes the current marker to
            // the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label badge is drawn at 85% alpha when unfocused and at full strength
                    // when focused.
                    Box(
                        modifier = Modifier
                            .clip(appShape(6.dp))
                            .background(if (!focused) badgeColor.copy(alpha = 0.85f) else badgeColor)
                            .padding(horizontal = 8.dp, vertical = 3.dp)
                    ) {
                        Text(
                            text = quality.label,
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    // The title uses dark text on the white focused fill, the accent when current,
                    // and the muted color otherwise; it is semibold whenever the row is focused or
                    // current.
                    Text(
                        text = quality.title,
                        color = if (focused) Color(0xFF0A0F1D) else if (isCurrent) accentColor() else TextMuted,
                        fontWeight = if (!isCurrent && !focused) FontWeight.Normal else FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTypography.bodyLarge
                    )
                }
                // Only the current quality shows the check-mark marker; its color changes on focus
                // so it stays readable on the white fill.
                if (isCurrent) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = LanguageSupport.tr(
                            "\u2713 Actuel", "\u2713 Current", "\u2713 Actual", "\u2713 Aktuell",
                            "\u2713 Attuale", "\u2713 \u0627\u0644\u062d\u0627\u0644\u064a"
                        ),
                        color = if (focused) Color(0xFF0055D4) else accentColor(),
                        fontWeight = FontWeight.SemiBold,
                        style = AppTypography.bodyMedium
                    )
                }
            }
        }
    }
}

// ─── Carte téléchargée / NAS ──────────────────────────────────────────────────

internal fun LazyListScope.downloadItems(
    downloads: List<VodDownloadItem>,
    onPlay: (Any?, Any?) -> Unit,
    context: Context,
    playerState: MutableState<*>
) {
    // One row per download; size, source and status are derived from the item on each composition.
    items(downloads) { item ->
        val isNas = item.filePath.startsWith("smb://")
        val bytes = item.sizeBytes
        // Sizes from 1,073,741,824 bytes (1024³) upward are shown in "Go" with two decimals, e.g.
        // 1,610,612,736 bytes gives "1.50 Go"; smaller sizes use whole "Mo" by integer division by
        // 1,048,576, e.g. 5,500,000 gives "5 Mo". coerceAtLeast(0) turns a negative size such as
        // -2,000,000 (which divides to -1) into "0 Mo". Locale.US keeps the decimal separator a
        // dot.
        val sizeText = if (bytes >= 1073741824L) {
            String.format(Locale.US, "%.2f Go", bytes / 1.073741824E9)
        } else {
            "${(bytes / 1048576).coerceAtLeast(0L)} Mo"
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(appShape(10.dp))
                .background(Color.White.copy(alpha = 0.06f))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // Season and episode are zero-padded to at least two digits, e.g. season 1,
                // episode 7 gives "S01E07 • title"; numbers of three or more digits are shown in
                // full.
                Text(
                    text = "S" + item.season.toString().padStart(2, '0') +
                        "E" + item.episode.toString().padStart(2, '0') +
                        " \u2022 " + item.title,
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1
                )
                val source = if (isNas) "\ud83d\uddc4\ufe0f NAS" else "\ud83d\udcbe Local"
                val status = item.status
                // The status is shown as its raw enum constant name, followed after the source and
                // size.
                Text(
                    text = source + " \u2022 " + sizeText + " \u2022 " + status.name,
                    color = TextSecondary,
                    fontSize = 11.sp
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                val status = item.status
                // Which action button appears depends on the status: COMPLETED items get a play
                // button, FAILED or QUEUED items get the yellow button wired to DownloadItemAction
                // with code 0, and any other status gets neither.
                if (status == DownloadStatus.COMPLETED) {
                    val interactionSource = remember { MutableInteractionSource() }
                    val focused by interactionSource.collectIsFocusedAsState()
                    // The play action receives isNas, the item, onPlay and playerState; it is
                    // rebuilt when isNas, item or onPlay changes.
                    val onClick = remember(isNas, item, onPlay) {
                        PlayDownloadAction(isNas, item, onPlay, playerState, 1)
                    }
                    Box(
                        modifier = Modifier
                            .focusScale(focused, 1.06f)
                            .clip(appShape(8.dp))
                            .background(if (focused) Color.White else accentColor().copy(alpha = 0.25f))
                            .tvClickable(interactionSource, onClick = onClick)
                            .padding(horizontal = 10.dp, vertical = 6.dp)
                    ) {
                        Text(
                            text = "\u25b6\ufe0f Lire",
                            color = if (focused) Color.Black else Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                } else if (status == DownloadStatus.FAILED || status == DownloadStatus.QUEUED) {
                    val interactionSource = remember { MutableInteractionSource() }
                    val focused by interactionSource.collectIsFocusedAsState()
                    // Keyed on context and item, so each row's action stays bound to its own
                    // download.
                    val onClick = remember(context, item) { DownloadItemAction(context, item, 0) }
                    Box(
                        modifier = Modifier
                            .focusScale(focused, 1.06f)
                            .clip(appShape(8.dp))
                            .background(if (focused) Color.White else Color(0x33FBBF24))
                            .tvClickable(interactionSource, onClick = onClick)
                            .padding(horizontal = 10.dp, vertical = 6.dp)
                    ) {
                        Text(
                            text = "\ud83d\udd04",
                            color = if (focused) Color.Black else Color(0xFFFBBF24),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
                // The red button bound to onDelete is shown for every status, after any play or
                // yellow button.
                val interactionSource = remember { MutableInteractionSource() }
                val focused by interactionSource.collectIsFocusedAsState()
                // Uses the same DownloadItemAction type as the yellow button but with code 1.
                val onDelete = remember(context, item) { DownloadItemAction(context, item, 1) }
                Box(
                    modifier = Modifier
                        .focusScale(focused, 1.06f)
                        .clip(appShape(8.dp))
                        .background(if (focused) Color(0xFFFF4D4F) else Color(0x33FF4D4F))
                        .tvClickable(interactionSource, onClick = onDelete)
                        .padding(horizontal = 10.dp, vertical = 6.dp)
                ) {
                    Text(
                        text = "\ud83d\uddd1\ufe0f",
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}

internal fun LazyListScope.seasonItems(
    seasons: List<Int>,
    firstFocus: FocusRequester,
    episodesBySeason: SortedMap<Int, List<*>>,
    selectedSeason: MutableState<Int>
) {
    // One chip per season number; index 0 takes firstFocus so the caller can focus the first chip.
    itemsIndexed(seasons) { index, season ->
        val interactionSource = remember { MutableInteractionSource() }
        val focused by interactionSource.collectIsFocusedAsState()
        val isSelected = season == selectedSeason.value
        // The count is the size of that season's list in episodesBySeason, or 0 when the map has
        // no entry for the season.
        val episodeCount = episodesBySeason[season]?.size ?: 0
        val modifier = if (index == 0) Modifier.focusRequester(firstFocus) else Modifier
        // Focus again outranks selection: a focused chip is white even when it is the selected
        // season.
        val background = when {
            focused -> Color.White
            isSelected -> accentColor().copy(alpha = 0.35f)
            else -> Color.White.copy(alpha = 0.08f)
        }
        // The action holds the season and selectedSeason; any change to selectedSeason.value
        // recomposes every chip, since each one reads it for isSelected.
        val onClick = remember(selectedSeason, season) { SelectionAction(season, selectedSeason, 10) }
        Box(
            modifier = modifier
                .focusScale(focused, 1.05f)
                .clip(appShape(10.dp))
                .background(background)
                .border(
                    1.dp,
                    if (isSelected) accentColor() else Color.White.copy(alpha = 0.14f),
                    appShape(10.dp)
                )
                .tvClickable(interactionSource, onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 7.dp)
        ) {
            // The label pads the season to two digits and appends the episode count, e.g. season 3
            // with 10 episodes reads "… 03 (10)".
            Text(
                text = "\ud83d\udcc2 " +
                    LanguageSupport.tr("Saison", "Season", "Season", "Season", "Season", "Season") +
                    " " + season.toString().padStart(2, '0') + " (" + episodeCount + ")",
                color = if (focused) Color.Black else Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
