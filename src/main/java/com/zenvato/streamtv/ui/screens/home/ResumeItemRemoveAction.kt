/*
 * Action that asks the repository to drop one resume entry, which it names only by its id.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class ResumeItemRemoveAction(
    private val repository: PlaylistRepository,
    private val resumeItem: ResumeWatchItem
) : () -> Unit {
    override fun invoke() {
        repository.removeResumeItem(resumeItem.id)
    }
}
