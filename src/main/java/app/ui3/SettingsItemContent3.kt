/*
 * Renders one of two settings rows in a lazy list, chosen by kind: an account row or a cloud sync
 * row. Each secondary constructor fixes kind, so callers pick the row by the argument types they
 * pass. The primary constructor stores everything as Any?, and invoke casts the values back to the
 * types that row needs. Both rows pass localized text and a remembered click action to
 * seedInitialLoad.
 */
package app.ui3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.PlaylistConfig

/**
 * The meaning of playlistState, settingsModel and modifier depends on kind. For kind 0,
 * playlistState holds a PlaylistConfig or null, settingsModel is a PlaylistRepository and modifier
 * is a FocusRequester. For kind 1, playlistState holds a Boolean and the other two are
 * MutableState values. A value of the wrong type fails its cast during composition.
 */
internal class SettingsItemContent3(
    private val kind: Int,
    private val playlistState: MutableState<Any?>,
    private val refreshState: MutableState<Any?>,
    private val settingsModel: Any?,
    private val modifier: Any?
) {
    /**
     * Builds the account row with kind 0. Its parameter order differs from the primary
     * constructor, and named arguments map each parameter to the right field.
     */
    constructor(
        settingsModel: PlaylistRepository,
        modifier: FocusRequester,
        playlistState: MutableState<Any?>,
        refreshState: MutableState<Any?>
    ) : this(
        playlistState = playlistState,
        refreshState = refreshState,
        settingsModel = settingsModel,
        modifier = modifier,
        kind = 0
    )

    /**
     * Builds the cloud sync row with kind 1. settingsModel and modifier are states that are handed
     * on unchanged to SettingsActions.
     */
    constructor(
        playlistState: MutableState<Any?>,
        refreshState: MutableState<Any?>,
        settingsModel: MutableState<Any?>,
        modifier: MutableState<Any?>
    ) : this(
        playlistState = playlistState,
        refreshState = refreshState,
        settingsModel = settingsModel,
        modifier = modifier,
        kind = 1
    )

    @Composable()
    operator fun invoke(scope: LazyItemScope) {
        // Any kind other than 0 falls into the cloud sync branch, but the secondary constructors
        // only ever produce 0 or 1.
        when (this.kind) {
            // The title appends the username in parentheses. It prefers the username of the
            // PlaylistConfig in playlistState and falls back to the repository's username when the
            // config or its username is null. The click action is created once and reused across
            // recompositions, with refreshState and 28 passed to ValueChangeAction.
            0 -> seedInitialLoad(
                value = LanguageSupport.localize(
                    "Mon compte",
                    "My Account",
                    "Mi Cuenta",
                    "Mein Konto",
                    "Il Mio Account",
                    "حسابي"
                ) + " (" + ((this.playlistState.value as PlaylistConfig?)?.username
                    ?: (this.settingsModel as PlaylistRepository).username) + ")",
                description = LanguageSupport.localize(
                    "Détails de l'abonnement, connexions et déconnexion",
                    "Subscription details, connections, and logout",
                    "Detalles de suscripción y desconexión",
                    "Abonnement-Details und Abmeldung",
                    "Dettagli abbonamento e disconnessione",
                    "تفاصيل الاشتراك والاتصالات وتسجيل الخروج"
                ),
                modifier = Modifier.focusRequester(this.modifier as FocusRequester),
                onClick = remember { ValueChangeAction(this.refreshState, 28) }
            )

            else -> {
                // premium is true when readFlagState reports the flag as set or the build is the
                // beta flavor, and it selects which description is shown. The pill label makes the
                // same choice by casting playlistState.value straight to Boolean, showing "Cloud
                // Sync" or "👑 Premium".
                val premium = readFlagState(this.playlistState) || LicenseManager.isBetaFlavor()
                seedInitialLoad(
                    value = LanguageSupport.localize(
                        "Synchronisation Cloud & Multi-Appareils",
                        "Cloud & Multi-Device Sync",
                        "Sincronización en la Nube y Multidispositivo",
                        "Cloud- & Multi-Geräte-Sync",
                        "Sincronizzazione Cloud & Multi-Dispositivo",
                        "المزامنة السحابية والأجهزة المتعددة"
                    ),
                    description = if (premium) {
                        // Text for premium or beta users, which describes backup and restore
                        // through the account on up to five devices.
                        LanguageSupport.localize(
                            "Sauvegardez ou restaurez vos profils et playlists via votre compte (max 5 appareils)",
                            "Backup or restore your profiles and playlists via your account (up to 5 devices)",
                            "Guarda o restaura tus perfiles y listas",
                            "Profile und Listen sichern oder wiederherstellen",
                            "Salva o ripristina i tuoi profili e playlist",
                            "نسخ احتياطي أو استعادة الملفات والقوائم"
                        )
                    } else {
                        // Text for all other users, which presents the feature as a premium
                        // option.
                        LanguageSupport.localize(
                            "👑 Option Premium : Sauvegarde cloud chiffrée et synchronisation multi-TV (5 écrans)",
                            "👑 Premium Option: Encrypted cloud backup and multi-TV sync (5 screens)",
                            "👑 Opción Premium: Copia en la nube",
                            "👑 Premium-Option: Cloud-Backup",
                            "👑 Opzione Premium: Backup cloud",
                            "👑 خيار مميز: نسخ احتياطي سحابي"
                        )
                    },
                    pillLabel = if ((this.playlistState.value as Boolean) || LicenseManager.isBetaFlavor()) "Cloud Sync" else "👑 Premium",
                    onClick = remember(this.playlistState) {
                        // The click action is rebuilt only when the playlistState instance
                        // changes. It receives all four states together with kind 4.
                        SettingsActions(
                            playlistState = this.playlistState,
                            refreshState = this.refreshState,
                            settingsModel = this.settingsModel as MutableState<Any?>,
                            modifier = this.modifier as MutableState<Any?>,
                            kind = 4
                        )
                    }
                )
            }
        }
    }
}
