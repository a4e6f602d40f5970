/*
 * Draws one settings row inside a lazy list, with a label, a subtitle and a PIN-gated click. kind
 * 0 builds the profiles and sources row. Any other kind builds the video and network row, whose
 * subtitle also shows the current DNS mode label.
 */
package app.ui3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import i18n.MediaTypeParser
import app.dns.DnsManager

class SettingsItemContent(val enabled: Boolean, val expanded: Boolean, val focusManager: FocusRequester, val pinHandler: PinHandler, val onPinChanged: MutableState<*>, val onPinEntered: MutableState<*>, val kind: Int) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        // The lock text is the default subtitle; it is replaced only when enabled is false and
        // expanded is true, so enabled = true always shows the PIN marker.
        val msg = "🔒 PIN"
        when (kind) {
            0 -> {
                val label = SettingsSection.PROFILES_SOURCES.label()
                var text = msg
                if (!enabled && expanded) text = MediaTypeParser.localized("Profils, Sources, Plex, USB", "Profiles, Sources, Plex, USB", "Perfiles, Fuentes, Plex, USB", "Profile, Quellen, Plex, USB verwalten", "Profili, Sorgenti, Plex, USB", "الملفات والمصادر") + "  ›"
                val modifier = Modifier.focusRequester(focusManager)
                // remember keys only on enabled, expanded and pinHandler, so a new onPinChanged or
                // onPinEntered object alone does not rebuild the click handler.
                val onClick = remember(enabled, expanded, pinHandler) { PinGatedClick(enabled, expanded, pinHandler, onPinChanged, onPinEntered, 0) }
                SettingsItemContent2(label, text, modifier = modifier, onClick = onClick)
            }

            else -> {
                // The DNS mode is collected as Compose state before the branch, so a mode change
                // in DnsManager recomposes the row even while its label is hidden.
                val dnsMode = DnsManager.dnsModeState.collectAsState()
                val label = SettingsSection.VIDEO_NETWORK.label()
                var text = msg
                if (!enabled && expanded) {
                    val current = dnsMode.value.label
                    // The result is the localized summary, a space, the mode label, then "  ›".
                    text = MediaTypeParser.localized("Décodeurs, Buffer, DNS", "Decoders, Buffer, DNS", "Decodificadores, Búfer, DNS", "Decoder, Puffer, DNS", "Decodificatori, Buffer, DNS", "وحدات فك التشفير، المخزن المؤقت، دي ان اس") + " " + current + "  ›"
                }
                val modifier = Modifier.focusRequester(focusManager)
                val onClick = remember(enabled, expanded, pinHandler) { PinGatedClick(enabled, expanded, pinHandler, onPinChanged, onPinEntered, 1) }
                SettingsItemContent2(label, text, modifier = modifier, onClick = onClick)
            }
        }
    }
}
