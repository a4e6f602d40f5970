/*
 * Reads selectedValue once per composition and compares it with each option to decide which one is
 * marked. A click writes into onSelect, not into selectedValue, so the highlight only moves once
 * the owner copies the new value back. In the source branch a click also stores the mode through
 * viewModel.setSourceMode. In the country branch a click only updates onSelect.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.SelectableRow
import app.epg.EpgManager
import app.epg.EpgSourceMode
import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import app.ui.getPrimaryColor

/**
 * List item of the EPG settings: mode 0 shows the preferred EPG source choice,
 * any other mode the dynamic EPG country selector.
 */
class SettingsListContent(
    private val context: Context,
    private val viewModel: PlaylistRepository,
    private val selectedValue: MutableState<Any?>,
    private val onSelect: MutableState<Any?>,
    private val mode: Int,          // 0 = epg priority, otherwise dynamic country
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(item: LazyItemScope) {
        val sel = selectedValue.value
        if (mode == 0) {
            Text(
                text = "Source EPG prioritaire",
                color = getPrimaryColor(),
                fontSize = 12.sp, fontWeight = P0.k_2.f_3,
            )
            Spacer(Modifier.height(6.dp))
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each EpgSourceMode value gets one row, and its prefix mark follows equality with
                // sel. m.label is passed as the first translation and m.code fills the other five.
                EpgSourceMode.values.forEach { m ->
                    val prefix = if (sel == m) "\u2705 " else "\u25cb "
                    SelectableRow(
                        label = prefix + LanguageSupport.localize(
                            m.label, m.code, m.code, m.code, m.code, m.code
                        ),
                        selected = sel == m,
                        onClick = { onSelect.value = m; viewModel.setSourceMode(context, m) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        } else {
            Text(
                text = "Pays de l'EPG Dynamique",
                color = getPrimaryColor(),
                fontSize = 12.sp, fontWeight = P0.k_2.f_3,
            )
            Spacer(Modifier.height(6.dp))
            val countries = EpgManager.countries
            // indexOfFirst returns -1 when sel matches no country key, for example when it is
            // null, and that case maps to index 0.
            val currentIndex = countries.indexOfFirst { it.first == sel }.let { if (it < 0) 0 else it }
            val label = countries[currentIndex].second + "  (OK pour changer)"
            // A single row stands for the current country, so it is always marked as selected.
            SelectableRow(
                label = label,
                selected = true,
                onClick = {
                    val next = (currentIndex + 1) % countries.size
                    onSelect.value = countries[next].first
                },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
