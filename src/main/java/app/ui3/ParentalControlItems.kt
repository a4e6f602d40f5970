/*
 * Renders one of two parental-control settings rows in a lazy list, chosen by itemType: 0 gives
 * the adult-content hiding toggle and any other value gives the parental PIN row. Each row builds
 * localized title, status and badge strings from the repository's isReady flow and
 * hasParentalPin(). The badge shows a premium marker unless premium is active or the build is the
 * beta flavor. Clicks go to a remembered action object that receives the repository and the shared
 * MutableState flags, so state changes happen in that action, not in this composable.
 */
package app.ui3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.playlist.PlaylistRepository
import app.i18n.LanguageSupport
import com.zenvato.streamtv.data.license.LicenseManager

class ParentalControlItems(
    private val itemType: Int,
    private val settings: PlaylistRepository,
    private val premiumState: MutableState<Boolean>,
    private val pinSet: MutableState<Boolean>,
    private val lockState: MutableState<Boolean>,
    private val contentState: MutableState<Boolean>,
    private val channelsState: MutableState<Boolean>,
    private val pinStateHolder: MutableState<Boolean>,
    private val catalogState: MutableState<Boolean>,
    private val focusState: MutableState<Boolean>,
    private val itemState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (itemType) {
            0 -> {
                // Collecting the flow makes this row recompose whenever isReady emits a new value.
                val pinEnabled = settings.isReady.collectAsState()
                // This local Boolean shadows the pinSet MutableState field, which is why the
                // action below refers to the field as this.pinSet.
                val pinSet = settings.hasParentalPin()
                val title = LanguageSupport.localized(
                    "Masquer les contenus adultes (18+ / XXX)",
                    "Hide Adult Content (18+ / XXX)",
                    "Ocultar contenido para adultos",
                    "Erwachseneninhalte ausblenden",
                    "Nascondi contenuti per adulti",
                    "إخفاء محتوى البالغين",
                )
                // Three cases: isReady true with a PIN gives the PIN-protected text, isReady true
                // without a PIN gives the hidden-channels text, and isReady false gives the
                // everything-accessible text.
                val string = if (pinEnabled.value) {
                    if (pinSet) {
                        LanguageSupport.localized(
                            "Actif • Protégé par votre code PIN 4 chiffres",
                            "Active • Protected by 4-digit PIN",
                            "Activo • Protegido por PIN",
                            "Aktiv • Geschützt durch 4-stellige PIN",
                            "Attivo • Protetto da PIN a 4 cifre",
                            "نشط • محمي برمز PIN",
                        )
                    } else {
                        LanguageSupport.localized(
                            "Actif • Chaînes et catalogues adultes masqués (PIN inactif)",
                            "Active • Adult channels hidden (PIN disabled)",
                            "Activo • Canales adultos ocultos",
                            "Aktiv • Erwachsenenkanäle ausgeblendet",
                            "Attivo • Canali adulti nascosti",
                            "نشط • القنوات مخفية",
                        )
                    }
                } else {
                    LanguageSupport.localized(
                        "Désactivé • Tout le contenu adulte est accessible",
                        "Disabled • All adult content accessible",
                        "Desactivado • Todo el contenido accesible",
                        "Deaktiviert • Alle Inhalte zugänglich",
                        "Disattivato • Tutti i contenuti accessibili",
                        "معطل • جميع المحتويات متاحة",
                    )
                }
                // The premium marker remains unless one of the checks below unlocks the row; once
                // unlocked, the badge reflects isReady instead.
                var badge = "👑 Premium"
                if (isPremiumActive(premiumState) || LicenseManager.isBetaFlavor()) {
                    badge = if (pinEnabled.value) {
                        LanguageSupport.localized("MASQUÉ", "HIDDEN", "OCULTO", "VERSTECKT", "NASCOSTO", "مخفي")
                    } else {
                        LanguageSupport.localized("VISIBLE", "VISIBLE", "VISIBLE", "SICHTBAR", "VISIBILE", "مرئي")
                    }
                }
                // The switch position follows isReady, not whether a PIN exists.
                val checked = pinEnabled.value
                // Keyed on the repository, the premium state, the isReady state object and the
                // local PIN Boolean, so a new action is built when a PIN is created or removed.
                // The local Boolean and the MutableState field are both passed in.
                val onClick = remember(premiumState, pinEnabled, pinSet, settings) { ContentUnlockAction(pinSet, settings, premiumState, this.pinSet, lockState, pinEnabled, contentState, channelsState, pinStateHolder, catalogState, focusState, itemState) }
                SettingsSwitchRow(title, string, badge, checked, onClick = onClick)
            }
            else -> {
                // Read on each recomposition of this branch; nothing here observes it, so an
                // update depends on something else triggering recomposition.
                val pinSet = settings.hasParentalPin()
                val title = LanguageSupport.localized(
                    "Code PIN Parental (Protection Contenus)",
                    "Parental PIN Code (Content Lock)",
                    "Código PIN parental",
                    "Elterlicher PIN-Code",
                    "Codice PIN parentale",
                    "رمز PIN للرقابة الأبوية",
                )
                val s = if (pinSet) {
                    LanguageSupport.localized(
                        "Activé • Code secret à 4 chiffres configuré",
                        "Enabled • 4-digit secret PIN set",
                        "Activado • PIN configurado",
                        "Aktiviert • PIN konfiguriert",
                        "Attivato • PIN configurato",
                        "مفعل • رمز PIN محدد",
                    )
                } else {
                    LanguageSupport.localized(
                        "Désactivé • Aucun code PIN (Désactivé par défaut)",
                        "Disabled • No PIN code set",
                        "Desactivado • Sin código PIN",
                        "Deaktiviert • Kein PIN-Code",
                        "Disattivato • Nessun PIN",
                        "معطل • لا يوجد رمز PIN",
                    )
                }
                // Same unlock rule as the toggle row: either active premium or the beta flavor.
                val unlocked = isPremiumActive(premiumState) || LicenseManager.isBetaFlavor()
                // If unlocked, the badge offers manage/disable when a PIN exists and enable when
                // none does; if locked, it shows the premium marker whatever the PIN state.
                val badge = if (unlocked) { if (pinSet) { LanguageSupport.localized("Gérer / Désactiver", "Manage / Disable", "Gestionar / Desactivar", "Verwalten / Deaktivieren", "Gestisci / Disattiva", "إدارة / تعطيل") } else { LanguageSupport.localized("Activer", "Enable", "Activar", "Aktivieren", "Attiva", "تفعيل") } } else { "👑 Premium" }
                // Rebuilt when the repository, the premium state or PIN existence changes, so the
                // action always sees the current PIN status.
                val onClick = remember(settings, premiumState, pinSet) { PinCodeSetupAction(settings, pinSet, this.pinSet, premiumState, lockState, contentState, channelsState, pinStateHolder, catalogState, focusState, itemState) }
                // On this row the switch reflects whether a PIN is set.
                SettingsSwitchRow(title, s, badge, pinSet, onClick = onClick)
            }
        }
    }
}
