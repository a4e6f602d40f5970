/*
 * When a resume item gains focus, its id is stored in the repository's lastFocusedMovieId with a
 * "vod_resume_" prefix; losing focus leaves the stored value unchanged.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.ui.focus.FocusState

import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

class ResumeFocusTracker(
    private val repository: PlaylistRepository,
    private val item: ResumeWatchItem,
) : Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            repository.lastFocusedMovieId.value = "vod_resume_${item.id}"
        }
    }
}
