/*
 * Shows a data-restored confirmation in refreshMessage for 2.5 seconds, then resets it to null.
 */
package com.zenvato.streamtv.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun restoreIptvData(refreshMessage: MutableState<String?>) {
    refreshMessage.value = "✓ Données IPTV+ 3.1 restaurées !"
    delay(2500)
    refreshMessage.value = null
}
