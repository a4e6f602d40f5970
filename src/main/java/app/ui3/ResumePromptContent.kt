/*
 * Draws the dialog offered when playback can resume from a saved position. It is a fixed-width
 * dark card with an icon badge, a title, the caller's message, a position line, an optional
 * progress bar and two action buttons. The composable keeps no state: every value, the time
 * formatter and both click actions come from the caller. Each visible string goes through localize
 * with six variants given in the same order.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.ResumeOptionButton
import app.i18n.localize
import app.icons.playArrowIcon
import app.theme.accentColor
import app.vectors.restartIcon

/**
 * buttonColors is used as the Restart click handler, resumeButtonColors as the focus requester of
 * Resume, and resumeButtonBorder as the Resume click handler. percent and progressFraction are
 * shown as given, not computed from positionMs.
 */
@Composable
internal fun ResumePromptContent(
    message: String,
    durationMs: Long,
    formatTime: (Long) -> String,
    positionMs: Long,
    percent: Int,
    progressFraction: Float,
    buttonColors: () -> Unit,
    resumeButtonColors: FocusRequester,
    resumeButtonBorder: () -> Unit
) {
    // Clip and border use the same 22dp corner shape, so the border follows the rounded clip, and
    // the 28dp padding is applied inside both.
    Box(
        modifier = Modifier
            .width(540.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(Color(0xF510141D))
            .border(1.5.dp, Color(0x33FFFFFF), RoundedCornerShape(22.dp))
            .padding(28.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Accent badge: a 60dp rounded square with the accent color at 20% alpha behind a 36dp
            // icon in the full accent color.
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(accentColor().copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = playArrowIcon(),
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = accentColor()
                )
            }
            Spacer(Modifier.height(16.dp))
            // The six arguments are French, English, Spanish, German, Italian and Arabic, the
            // order used for every localize call here.
            Text(
                text = localize("Reprendre la lecture ?", "Resume playback?", "¿Reanudar la reproducción?", "Wiedergabe fortsetzen?", "Riprendere la riproduzione?", "استئناف التشغيل؟"),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = message,
                color = Color.White.copy(alpha = 0.9f),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(6.dp))
            // With durationMs 2400000, positionMs 600000 and percent 25, the English line reads
            // "Stopped at " plus the formatted 600000, " of ", the formatted 2400000 and " (25%)".
            // When durationMs is zero or negative, only the position is shown and percent is left
            // out.
            Text(
                text = if (durationMs > 0) {
                    val position = formatTime(positionMs)
                    val total = formatTime(durationMs)
                    localize(
                        "Arrêté à $position sur $total ($percent%)",
                        "Stopped at $position of $total ($percent%)",
                        "Detenido en $position de $total ($percent%)",
                        "Gestoppt bei $position von $total ($percent%)",
                        "Fermato a $position su $total ($percent%)",
                        "توقف عند $position من $total ($percent%)"
                    )
                } else {
                    // The prefix is localized on its own and keeps its trailing space, so the
                    // formatted position is appended directly after it.
                    localize("Arrêté à ", "Stopped at ", "Detenido en ", "Gestoppt bei ", "Fermato a ", "توقف عند ") + formatTime(positionMs)
                },
                color = Color(0xAAFFFFFF),
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
            // A fraction of zero or below hides both the bar and its spacer.
            if (progressFraction > 0f) {
                Spacer(Modifier.height(14.dp))
                // The track is 90% of the column width. The filled box inside takes
                // progressFraction of the track, so 0.5 covers half the track.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .height(5.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(Color(0x33FFFFFF))
                ) {
                    // Filled part of the progress bar
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(progressFraction)
                            .height(5.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(Color(0xFFE50914))
                    )
                }
            }
            Spacer(Modifier.height(24.dp))
            // Both buttons have weight 1, so they split the row equally, with a 16dp gap between
            // them.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The subtitle always shows 00:00, and this button gets no focus requester.
                ResumeOptionButton(
                    title = localize("Recommencer", "Restart", "Reiniciar", "Neu starten", "Ricomincia", "إعادة من البداية"),
                    subtitle = localize("Au début (00:00)", "From start (00:00)", "Desde el inicio (00:00)", "Von vorne (00:00)", "Dall'inizio (00:00)", "من البداية (00:00)"),
                    icon = restartIcon(),
                    primary = false,
                    modifier = Modifier.weight(1f),
                    onClick = buttonColors
                )
                // This button is marked primary and carries the caller's focus requester, so the
                // caller can move focus to Resume. Its subtitle repeats the formatted saved
                // position.
                ResumeOptionButton(
                    title = localize("Reprendre", "Resume", "Reanudar", "Fortsetzen", "Riprendi", "استئناف"),
                    subtitle = localize("À", "At", "En", "Ab", "Da", "عند") + " " + formatTime(positionMs),
                    icon = playArrowIcon(),
                    primary = true,
                    modifier = Modifier.weight(1f),
                    focusRequester = resumeButtonColors,
                    onClick = resumeButtonBorder
                )
            }
        }
    }
}
