/*
 * Renders one lazy-list row for a recording in progress. The elapsed seconds and byte size are
 * read from State objects, so the row recomposes when they change. They are turned into mm:ss and
 * whole megabytes and shown next to two action cards. Only the item flagged as top wires focus:
 * its watch card takes watchFocus, and both cards send up-navigation to upFocus.
 */
package app.ui3

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dvr.DvrRecording
import app.ui.components.ChoiceCard
import app.ui.theme.accentColor
import java.util.Locale

/** Card of a recording in progress, with its duration, size and watch/stop actions. */
@Composable
internal fun LazyItemScope.PlaybackItemContent(
    elapsedSeconds: State<Long>,
    sizeBytes: State<Long>,
    recording: DvrRecording,
    isTopItem: Boolean,
    watchFocus: FocusRequester,
    upFocus: FocusRequester,
    onWatch: (DvrRecording, Boolean) -> Unit,
    context: Context
) {
    // Integer division with no cap at 59 minutes, so 3725 seconds gives 62 and 5 and prints 62:05.
    val minutes = elapsedSeconds.value / 60
    val seconds = elapsedSeconds.value % 60
    // Integer division truncates, so 5 000 000 bytes shows 4, and anything under 1 048 576 bytes
    // shows 0.
    val sizeMb = sizeBytes.value / 1048576
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0x33E50914))
            .border(1.5.dp, Color(0xFFE50914), RoundedCornerShape(12.dp))
            .padding(14.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column only the width the action cards leave, so a long title
        // is ellipsized and the buttons stay on screen.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "\ud83d\udd34 " + recording.title,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Locale.US keeps the digits ASCII whatever the device locale is. %02d pads 5 to 05
            // but prints 100 or more at full width.
            Text(
                text = String.format(
                    Locale.US,
                    "Dur\u00e9e : %02d:%02d \u2022 %d Mo \u2022 Chase-Play",
                    minutes,
                    seconds,
                    sizeMb
                ),
                color = Color(0xDDFFFFFF),
                fontSize = 12.sp
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The focus modifier and up handler are set only on the top item, so other rows keep
            // default focus movement.
            ChoiceCard(
                "\u25b6\ufe0f Regarder",
                accentColor(),
                if (isTopItem) Modifier.focusRequester(watchFocus) else Modifier,
                if (isTopItem) ({ upFocus.requestFocus() }) else null
            ) { onWatch(recording, true) }
            // This card gets no focus requester, so entering the row lands on the watch card. It
            // shares the same up handler.
            ChoiceCard(
                "\u23f9\ufe0f Arr\u00eater",
                Color(0xFFE50914),
                onUp = if (isTopItem) ({ upFocus.requestFocus() }) else null
            ) { stopRecording(context) }
        }
    }
}
