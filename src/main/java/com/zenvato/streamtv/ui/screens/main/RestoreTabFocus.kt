package com.zenvato.streamtv.ui.screens.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.zenvato.streamtv.ui.components.AppleTvSection

import kotlinx.coroutines.delay

// Restaurar foco del tab de la sección previa a los ajustes (o Inicio si no hay)
internal suspend fun restoreTabFocus(
    tabFocusMap: Map<AppleTvSection, FocusRequester>,
    homeFocusRequester: FocusRequester,
    sectionBeforeSettings: MutableState<AppleTvSection>,
) {
    // Waits 80 ms so the tab row can recompose before focus is requested; a requester not yet
    // attached would throw.
    delay(80)
    // A missing or detached requester is ignored, leaving focus where it was.
    try {
    (tabFocusMap[sectionBeforeSettings.value] ?: homeFocusRequester).requestFocus()
    } catch (_: Exception) {}
}
