/*
 * Renders the TV pairing tile: a QR image built from the session's verifyUrl, the session's user
 * code, an approval banner and the current status text. pairSession, isPairingApproved and
 * pairingStatus are only read here. A click passes pairingRequest, pairingBusy and pairingError to
 * a PairingClickAction. Focus is linked to a neighbouring element through qrFocusRequester, which
 * the right key reaches. The tile's own focus state drives its colours, border width, scale and
 * text tints.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tv.QrCodeIcon
import app.tv.tvClickable
import app.tv.tvFocusEffect
import app.ui.SecondaryTextColor
import app.ui.getPrimaryColor
import coil.compose.AsyncImage
import com.zenvato.streamtv.data.license.LicenseManager
import java.net.URLEncoder

/**
 * Focusable tile showing the QR code and user code used to pair the TV.
 */
class TvPairingContent(
    private val focusRequester: FocusRequester,
    private val pairSession: MutableState<LicenseManager.TvPairSession?>,
    private val qrFocusRequester: FocusRequester,
    private val pairingRequest: MutableState<Any?>,
    private val pairingBusy: MutableState<Any?>,
    private val pairingError: MutableState<Any?>,
    private val isPairingApproved: MutableState<Boolean>,
    private val pairingStatus: MutableState<String>,
) : @Composable (Modifier) -> Unit {

    @Composable
    override fun invoke(boxModifier: Modifier) {
        // remember keeps one interaction source across recompositions, so tvClickable and the
        // focus collector watch the same source; a fresh one each time would lose the focused
        // state.
        val interactionSource = remember { MutableInteractionSource() }
        // Focus interactions become State here, so gaining or losing focus recomposes the tile
        // with the other colours.
        val isFocused = interactionSource.collectIsFocusedAsState()
        val session = pairSession.value
        // Without a session the QR code encodes the fixed fallback link, the same address printed
        // under the image.
        val verifyUrl = session?.verifyUrl ?: "https://pairing.example/link"
        // The QR URL is rebuilt only when verifyUrl changes. verifyUrl is URL-encoded so that
        // characters such as & or ? stay inside the data parameter instead of splitting the query.
        val qrUrl = remember(verifyUrl) {
            "https://api.qrserver.com/v1/create-qr-code/?size=200x200&data=${URLEncoder.encode(verifyUrl, "UTF-8")}"
        }

        // Modifier order matters here: clip comes before background so the fill is rounded, and
        // padding comes last so it only insets the content, not the border or background.
        Box(
            modifier = boxModifier
                .focusRequester(focusRequester)
                .focusProperties { right = qrFocusRequester }
                .clip(RoundedCornerShape(16.dp))
                .background(if (isFocused.value) Color(0x3300D2FF) else Color(0x18FFFFFF))
                .border(
                    if (isFocused.value) 3.dp else 1.dp,
                    if (isFocused.value) Color.White else Color(0x33FFFFFF),
                    RoundedCornerShape(16.dp),
                )
                .tvFocusEffect(isFocused.value, 1.03f)
                .tvClickable(interactionSource, onClick = PairingClickAction(pairingRequest, pairingBusy, pairingError, 0))
                .onKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight) {
                        qrFocusRequester.requestFocus()
                        true
                    } else {
                        false
                    }
                }
                .padding(14.dp),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        QrCodeIcon,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = if (isFocused.value) Color.White else getPrimaryColor(),
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = "Connexion 1-clic par QR Code",
                        color = if (isFocused.value) Color.White else getPrimaryColor(),
                        fontSize = 12.sp,
                        fontWeight = P0.k_2.f_3,
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                // The QR image is fetched from qrUrl. The white background with padding gives the
                // code a light margin against the dark tile.
                AsyncImage(
                    model = qrUrl,
                    contentDescription = "QR Code Appairage TV",
                    modifier = Modifier
                        .size(130.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White)
                        .padding(6.dp),
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The user code appears only once a session exists, while the QR image and the
                // link show either way.
                if (session != null) {
                    Text(
                        text = session.userCode,
                        color = Color(0xFFFDE047),
                        fontSize = 18.sp,
                        fontWeight = P0.k_2.h,
                        letterSpacing = 2.sp,
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                }
                Text(
                    text = "pairing.example/link",
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = P0.k_2.f_3,
                )
                Spacer(modifier = Modifier.height(6.dp))
                // The banner shows when approval is flagged, or when the status text contains
                // "approuvée" or "Synchronisation" in any letter case. A status such as
                // "Synchronisation en cours" alone is therefore enough to show it.
                if (isPairingApproved.value || pairingStatus.value.contains("approuvée", ignoreCase = true) || pairingStatus.value.contains("Synchronisation", ignoreCase = true)) {
                    Row(
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(Color(0x3334D399))
                            .padding(horizontal = 10.dp, vertical = 5.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(14.dp),
                            color = Color(0xFF34D399),
                            strokeWidth = 2.dp,
                        )
                        Text(
                            text = "Connexion validée — patientez quelques secondes…",
                            color = Color(0xFF6EE7B7),
                            fontSize = 10.sp,
                            fontWeight = P0.k_2.f_3,
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                }
                // The raw status text is always shown last, even while the approval banner is
                // visible above it.
                Text(
                    text = pairingStatus.value,
                    color = if (isFocused.value) Color.White else SecondaryTextColor,
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 13.sp,
                )
            }
        }
    }
}
