/*
 * Builds a premium-status dialog with Jetpack Compose, plus shared colors and a small info-card
 * composable. PremiumDialog reads the plan icon name and remaining-days value from LicenseManager
 * and turns them into an icon and a short badge label. It then picks one of two inner dialog
 * layouts by isPremium. The active layout shows a thank-you line and a visual signature built from
 * that icon and badge. The other shows only an upsell line. Both receive the same title, dismiss
 * and activate callbacks.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AllInclusive
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.zenvato.streamtv.data.license.LicenseManager

/**
 * Public three-stop horizontal gradient with evenly spaced stops, built once at top level and
 * usable by other files in the package.
 */
val gradientBrush: Brush = Brush.horizontalGradient(
    listOf(
        Color(0xFFFFB703),
        Color(0xFFFB8500),
        Color(0xFFFF5400)
    )
)

/**
 * Two-stop horizontal gradient, visible only inside this file.
 */
private val secondaryGradientBrush = Brush.horizontalGradient(
    listOf(
        Color(0xFF7209B7),
        Color(0xFF3A0DA3)
    )
)

/**
 * Fully opaque dark fill shared by every info card.
 */
private val cardBackground = Color(0xFF141721)

/**
 * The caller's modifier is applied first, so its size or weight rules hold before styling. The
 * clip comes before the background so the fill gets rounded corners. The border uses the same 14dp
 * shape so fill and outline line up. Padding comes last so it insets the content inside the
 * border.
 */
@Composable
private fun PlanInfoCard(
    icon: ImageVector,
    accent: Color,
    title: String,
    subtitle: String,
    modifier: Modifier
) {
    // Contenido de la tarjeta
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(cardBackground)
            .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(14.dp))
            .padding(14.dp)
    ) {
        // Icono con un fondo semi-transparente
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(accent.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center
        ) {
            // A null contentDescription makes screen readers skip the icon, leaving the title text
            // to carry the meaning. The tint uses the full accent color, while the box behind it
            // uses the same color at 15% alpha.
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = accent)
        }
        Spacer(Modifier.height(10.dp))
        Text(title, color = Color.White, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
        Spacer(Modifier.height(6.dp))
        // A 16sp line height on 12sp text leaves extra space between lines when a long subtitle
        // wraps.
        Text(
            subtitle,
            color = Color(0xFFCBD5E1),
            fontSize = 12.sp,
            lineHeight = 16.sp
        )
    }
}


@Composable
fun PremiumDialog(
    onDismiss: () -> Unit,
    onActivateLicense: () -> Unit,
    onBuyPremium: () -> Unit,
    title: String?,
    isPremium: Boolean
) {
    val dialogState = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Keyed on context, so the mode check runs again only when the Context instance changes, not
    // on every recomposition.
    val isPlayStoreOrDemo = remember(context) {
        val drmManager = LicenseManager
        drmManager.isPlayStoreOrDemoMode(context)
    }

    // Only "lifetime" selects the infinity icon below; any other name, including unknown ones,
    // falls back to the premium badge.
    val planIconName = LicenseManager.planIcon.value

    // Width is not capped at the platform default. Inside, the badge checks debug mode first, so
    // it wins over any day count. For example, debug gives "♾️", -1 gives "♾️", -2 gives "⏰", and
    // 30 gives "30".
    FullScreenDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
        content = {
            // --- Lógica para determinar los datos a mostrar ---
            // Valores por defecto para PREMIUM ANUAL
            val planIcon = when (planIconName) {
                "lifetime" -> Icons.Outlined.AllInclusive
                else -> Icons.Outlined.WorkspacePremium
            }

            val daysLeft = if (LicenseManager.isDebug.value) {
                "♾️"  // Ilimitado
            } else if (LicenseManager.daysLeft.value==-1) {
                "♾️"
            } else if (LicenseManager.daysLeft.value==-2) {
                "⏰"
            } else {
                "${LicenseManager.daysLeft.value}"
            }

            // --- FIN de la lógica ---
            if (isPremium) {
                // Premium Activo UI
                SuperHyperRedesignedPremiumDialog(
                    title = title,
                    onDismissRequest = onDismiss,
                    onActivateLicense = onActivateLicense,
                    isPremium = true,
                    content = {
                        Text(
                            "Tu suscripción premium está activa. ¡Disfruta de todas las funciones sin restricciones!",
                            textAlign = TextAlign.Center,
                            color = Color(0xFF9CA3AF),
                            fontSize = 11.sp
                        )
                    },
                    mainIconSignature = {
                        PremiumVisualSignature(
                            mainIcon = planIcon,
                            badgeLabel = daysLeft,
                            modifier = Modifier.padding(bottom = 8.dp)
                        )
                    }
                )
            } else {
                // No Premium UI
                SuperHyperRedesignedPremiumDialog(
                    title = title,
                    onDismissRequest = onDismiss,
                    onActivateLicense = onActivateLicense,
                    isPremium = false,
                    content = {
                        Text(
                            "Alcanza tu máximo esplendor con la versión Premium.",
                            textAlign = TextAlign.Center,
                            color = Color(0xFF9CA3AF),
                            fontSize = 11.sp
                        )
                    }
                )
            }

        }
    )
}
