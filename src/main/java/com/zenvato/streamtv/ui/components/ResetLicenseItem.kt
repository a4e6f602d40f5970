/*
 * Danger-styled settings row that revokes the license through LicenseManager and confirms it in
 * the status message.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.license.LicenseManager

@Composable
internal fun LazyItemScope.ResetLicenseItem(statusMessage: MutableState<String>) {
    SettingsPillButton(
        title = "Réinitialiser la licence (Tester le mode Gratuit)",
        valueText = "Déconnecter",
        isDanger = true,
        onClick = {
            LicenseManager.revokeLicense()
            statusMessage.value = "Licence réinitialisée. Vous êtes maintenant en mode Gratuit."
        }
    )
}
