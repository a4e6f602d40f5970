/*
 * Click handler for a category: it sets the focus flag, then in the given scope loads the
 * category's channels and moves focus to the entry requester, or the default one when none is
 * given.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.repository.PlaylistRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CategoryClickAction(
    private val scope: CoroutineScope,
    private val shouldFocusChannelsOnLoad: MutableState<Boolean>,
    private val repository: PlaylistRepository,
    private val category: Category,
    private val entryFocusRequester: FocusRequester?,
    private val defaultEntryRequester: FocusRequester,
) : () -> Unit {

    override fun invoke() {
        shouldFocusChannelsOnLoad.value = true
        scope.launch {
            repository.loadChannels(category.id)
            // The 60 ms wait starts only after loadChannels returns, and any failed focus request
            // is ignored.
            delay(60L)
            try {
                (entryFocusRequester ?: defaultEntryRequester).requestFocus()
            } catch (e: Exception) {
            }
        }
    }
}
