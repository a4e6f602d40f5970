/*
 * Draws the premium-subscription panel, which switches between a promotional layout and a
 * confirmation layout based on the single `premium` flag. The panel shows a header, four feature
 * cards, a plan-specific block, a notice box and a row of two buttons. Nothing is stored here
 * apart from remembered interaction sources, one for each focusable control; their focus flags
 * recolour those controls. User actions go out through the callbacks: the header close icon and
 * the bottom close button both call `onAuthClick`, and the account button calls `onGenerateQr`.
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlaylistPlay
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.effects.AccentColor
import app.ui.effects.PanelBackground
import app.ui.effects.PanelShape
import app.ui.effects.focusClickable
import app.ui.effects.focusGlow
import app.ui.effects.panelFocusGroup
import app.ui.icons.PremiumIcons

/**
 * Stateless apart from focus tracking, so whatever the caller passes in decides every branch.
 * `accountStatus` is shown as the badge text, and `footerMessage` is read only when `premium` is
 * false.
 */
@Composable
fun PremiumContent(
    premium: Boolean,
    onAuthClick: () -> Unit,
    accountStatus: String,
    footerMessage: String?,
    onGenerateQr: () -> Unit
) {
    // Modifier order matters here. `widthIn` caps the width at 840dp while `fillMaxWidth(0.92f)`
    // asks for 92% of the parent. On a 1000dp parent that gives min(920, 840) = 840dp; on a 600dp
    // parent it gives 552dp. Clipping comes before the background and border so both follow
    // `PanelShape`. Padding is applied before `verticalScroll`, so the scrolling content stays
    // inside the 26dp inset.
    Column(
        modifier = Modifier
            .widthIn(max = 840.dp)
            .fillMaxWidth(0.92f)
            .clip(PanelShape)
            .background(PanelBackground)
            .panelFocusGroup()
            .border(
                2.dp,
                Brush.linearGradient(listOf(Color(0xFFFFB703), Color(0xFF4361EE))),
                PanelShape
            )
            .padding(26.dp)
            .verticalScroll(rememberScrollState())
    ) {
        // Header: badge, title, status and close button
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets the badge and text block take whatever width is left after the 12dp
            // spacer and the 36dp close icon. Long text then wraps instead of pushing the icon off
            // the row.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 46dp badge is filled by `premiumBadgeBrush()`, and its centred content is
                // the caller's status string.
                Box(
                    modifier = Modifier
                        .size(46.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(premiumBadgeBrush()),
                    contentAlignment = Alignment.Center
                ) {
                    // At 24sp a long `accountStatus` string does not fit the 46dp box, so callers
                    // are expected to pass a very short value.
                    Text(text = accountStatus, fontSize = 24.sp)
                }
                Spacer(Modifier.width(14.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = if (premium) "VOS AVANTAGES PREMIUM" else "NOVASTREAM PREMIUM",
                        color = Color.White,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 0.5.sp
                    )
                    Spacer(Modifier.height(6.dp))
                    // This status pill picks its fill and border colour from `premium`. The fill
                    // uses the same hue as the border, but the ARGB alpha byte is 0x33 (about
                    // 20%), which gives a tinted background.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color(if (premium) 0x3300F5D4 else 0x33FFB703))
                            .border(
                                1.dp,
                                if (premium) Color(0xFF00F5D4) else Color(0xFFFFB703),
                                RoundedCornerShape(6.dp)
                            )
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                    ) {
                        Text(
                            text = if (premium) "👑 MEMBRE VIP ACTIF" else "PASS ILLIMITÉ",
                            color = if (premium) Color(0xFF00F5D4) else Color(0xFFFFB703),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(Modifier.height(4.dp))
                    // In the premium state a fixed sentence is used and `footerMessage` is
                    // ignored. Otherwise a non-null `footerMessage` replaces the default
                    // invitation text, and null falls back to it.
                    val description = if (premium) {
                        "Votre compte bénéficie du pass VIP illimité sur tous vos écrans TV, tablettes et mobiles."
                    } else {
                        footerMessage ?: "Débloquez l'expérience complète et le Moteur Sécurisé"
                    }
                    // `maxLines = 2` truncates longer descriptions, so a long `footerMessage` is
                    // cut off rather than growing the header.
                    Text(text = description, color = Color(0xFFCBD5E1), fontSize = 13.sp, maxLines = 2)
                }
            }
            Spacer(Modifier.width(12.dp))
            // `remember` keeps one interaction source across recompositions. If a new one were
            // created on every recomposition, the collected focus state would reset and the icon
            // would flicker out of its focused colours.
            val closeIconInteraction = remember { MutableInteractionSource() }
            val closeIconFocused by closeIconInteraction.collectIsFocusedAsState()
            // The icon's background, glow and tint all depend on `closeIconFocused`: amber with a
            // black glyph when focused, translucent white with a white glyph otherwise. Activating
            // it calls `onAuthClick`.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(if (closeIconFocused) Color(0xFFFFB703) else Color(0x33FFFFFF))
                    .focusGlow(closeIconFocused, 1.1f, 18.dp)
                    .focusClickable(closeIconInteraction, onClick = onAuthClick),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    PremiumIcons.Close,
                    contentDescription = "Fermer",
                    modifier = Modifier.size(18.dp),
                    tint = if (closeIconFocused) Color.Black else Color.White
                )
            }
        }
        Spacer(Modifier.height(18.dp))
        // The four cards have equal weight, so each gets a quarter of the width left after the
        // three 12dp gaps. At the 840dp cap the inner width is 840 - 2×26 = 788dp, and (788 - 36)
        // / 4 = 188dp per card. `Alignment.Top` keeps the card tops level when their descriptions
        // wrap to different heights.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            FeatureCard(
                Icons.Filled.Security,
                Color(0xFF00F5D4),
                "Protocole DoH",
                "Résolution chiffrée ultra-rapide et résilience continue des flux",
                modifier = Modifier.weight(1f)
            )
            FeatureCard(
                PremiumIcons.HdVideo,
                Color(0xFFFF9F1C),
                "4K HDR & 60 FPS",
                "Décodage matériel ultra-rapide sans latence ni saccade",
                modifier = Modifier.weight(1f)
            )
            FeatureCard(
                PremiumIcons.Devices,
                Color(0xFF4CC9F0),
                "Multi-Écrans",
                "Sources, profils et favoris synchronisés sur tous vos appareils",
                modifier = Modifier.weight(1f)
            )
            FeatureCard(
                Icons.Filled.PlaylistPlay,
                Color(0xFFF72585),
                "Sources Multiples",
                "Associez serveurs distants et listes compatibles sans restriction",
                modifier = Modifier.weight(1f)
            )
        }
        Spacer(Modifier.height(14.dp))
        // Only one of the two blocks below is rendered. Subscribers get a confirmation strip;
        // everyone else gets a side-by-side free-versus-premium comparison.
        if (premium) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFF0F172A))
                    .border(1.dp, Color(0xFF00F5D4).copy(alpha = 0.5f), RoundedCornerShape(12.dp))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    PremiumIcons.Verified,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFF00F5D4)
                )
                Spacer(Modifier.width(12.dp))
                Column {
                    Text(
                        text = "Licence Premium Active & Débloquée",
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "Toutes les options sont actives : Cloud Sync Multi-Écrans, Protocole DoH Sécurisé, Sources Illimitées et Moteur 4K.",
                        color = Color(0xFF94A3B8),
                        fontSize = 11.sp
                    )
                }
            }
        } else {
            // Free plan compared with the premium plan
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0x1AFFFFFF))
                    .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(12.dp))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The free-plan column takes weight 1 against 1.3 for the premium column. Both
                // shares are taken from the row width left after the 1dp divider and the 16dp
                // spacer, so the split is about 43% / 57%. The bullet lists use explicit line
                // breaks, and `lineHeight` keeps their spacing even.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "VERSION GRATUITE",
                        color = Color(0xFF94A3B8),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = "• 1 Seule source vidéo\n• Résolution DNS standard\n• 1 Seul écran actif sans Cloud Sync",
                        color = Color(0xFFCBD5E1),
                        fontSize = 12.sp,
                        lineHeight = 16.sp
                    )
                }
                // This fixed 50dp vertical line separates the two plan columns. It does not
                // stretch with taller text, so longer bullet lists can extend beyond it.
                Box(
                    Modifier
                        .width(1.dp)
                        .height(50.dp)
                        .background(Color(0x33FFFFFF))
                )
                Spacer(Modifier.width(16.dp))
                Column(modifier = Modifier.weight(1.3f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            PremiumIcons.Verified,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color(0xFFFFB703)
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = "NOVASTREAM PREMIUM",
                            color = Color(0xFFFFB703),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                    }
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = "• Sources vidéo multiples & serveurs distants\n• Protocole DNS chiffré DoH haute résilience\n• Multi-écrans synchronisés + Profils & PIN",
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 16.sp
                    )
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        // The notice box sits outside the `premium` branch, so it is rendered in both states with
        // the same text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFF0F172A))
                .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(12.dp))
                .padding(14.dp)
        ) {
            Text(
                text = "Cette fonction est réservée aux comptes NovaStream Premium. Connectez-vous avec un compte actif ou gérez votre abonnement depuis votre espace client sur client.novastream.example",
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFFCBD5E1),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
            )
        }
        Spacer(Modifier.height(18.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each bottom button has its own remembered interaction source, so focus on one never
            // restyles the other.
            val accountInteraction = remember { MutableInteractionSource() }
            val accountFocused by accountInteraction.collectIsFocusedAsState()
            // Background priority is: focus first (white), then subscriber state (`AccentColor`),
            // then amber for non-subscribers. The 2dp border is transparent when unfocused, so
            // gaining focus adds no layout shift. The button takes 1.3 of 2.0 total weight, for
            // example (788 - 14) × 0.65 ≈ 503dp at the width cap.
            Box(
                modifier = Modifier
                    .weight(1.3f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        if (accountFocused) Color.White else if (premium) AccentColor else Color(0xFFFFB703)
                    )
                    .border(
                        2.dp,
                        if (accountFocused) Color(0xFFFFD166) else Color.Transparent,
                        RoundedCornerShape(12.dp)
                    )
                    .focusGlow(accountFocused, 1.05f, 12.dp)
                    .focusClickable(accountInteraction, onClick = onGenerateQr)
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Black is chosen whenever the background is light (white when focused, amber
                    // when not premium). Only the unfocused premium state, on `AccentColor`, uses
                    // white. For example, with `premium = true` and focus, the result is black on
                    // white.
                    val contentColor = if (accountFocused || !premium) Color.Black else Color.White
                    // The icon and label change together with `premium`, while the action is
                    // `onGenerateQr` in both states.
                    Icon(
                        if (premium) PremiumIcons.ManageAccount else PremiumIcons.Login,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = contentColor
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = if (premium) "GÉRER MON COMPTE" else "SE CONNECTER / ACTIVER",
                        color = contentColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            val closeInteraction = remember { MutableInteractionSource() }
            val closeFocused by closeInteraction.collectIsFocusedAsState()
            // The close button gets the remaining 0.7 weight, about 35% of the row after the 14dp
            // gap. Like the header icon it calls `onAuthClick`, and it turns amber with a white
            // border and black text when focused.
            Box(
                modifier = Modifier
                    .weight(0.7f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (closeFocused) Color(0xFFFFB703) else Color(0x22FFFFFF))
                    .border(
                        1.dp,
                        if (closeFocused) Color.White else Color(0x33FFFFFF),
                        RoundedCornerShape(12.dp)
                    )
                    .focusGlow(closeFocused, 1.05f, 12.dp)
                    .focusClickable(closeInteraction, onClick = onAuthClick)
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "FERMER",
                    color = if (closeFocused) Color.Black else Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
