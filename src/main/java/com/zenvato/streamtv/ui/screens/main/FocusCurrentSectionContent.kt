/*
 * Moves focus into the content area of the section the repository reports as active, retrying up
 * to six times with growing pauses until a requestFocus call returns without throwing.
 */
package com.zenvato.streamtv.ui.screens.main

import androidx.compose.ui.focus.FocusRequester

import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.AppleTvSection

import kotlinx.coroutines.delay

internal suspend fun focusCurrentSectionContent(
    repository: PlaylistRepository,
    homeContentRequester: FocusRequester,
    liveContentRequester: FocusRequester,
    liveCategoryRequester: FocusRequester,
    replayContentRequester: FocusRequester,
    moviesContentRequester: FocusRequester,
    seriesContentRequester: FocusRequester,
    favContentRequester: FocusRequester,
) {
    // Reintentar el foco varias veces con retardos crecientes
    for (attempt in listOf(0L, 50L, 100L, 180L, 300L, 500L)) {
        // The first attempt runs at once; later ones wait 50 to 500 ms, about 1.1 s in total.
        if (attempt > 0L) delay(attempt)
        try {
            when (repository.activeSection.value) {
                AppleTvSection.HOME -> homeContentRequester.requestFocus()
                // For LIVE, a throw from the content requester falls back to the category list, so
                // only both failing starts another attempt.
                AppleTvSection.LIVE -> try { liveContentRequester.requestFocus() } catch (_: Exception) { liveCategoryRequester.requestFocus() }
                AppleTvSection.REPLAY -> replayContentRequester.requestFocus()
                AppleTvSection.MOVIES -> moviesContentRequester.requestFocus()
                AppleTvSection.SERIES -> seriesContentRequester.requestFocus()
                AppleTvSection.FAVORITES -> favContentRequester.requestFocus()
            }
            return // éxito, salir del bucle
        } catch (_: Exception) { continue }
    }
}
