/*
 * Restores focus after the category drawer closes: with no category change it just calls the
 * origin-card callback, otherwise it starts loading the chosen category's movies, parks focus on
 * the hero, waits for the load and then focuses the restored card.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.ui.focus.FocusRequester

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.repository.PlaylistRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class FocusRestoreLambda(
    private val changed: Boolean,
    private val heroFocusRequester: FocusRequester,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val restoreFocusToOriginCard: () -> Unit,
    private val repository: PlaylistRepository,
    private val category: Category,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!changed) {
            restoreFocusToOriginCard()
            return
        }
        // Load the new category while focus is parked on the hero, then move it to the card
        val loadJob = scope.launch { repository.loadMovies(category.id) }
        delay(60)
        // requestFocus throws when its requester is not attached, so each failed request falls
        // back to the next target.
        try { heroFocusRequester.requestFocus() } catch (_: Exception) {
            try { contentFocusRequester.requestFocus() } catch (_: Exception) {}
        }
        loadJob.join()
        delay(50)
        // After loading, the fallback order is restored card, then hero, then content.
        try { restoredCardFocusRequester.requestFocus() } catch (_: Exception) {
            try { heroFocusRequester.requestFocus() } catch (_: Exception) {
                try { contentFocusRequester.requestFocus() } catch (_: Exception) {}
            }
        }
    }
}
