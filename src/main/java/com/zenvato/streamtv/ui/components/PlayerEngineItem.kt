/*
 * Summarises the live and VOD player engines held by the repository in one sub-label and raises
 * the engine dialog flag on click. The row carries the sub-category's first-item focus requester.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class PlayerEngineItem(
    private val repository: PlaylistRepository,
    private val subCategoryFirstItemRequester: FocusRequester,
    private val showPlayerEngineDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // collectAsState subscribes to each engine flow, so a change to either engine recomposes
        // this row and rebuilds the summary.
        val liveEngine = repository.livePlayerEngine.collectAsState()
        val vodEngine = repository.vodPlayerEngine.collectAsState()
        
        // With live badge A and VOD badge B, the sub-label reads "Direct : A • VOD : B".
        val badgeVal = "Direct : ${liveEngine.value.badge} • VOD : ${vodEngine.value.badge}"
        SettingsPillItem(
            label = "Moteur de décodage Vidéo (Direct & VOD)",
            subLabel = badgeVal,
            actionText = "Configurer",
            hasChevron = true,
            modifier = Modifier.focusRequester(subCategoryFirstItemRequester),
            onClick = { showPlayerEngineDialog.value = true }
        )
    }
}
