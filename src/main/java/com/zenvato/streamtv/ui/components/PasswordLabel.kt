/*
 * Composable label for the password field. It asks for the account password when a non-blank
 * password is already saved, and otherwise invites the user to create one or enter an existing
 * one.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.zenvato.streamtv.ui.theme.TextMutedDark

class PasswordLabel(
    private val savedPassword: State<String?>,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Text(
            text = if (!savedPassword.value.isNullOrBlank()) "Mot de passe du compte" else "Créez votre mot de passe (ou saisissez-le si vous l'avez déjà)",
            color = TextMutedDark
        )
    }
}
