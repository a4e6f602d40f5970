/*
 * Writes a key built from the resume item's id into the repository's lastFocusedSeriesId whenever
 * that item gains focus.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.ui.focus.FocusState
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

// Records the focused resume item as the last focused series.
internal class ResumeItemFocusListener(
    private val repository: PlaylistRepository,
    private val item: ResumeWatchItem
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        if (state.isFocused) {
            // Losing focus leaves the stored value as is. An item with id 42 stores
            // "ser_resume_42".
            repository.lastFocusedSeriesId.value = "ser_resume_${item.id}"
        }
    }
}
