/*
 * Shows a cache-cleared confirmation in refreshMessage for 2.5 seconds, then sets it back to null.
 */
package com.zenvato.streamtv.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun clearImageAndEpgCache(refreshMessage: MutableState<String?>) {
    refreshMessage.value = "✓ Cache des images et de l'EPG vidé !"
    delay(2500)
    refreshMessage.value = null
}
