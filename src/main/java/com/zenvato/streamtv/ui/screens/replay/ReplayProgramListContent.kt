/*
 * Packages everything the replay programme list needs so it can be passed as a LazyListScope
 * content function. That covers the filtered programmes, focus requesters for programmes, channels
 * and day filters, the repository and active channel for building replays, the play callback, and
 * the last-played and selected-day states. Each call forwards all of it, with the scope, to
 * replayProgramListContent, which emits the list items.
 */
package com.zenvato.streamtv.ui.screens.replay

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import kotlin.enums.EnumEntries

class ReplayProgramListContent(
    private val filteredPrograms: List<ChannelEpgProgram>,
    private val firstProgFocusRequester: FocusRequester,
    private val lastPlayedIndex: Int,
    private val selectedChannelFocusRequester: FocusRequester,
    private val firstChannelFocusRequester: FocusRequester,
    private val dayFilters: EnumEntries<ReplayDayFilter>,
    private val dayFilterFocusRequesters: List<FocusRequester>,
    private val onBackToHeader: () -> Unit,
    private val repository: PlaylistRepository,
    private val activeChannel: MediaItem,
    private val onPlayReplay: (String, String) -> Unit,
    private val lastPlayedProgId: State<String?>,
    private val lastPlayedFocusRequester: FocusRequester,
    private val selectedDayFilter: MutableState<ReplayDayFilter>
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // Arguments keep the declared field order, with the LazyListScope appended last.
        replayProgramListContent(
            this@ReplayProgramListContent.filteredPrograms,
            this@ReplayProgramListContent.firstProgFocusRequester,
            this@ReplayProgramListContent.lastPlayedIndex,
            this@ReplayProgramListContent.selectedChannelFocusRequester,
            this@ReplayProgramListContent.firstChannelFocusRequester,
            this@ReplayProgramListContent.dayFilters,
            this@ReplayProgramListContent.dayFilterFocusRequesters,
            this@ReplayProgramListContent.onBackToHeader,
            this@ReplayProgramListContent.repository,
            this@ReplayProgramListContent.activeChannel,
            this@ReplayProgramListContent.onPlayReplay,
            lastPlayedProgId,
            lastPlayedFocusRequester,
            selectedDayFilter,
            listScope
        )
    }
}
