/*
 * Renders one finished recording as a lazy-list row: a poster if present, a title line, a detail
 * line with location, start time, duration and size, and play and delete buttons. Location is
 * taken from the file path. It decides which size source is used and also colours the detail line.
 * When highlightFirst is set, only the first row's play button takes the focus requester, and both
 * of its buttons get an up action. Clicks go to PlaylistCallback, with onAction and the location
 * flag, or to ItemAction.
 */
package app.recordings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import coil.compose.AsyncImage
import actions.ItemAction
import app.dvr.DvrRecording
import app.ui3.PlaylistCallback
import theme.Accent
import theme.CardBackground
import theme.TextSecondary

class RecordingItemContent(
    private val items: List<DvrRecording>,
    private val highlightFirst: Boolean,
    private val dateFormat: SimpleDateFormat,
    private val modifier: FocusRequester,
    private val focusModifier: FocusRequester,
    private val onAction: (String, String) -> Unit,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val recording = items[index]
        // Focus wiring applies only to index 0, and only when highlightFirst is true.
        val focusFirst = highlightFirst && index == 0
        val isNas = recording.filePath.startsWith("smb://")
        // Local files may have grown past the recorded byte count
        val sizeBytes = if (isNas) {
            // NAS files are not probed on disk, so only the stored byte count is shown.
            recording.bytesWritten
        } else {
            // File.length() returns 0 for a missing file, so maxOf then falls back to
            // bytesWritten.
            maxOf(java.io.File(recording.filePath).length(), recording.bytesWritten)
        }
        // Integer division truncates: 1,572,864 bytes shows 1 Mo, and anything under 1,048,576
        // bytes shows 0.
        val sizeMb = sizeBytes / (1024 * 1024)
        // Clamped at zero, so an end time before the start shows 0 min; 5,400,000 ms gives 90 min.
        val durationMin = maxOf(recording.endedAtMs - recording.startedAtMs, 0L) / 60_000
        val formatter = dateFormat

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(CardBackground)
                .padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A blank poster URL adds no image slot, so the text column starts at the row's
            // padding.
            if (!recording.posterUrl.isBlank()) {
                AsyncImage(
                    model = recording.posterUrl,
                    contentDescription = recording.channelName,
                    modifier = Modifier
                        .size(64.dp, 44.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFF1E2433)),
                    contentScale = ContentScale.Crop
                )
            }
            Column(Modifier.weight(1f)) {
                // A blank program title shows the channel name alone, with no trailing separator.
                val title = if (recording.programTitle.isBlank()) {
                    recording.channelName
                } else {
                    "${recording.channelName} • ${recording.programTitle}"
                }
                Text(
                    title,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // NAS rows use an amber colour to tell them apart from local ones.
                Text(
                    "${if (isNas) "🗄️ NAS" else "💾 Local"} • ${formatter.format(Date(recording.startedAtMs))} • $durationMin min • $sizeMb Mo",
                    color = if (isNas) Color(0xFFFBBF24) else TextSecondary,
                    fontSize = 12.sp
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only this button carries the focus requester, so focus lands on play in the
                // first highlighted row.
                ActionButton(
                    "▶️ Lire",
                    Accent,
                    if (focusFirst) Modifier.focusRequester(modifier) else Modifier,
                    if (focusFirst) remember(focusModifier) { FocusRequestAction(1, focusModifier) } else null,
                    remember(isNas, recording, onAction) { PlaylistCallback(1, recording, onAction, isNas) }
                )
                // The delete button takes an up action but no focus requester, so it can be
                // reached only by moving from play.
                ActionButton(
                    "🗑️ Suppr.",
                    Color(0xFF7F1D1D),
                    onUp = if (focusFirst) remember(focusModifier) { FocusRequestAction(2, focusModifier) } else null,
                    onClick = remember(context, recording) { ItemAction(context, recording, 8) }
                )
            }
        }
    }
}
