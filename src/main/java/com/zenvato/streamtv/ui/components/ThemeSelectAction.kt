/*
 * Click action, usable wherever a () -> Unit is expected, that saves the chosen theme through the
 * repository and then reports its label in the status message.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.theme.OrigamiBrandTheme

internal class ThemeSelectAction(
    private val repository: PlaylistRepository,
    private val themeOption: OrigamiBrandTheme,
    private val statusMessage: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        repository.setBrandTheme(themeOption)
        statusMessage.value = "Thème appliqué : ${themeOption.label}"
    }
}
