/*
 * Draws a fixed-width panel for one download folder: a header with counts, a season tab row, a
 * capped scrolling list of downloads and a Close button. Season data flows into the tab row
 * through seasons, progressMap, focusRequester and selectedSeason. The downloads, onRemove,
 * context and titleHolder flow into the list rows. titleHolder is both the header text and what
 * Close writes to: pressing Close sets it to null, and the same holder is passed to the download
 * rows.
 */
package app.download2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.LanguageSupport
import app.ui.focusClickable
import app.ui.focusScale
import app.ui.theme.PanelTheme
import java.util.SortedMap

// Folder detail panel: header, season row, download list and a focusable close button.
@Composable
fun DownloadsPanel(
    episodes: List<VodEpisode>,
    seasons: List<VodSeason>,
    selectedSeason: MutableState<*>,
    progressMap: SortedMap<String, Any?>,
    downloads: List<VodDownload>,
    onRemove: (Any?, Any?) -> Unit,
    context: Context,
    titleHolder: MutableState<String?>,
    focusRequester: FocusRequester
) {
    // This is read at composition time. A null value is rendered as the text null by the string
    // template.
    val title = titleHolder.value
    // This counts every episode passed in, across all seasons. Example: 12 episodes over 2 seasons
    // gives a header ending "(12 ép. • 2 …)".
    val episodeCount = episodes.size
    // The border uses the theme accent at half alpha, and the same PanelTheme.shape is used for
    // both clipping and border, so they line up.
    androidx.compose.foundation.layout.Column(
        modifier = androidx.compose.ui.Modifier
            .width(560.dp)
            .clip(PanelTheme.shape)
            .background(PanelTheme.background)
            .border(1.5.dp, PanelTheme.outline(PanelTheme.accent.copy(alpha = 0.5f), false), PanelTheme.shape)
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Only the season word goes through localize. The folder icon and the episode abbreviation
        // are fixed text.
        androidx.compose.material3.Text(
            text =
                "📁 $title (${episodeCount} ép. " +
                    "• ${seasons.size} ${LanguageSupport.localize("saison(s)", "season(s)", "season(s)", "season(s)", "season(s)", "season(s)")})",
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold
        )
        // The tab row is skipped when there are no seasons, so no empty row takes up spacing.
        if (seasons.isNotEmpty()) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // selectedSeason is handed to the tabs, so the tabs read and change the same
                // holder the caller owns.
                seasonTabs(seasons, progressMap, focusRequester, selectedSeason)
            }
        }
        // The list is capped at 310dp high. Longer download lists scroll inside it instead of
        // growing the panel.
        LazyColumn(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .heightIn(max = 310.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The rows also receive titleHolder, so a row can read or clear the same value as the
            // Close button.
            folderDownloadRows(downloads, onRemove, context, titleHolder)
        }
        // remember keeps one interaction source across recompositions. Without it, focus tracking
        // would restart on every recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        // focused becomes true while the Close box holds focus, and drives its scale, background
        // and text color.
        val focused by interactionSource.collectIsFocusedAsState()
        // The close button inverts its colors while it holds focus.
        androidx.compose.foundation.layout.Box(
            modifier = androidx.compose.ui.Modifier
                .align(Alignment.CenterHorizontally)
                .focusScale(focused, 1.05f, 8.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(if (focused) Color.White else Color.White.copy(alpha = 0.12f))
                .focusClickable(interactionSource, onClick = { titleHolder.value = null })
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            // The text color flips to black when focused so it stays readable on the white focused
            // background.
            androidx.compose.material3.Text(
                text = LanguageSupport.localize("Fermer", "Close", "Close", "Close", "Close", "Close"),
                color = if (focused) Color.Black else Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
