/*
 * Shows the header row for completed recordings: a localized count on the left and a storage chip
 * on the right. The chip takes one of two forms. When DVR storage points at the NAS, it shows host
 * and share plus live free space from the NAS manager. Otherwise it shows the local storage name
 * and the two numbers passed in. Colors change with the mode as well.
 */
package app.recordings.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dvr.DvrManager
import app.dvr.DvrRecording
import app.i18n.LanguageSupport
import app.nas.smb.SmbNasManager
import app.ui.effects.ThemeColors
import java.util.Locale

class StorageHeaderItem(val context: Context, val storageName: String, val totalGb: Double, val freeGb: Double, val recordings: List<DvrRecording>) {
    @Composable
    fun invoke() {
        // NAS mode is an exact string match on the storage root; any other root falls back to the
        // local label.
        val useNasPrimary = (DvrManager.storageRoot(context) == "smb://nas")
        // Collecting the flow recomposes this item whenever the NAS manager publishes a new
        // free-space value.
        val nasFreeState = SmbNasManager.freeSpaceFlow.collectAsState()
        // A null value means no free space is known yet, so the NAS label drops the free-space
        // part.
        val nasFreeBytes = nasFreeState.value
        // Bytes to GiB
        val nasFreeGb = if (nasFreeBytes == null) null else (nasFreeBytes.toLong() / 1073741824.0)
        val storageLabel = if (useNasPrimary) {
            // Read once through value rather than collected, so a host or share change alone does
            // not recompose this label.
            val settings = SmbNasManager.settingsFlow.value
            if (nasFreeGb != null) {
                // Locale.US keeps a dot as the decimal separator; 5.0 GiB renders as "5.0 Go
                // libres".
                String.format(Locale.US, "\uD83D\uDDC4\uFE0F NAS SMB (%s/%s) \u2022 %.1f Go libres", settings.host, settings.shareName, nasFreeGb)
            } else {
                "\uD83D\uDDC4\uFE0F NAS SMB (" + settings.host + "/" + settings.shareName + ")"
            }
        } else {
            // Example: storageName "Internal", totalGb 32.0 and freeGb 12.5 give "Internal • 32.0
            // Go (~12.5h)".
            String.format(Locale.US, "\uD83D\uDCBE %s \u2022 %.1f Go (~%.1fh)", storageName, totalGb, freeGb)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The count is the size of the list passed in, so it matches the completed items the
            // list builder draws.
            val completedHeader = "TERMINÉS (" + recordings.size + ")"
            val completedHeaderEn = "COMPLETED (" + recordings.size + ")"
            Text(LanguageSupport.localize(completedHeader, completedHeaderEn, completedHeaderEn, completedHeaderEn, completedHeaderEn, completedHeaderEn), color = ThemeColors.vibrantGreen, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Box(
                modifier = Modifier
                    .clip(ThemeColors.chipShape)
                    .background(if (useNasPrimary) Color(0x28F59E0B) else ThemeColors.chipBackground)
                    .border(1.dp, if (useNasPrimary) Color(0x88F59E0B) else ThemeColors.surfaceColor.copy(alpha = 0.35f), ThemeColors.chipShape)
                    .padding(horizontal = 10.dp, vertical = 4.dp)
            ) {
                // maxLines = 1 keeps long host or share names from wrapping the chip onto a second
                // line.
                Text(storageLabel, color = if (useNasPrimary) Color(0xFFFBBF24) else Color.White, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            }
        }
    }
}
