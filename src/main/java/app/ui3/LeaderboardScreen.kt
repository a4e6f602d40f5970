/*
 * Renders a fixed-width community leaderboard card in Compose from values handed to the
 * constructor. Content stacks three parts: a header with the title, the pass line and a close
 * control wired to onClick; a highlighted panel with rank, member count and watch time in hours;
 * and a height-capped lazy list whose rows come from leaderboardRows. The close control shows
 * either a back-key hint or a close icon, depending on whether the device looks like a TV. No
 * state is held, and every value shown comes from the constructor.
 */
package app.ui3

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.effects.ThemeColors
import app.i18n.LanguageSupport

/**
 * All inputs are read-only constructor values; leaders and members are typed List<Any> and go
 * unchanged to leaderboardRows, while minutes, rank and memberCount are only formatted into text.
 */
class LeaderboardScreen(private val minutes: Int, private val leaders: List<Any>, private val members: List<Any>, private val onClick: () -> Unit, private val passName: String, private val passLevel: String, private val rankLabel: String, private val rank: Int, private val memberCount: Int) {
    @Composable
    fun Content() {
        // Minutes become hours with one decimal, e.g. 90 gives 1.5 and 125 gives 2.1 after
        // rounding 2.083; Locale.US keeps the separator a dot rather than the comma a French
        // locale would use.
        val hrs = String.format(java.util.Locale.US, "%.1f", minutes / 60.0)
        Column(
            modifier = Modifier
                .width(660.dp)
                .clip(ThemeColors.cardShape)
                .background(ThemeColors.cardBackground)
                .border(1.5.dp, Color(0xFFFFB703).copy(alpha = 0.6f), ThemeColors.cardShape)
                .onFocusChanged { }
                .padding(horizontal = 24.dp, vertical = 20.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f lets the title block take all the width the close control leaves, so
                // long titles are cut at one line instead of pushing the button off the card.
                Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "🏆", fontSize = 24.sp)
                    Spacer(modifier = Modifier.width(10.dp))
                    Column {
                        Text(text = LanguageSupport.localize("Classement Communauté", "Community Leaderboard", "Ranking de la Comunidad", "Community-Rangliste", "Classifica Community", "ترتيب المجتمع"), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                        // This line and the rank panel texts are fixed French strings built by
                        // interpolation and do not go through LanguageSupport.localize.
                        Text(text = "Votre Pass : $passName $passLevel", color = Color(0xFFFFB703), fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                    }
                }
                Spacer(modifier = Modifier.width(12.dp))
                // The whole box is the click target and calls the same onClick that is also passed
                // to leaderboardRows.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color(0x28FFFFFF))
                        .onFocusChanged { }
                        .clickable(onClick = onClick)
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // TV-like devices (TV UI mode, leanback or no touchscreen) are told to use the back key
                    val context = LocalContext.current
                    // The as? cast yields null if the service is missing, which counts as not TV
                    // mode; the two feature checks can still mark the device as TV.
                    val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
                    val isTvMode = uiModeManager != null && uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
                    val hasLeanback = context.packageManager.hasSystemFeature("android.software.leanback")
                    val hasTouchscreen = context.packageManager.hasSystemFeature("android.hardware.touchscreen")
                    // Any one signal is enough: TV mode, a leanback device or a device with no
                    // touchscreen shows the back-key hint. These checks run again on every
                    // recomposition of this box.
                    val isTV = isTvMode || hasLeanback || !hasTouchscreen
                    if (isTV) {
                        Text(text = LanguageSupport.localize("‹ Touche Retour", "‹ Back Key", "‹ Tecla Atrás", "‹ Zurück-Taste", "‹ Tasto Indietro", "‹ زر الرجوع"), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                    } else {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(imageVector = Icons.Default.Close, contentDescription = "Fermer", modifier = Modifier.size(14.dp), tint = Color.White)
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(text = "Fermer", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(14.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0x26FFB703))
                    .border(1.dp, Color(0xFFFFB703), RoundedCornerShape(16.dp))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    // rankLabel is shown in brackets here and is also passed to leaderboardRows,
                    // so both places use the same label text.
                    Text(text = "VOTRE RANG ACTUEL ($rankLabel)", color = Color(0xFFFFB703), fontSize = 10.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                    Text(text = "Rang #$rank sur $memberCount membres", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
                }
                Spacer(modifier = Modifier.width(12.dp))
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFFFFB703))
                        .padding(horizontal = 14.dp, vertical = 6.dp)
                ) {
                    // The badge appends an h to the formatted hours after the leading symbol, e.g.
                    // 90 minutes displays 1.5h.
                    Text(text = "\u23f1\ufe0f ${hrs}h", color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            Text(text = "TOP MEMBRES NOVA STREAM (ANONYMISÉ)", color = ThemeColors.textMuted, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(8.dp))
            // heightIn caps the list at 260 dp, so a long leaderboard scrolls inside the card
            // instead of growing it; rows are spaced 6 dp apart.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 260.dp)
                    .onFocusChanged { },
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // leaderboardRows runs in the LazyColumn's LazyListScope and emits the rows; it
                // receives the raw lists together with rankLabel and onClick.
                leaderboardRows(leaders, rankLabel, members, onClick)
            }
        }
    }
}
