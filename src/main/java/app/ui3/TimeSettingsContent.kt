/*
 * Renders one of two time-related settings entries for a lazy list, chosen by constructor: an EPG
 * offset editor (kind 0) with minus, reset and plus buttons, or a time-format picker (kind 1) with
 * one button per EpgItem. Both kinds keep their current value in the same untyped state field.
 * Their button handlers are built with remember, keyed on context, repository and the relevant
 * state or item.
 */
package app.ui3

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.SettingsAction
import app.epg.EpgItem
import app.localization.JavaLanguage
import app.playlist.PlaylistRepository
import app.ui.effects.ThemeColors
import com.vod.ui.ChoiceButton
import java.util.Locale
import kotlin.math.abs

class TimeSettingsContent {
    val kind: Int
    /**
     * MutableState<Int> of offset minutes for kind 0 and MutableState<EpgItem> for kind 1. invoke
     * casts it according to kind.
     */
    val state: MutableState<*>
    val context: Context
    val repository: PlaylistRepository

    constructor(epgOffset: MutableState<Int>, context: Context, repository: PlaylistRepository) {
        kind = 0
        state = epgOffset
        this.context = context
        this.repository = repository
    }

    constructor(context: Context, repository: PlaylistRepository, timeFormat: MutableState<EpgItem>) {
        kind = 1
        this.context = context
        this.repository = repository
        state = timeFormat
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (kind) {
            0 -> {
                // The sign comes from the raw value, so zero shows as "+", and the magnitude is
                // split into hours and minutes. For example, -90 gives "-", 1 and 30, formatted as
                // "-01h30"; 0 gives "+00h00".
                val str = if ((state.value as Int) >= 0) "+" else "-"
                val absValue = abs(state.value as Int)
                val hours = absValue / 60
                val minutes = absValue % 60
                // Locale.US keeps the digits ASCII whatever the device locale. The text before the
                // number is French only.
                val label = "Décalage horaire EPG : " + String.format(Locale.US, "%s%02dh%02d", str, hours, minutes)
                Text(
                    text = label,
                    color = ThemeColors.getSurfaceColor(),
                    fontSize = 12.sp,
                    fontWeight = P0.k_2.f_3,
                )
                Spacer(Modifier.height(6.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The minus and plus buttons share EpgOffsetStep and differ only in the last
                    // argument, 0 here and 1 for plus. Neither is ever shown as selected.
                    ChoiceButton(
                        "\u2212 30 min",
                        false,
                        remember(context, state, repository) { EpgOffsetStep(context, repository, state, 0) },
                        Modifier.weight(1f),
                    )
                    // Reset is shown as selected only when the offset is zero.
                    ChoiceButton(
                        "00h00 (Reset)",
                        (state.value as Int) == 0,
                        remember(context, repository) { EpgOffsetReset(context, repository) },
                        Modifier.weight(1f),
                    )
                    ChoiceButton(
                        "+ 30 min",
                        false,
                        remember(context, state, repository) { EpgOffsetStep(context, repository, state, 1) },
                        Modifier.weight(1f),
                    )
                }
            }

            else -> {
                Text(
                    text = "Format de l'heure",
                    color = ThemeColors.getSurfaceColor(),
                    fontSize = 12.sp,
                    fontWeight = P0.k_2.f_3,
                )
                Spacer(Modifier.height(6.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (item in EpgItem.items) {
                        // Only French gets its own label, and the other five language slots all
                        // use item.label.
                        val label = JavaLanguage.localize(
                            item.frenchLabel,
                            item.label,
                            item.label,
                            item.label,
                            item.label,
                            item.label,
                        )
                        // An item is marked selected when it equals the stored state value. If
                        // none matches, no button is selected.
                        val isSelected = state.value == item
                        // Each button's SettingsAction gets the item and the constant 9,
                        // remembered per context, item and repository.
                        ChoiceButton(
                            label,
                            isSelected,
                            remember(context, item, repository) { SettingsAction(context, item, repository, 9) },
                            Modifier.weight(1f),
                        )
                    }
                }
            }
        }
    }
}
