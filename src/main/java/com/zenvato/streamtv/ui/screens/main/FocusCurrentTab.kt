package com.zenvato.streamtv.ui.screens.main

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.delay

// Reintenta el foco del tab varias veces con backoff
internal suspend fun focusCurrentTab(target: FocusRequester) {
    // Reintentamos con backoff creciente hasta que requestFocus no falle
    for (delayMs in listOf(16L, 50L, 100L, 200L)) {
        // Even the first try waits 16 ms, about one frame; the four delays add up to 366 ms.
        delay(delayMs)
        try {
            target.requestFocus()
            return // éxito
        } catch (_: Exception) { /* reintenta */ }
    }
}
