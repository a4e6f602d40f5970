/*
 * Renders a size-bounded, rounded panel for a device list held in caller-owned mutable states,
 * with a header that shows the count and a close control. It only reads the devices, loading and
 * error states. Reading them during composition redraws the panel whenever one is replaced. The
 * body shows one of four things: a spinner, an error line, an empty message or a scrolling list.
 */
package app.ui3

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ── Liste des appareils ────────────────────────────────────────
@Composable
private fun DevicesSheetContent(
    deviceRepository: CacheStore,
    context: Context,
    onDeviceClick: (DeviceInfo) -> Unit,
    onClose: () -> Unit,
    onCloseRequest: FocusRequester,
    devices: MutableState<List<DeviceInfo>>,
    loading: MutableState<Boolean>,
    error: MutableState<String?>
) {
    // Each state is read once here, so the header and the branch choice below work from the same
    // values within one composition.
    val deviceList = devices.value
    val isLoading = loading.value
    val errorMessage = error.value
    val deviceCount = deviceList.size
    // Width stays between 340 and 560 dp and height at most 520 dp. Clip precedes background so
    // the fill gets the 18 dp corners, and padding comes last so content sits inside the border.
    Column(
        modifier = Modifier
            .widthIn(min = 340.dp, max = 560.dp)
            .heightIn(max = 520.dp)
            .clip(roundedShape(18.dp))
            .background(panelBackground())
            .border(1.5.dp, outlineColor(accentColor().copy(alpha = 0.45f), false), roundedShape(18.dp))
            .padding(20.dp)
    ) {
            // Titre
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The count is the size of whatever list the state currently holds, so it still
                // reads 3 while loading if a previous list of three is kept.
                Text(
                    text = localize("📱 Appareils connectés ($deviceCount)", "📱 Connected Devices ($deviceCount)", "📱 Connected Devices ($deviceCount)", "📱 Connected Devices ($deviceCount)", "📱 Connected Devices ($deviceCount)", "📱 Connected Devices ($deviceCount)"),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                com.google.android.gms.internal.cast.o_2.l(
                    localize("Fermer", "Close", "Close", "Close", "Close", "Close"),
                    Modifier.focusRequester(onCloseRequest),
                    ButtonVariant.SECONDARY,
                    onClick = onClose
                )
            }
            Spacer(Modifier.height(10.dp))

            // Loading outranks an error, and an error outranks an empty list: with loading true
            // and a non-null error, only the spinner shows.
            if (isLoading) {
                // A fixed 120 dp box keeps the panel from shrinking to the spinner's own size
                // while loading.
                Box(
                    modifier = Modifier.fillMaxWidth().height(120.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = accentColor())
                }
            } else if (errorMessage != null) {
                Text("⚠️ $errorMessage", color = Color(0xFFFCA5A5), fontSize = 13.sp)
            } else if (deviceList.isEmpty()) {
                Text(
                    localize("Aucun appareil enregistré.", "No registered devices.", "No registered devices.", "No registered devices.", "No registered devices.", "No registered devices."),
                    color = mutedTextColor,
                    fontSize = 13.sp
                )
            } else {
                // weight(1f) gives the list only the height left under the header within the 520
                // dp cap, so the list scrolls instead of pushing the header out.
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each device is drawn by DeviceRow, which also receives the repository,
                    // context and click callback.
                    items(devices.value) { device ->
                        DeviceRow(device, deviceRepository, context, onDeviceClick)
                    }
                }
            }
        
    }
}
