/*
 * Moves focus after a category pick so it does not stay on cards being replaced. If nothing
 * changed, it just returns focus to the origin card. Otherwise it starts loading the new category
 * in the given scope and, after a short delay, parks focus on the hero, or on the content if that
 * request throws. Once loading ends and a second delay passes, it tries the restored card, then
 * the hero, then the content.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.repository.PlaylistRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun restoreFocusAfterCategoryChange(
    scope: CoroutineScope,
    changed: Boolean,
    heroFocusRequester: FocusRequester,
    contentFocusRequester: FocusRequester,
    restoredCardFocusRequester: FocusRequester,
    restoreFocusToOriginCard: () -> Unit,
    repository: PlaylistRepository,
    category: Category,
) {
    if (!changed) {
        restoreFocusToOriginCard()
        return
    }

    val loadJob = scope.launch {
        repository.loadSeries(category.id)
    }

    // Park focus on the hero while the new category loads.
    delay(60L)
    try {
        heroFocusRequester.requestFocus()
    } catch (_: Exception) {
        try {
            contentFocusRequester.requestFocus()
        } catch (_: Exception) {
        }
    }

    // The final focus move waits for the load job, and a failed request at any step is ignored.
    loadJob.join()
    delay(50L)
    try {
        restoredCardFocusRequester.requestFocus()
    } catch (_: Exception) {
        try {
            heroFocusRequester.requestFocus()
        } catch (_: Exception) {
            try {
                contentFocusRequester.requestFocus()
            } catch (_: Exception) {
            }
        }
    }
}
