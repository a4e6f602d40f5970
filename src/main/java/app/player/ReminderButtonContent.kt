/*
 * Renders the label text for a schedule button inside a row. Variant 0 shows the DVR recording
 * labels in a fixed colour, and any other variant shows the reminder labels in the theme accent
 * colour. isScheduled picks the already-done label over the action label.
 */
package app.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.ui.effects.ThemeColors

class ReminderButtonContent(
    private val isScheduled: Boolean,
    private val variant: Int,
) {
    @Composable
    fun invoke(scope: RowScope) {
        // Any variant other than 0 falls through to the reminder labels.
        when (variant) {
            0 -> U1.i_2.b(
                text = if (isScheduled) {
                    // localize receives six versions of each label: French first, then the same
                    // English text five times.
                    LanguageSupport.localize(
                        "✅ Déjà programmé",
                        "✅ Already scheduled",
                        "✅ Already scheduled",
                        "✅ Already scheduled",
                        "✅ Already scheduled",
                        "✅ Already scheduled",
                    )
                } else {
                    // The "-2/+5 min" in this label matches the margins DvrScheduleAction adds
                    // around a program.
                    LanguageSupport.localize(
                        "⏰ Programmer enregistrement (-2/+5 min)",
                        "⏰ Schedule recording (-2/+5 min)",
                        "⏰ Schedule recording (-2/+5 min)",
                        "⏰ Schedule recording (-2/+5 min)",
                        "⏰ Schedule recording (-2/+5 min)",
                        "⏰ Schedule recording (-2/+5 min)",
                    )
                },
                color = ui.graphics.Q_2.d(0xFFFF4D4D),
                fontWeight = P0.k_2.f_3,
            )
            else -> U1.i_2.b(
                text = if (isScheduled) {
                    // When a reminder is already set, the button offers cancelling it, which
                    // matches EpgReminderAction's cancel branch.
                    LanguageSupport.localize(
                        "🔕 Annuler rappel",
                        "🔕 Cancel reminder",
                        "🔕 Cancel reminder",
                        "🔕 Cancel reminder",
                        "🔕 Cancel reminder",
                        "🔕 Cancel reminder",
                    )
                } else {
                    LanguageSupport.localize(
                        "🔔 Rappel (Bascule auto)",
                        "🔔 Reminder (Auto-switch)",
                        "🔔 Reminder (Auto-switch)",
                        "🔔 Reminder (Auto-switch)",
                        "🔔 Reminder (Auto-switch)",
                        "🔔 Reminder (Auto-switch)",
                    )
                },
                color = ThemeColors.accentColor(),
                fontWeight = P0.k_2.f_3,
            )
        }
    }
}
