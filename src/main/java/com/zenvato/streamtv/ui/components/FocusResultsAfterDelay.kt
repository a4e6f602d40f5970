package com.zenvato.streamtv.ui.components

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun focusResultsAfterDelay(resultsFocusRequester: FocusRequester) {
    // Tempo para o IME fechar antes de mover o focus
    delay(60)
    // requestFocus throws if the requester is not yet attached, so failure is ignored.
    try { resultsFocusRequester.requestFocus() } catch (_: Exception) {}
}
