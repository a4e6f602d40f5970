/*
 * Waits 60 ms, then requests focus on the OSD play/pause requester, ignoring any exception.
 */
package com.zenvato.streamtv.ui.screens.player

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.delay

suspend fun requestFocusAfterDelay(osdPlayPauseFocusRequester: FocusRequester) {
    delay(60)
    try { osdPlayPauseFocusRequester.requestFocus() } catch (_: Exception) {}
}
