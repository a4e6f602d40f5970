/*
 * Draws one storage location section: a header, a 6 dp spacer and a column of focusable rows, one
 * per location. kind 0 reads the list as DVR StorageRootOption entries and shows free space plus
 * estimated hours. Any other kind reads OfflineStorageOption entries and shows free gigabytes
 * only. In each row the marker is ✅ when selectedId equals the option's path, otherwise ○. Each
 * row gets its click handler from SettingsAction.
 */
package app.ui3

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import controls.SettingsAction
import downloads.OfflineStorageOption
import i18n.MediaTypeParser
import app.dvr.StorageRootOption
import theme.sectionHeaderColor
import widgets.FocusRow
import java.util.Locale

/**
 * onSelect gets the settings screen's message state and is only passed on to SettingsAction.
 */
class StorageLocationItems(
    val locations: MutableState<out List<Any>>,
    val context: Context,
    val selectedId: MutableState<String?>,
    val onSelect: MutableState<String?>,
    val kind: Int,
) {
    /**
     * The unchecked casts need kind to match the list: kind 0 must get StorageRootOption entries
     * and any other kind OfflineStorageOption entries, or reading an element in the loop throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        when (kind) {
            0 -> {
                Text(
                    MediaTypeParser.localized(
                        "🔴 Emplacement Enregistrements DVR (Android TV)",
                        "🔴 DVR Recordings Location (Android TV)",
                        "🔴 DVR Recordings Location (Android TV)",
                        "🔴 DVR Recordings Location (Android TV)",
                        "🔴 DVR Recordings Location (Android TV)",
                        "🔴 DVR Recordings Location (Android TV)"
                    ),
                    color = sectionHeaderColor(),
                    fontSize = 12.sp,
                    fontWeight = P0.k_2.f_3,
                )
                Spacer(Modifier.height(6.dp))
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    for (option in locations.value as List<StorageRootOption>) {
                        // A null selectedId matches no path, so every row then shows the open
                        // circle.
                        val selected = selectedId.value == option.path
                        val free = option.freeBytes
                        val label = option.label
                        // A negative freeBytes prints "— Direct NAS" instead of a size; zero still
                        // takes the formatted branch and prints 0.0 GB.
                        val text = if (free < 0L) {
                            (if (selected) "✅" else "○") + " " + label + " — Direct NAS"
                        } else {
                            // Locale.US keeps a dot as the decimal mark. Example: freeBytes
                            // 5_368_709_120 divided by 1_073_741_824 gives 5.0, and estimatedHours
                            // 12.4 prints as ~12h, giving "✅ label — 5.0 GB (~12h FHD)".
                            String.format(
                                Locale.US,
                                "%s %s — %.1f GB (~%.0fh FHD)",
                                if (selected) "✅" else "○",
                                label,
                                free / 1_073_741_824.0,
                                option.estimatedHours
                            )
                        }
                        // remember keys on context and option, so a row keeps its action while the
                        // same option object stays in the list; selectedId and onSelect are
                        // captured when it is first built.
                        val onClick = remember(context, option) { SettingsAction(context, option, selectedId, onSelect, 11) }
                        FocusRow(text, selected, onClick, Modifier.fillMaxWidth(1.0f))
                    }
                }
            }

            else -> {
                Text(
                    MediaTypeParser.localized(
                        "⬇️ Emplacement Téléchargements VOD Hors-Ligne",
                        "⬇️ Offline VOD Downloads Location",
                        "⬇️ Offline VOD Downloads Location",
                        "⬇️ Offline VOD Downloads Location",
                        "⬇️ Offline VOD Downloads Location",
                        "⬇️ Offline VOD Downloads Location"
                    ),
                    color = sectionHeaderColor(),
                    fontSize = 12.sp,
                    fontWeight = P0.k_2.f_3,
                )
                Spacer(Modifier.height(6.dp))
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    for (option in locations.value as List<OfflineStorageOption>) {
                        val selected = selectedId.value == option.path
                        val size = option.freeGb
                        val label = option.label
                        // freeGb is already in gigabytes, so there is no byte division; a negative
                        // value gets the same Direct NAS label as the DVR branch.
                        val text = if (size < 0.0) {
                            (if (selected) "✅" else "○") + " " + label + " — Direct NAS"
                        } else {
                            // Example: freeGb 12.34 with no selection prints "○ label — 12.3 GB".
                            String.format(
                                Locale.US,
                                "%s %s — %.1f GB",
                                if (selected) "✅" else "○",
                                label,
                                size
                            )
                        }
                        // The selector passed here is 12, while the DVR branch passes 11.
                        val onClick = remember(context, option) { SettingsAction(context, option, selectedId, onSelect, 12) }
                        FocusRow(text, selected, onClick, Modifier.fillMaxWidth(1.0f))
                    }
                }
            }
        }
    }
}
