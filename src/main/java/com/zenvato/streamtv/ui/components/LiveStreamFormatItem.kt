/*
 * Renders the live stream format row from the repository's extension flow, labelling ".m3u8" as
 * segmented HLS and any other value as direct MPEG-TS. The row is marked active only for ".m3u8".
 * Each click lets the repository flip the extension and shows the returned value in upper case as
 * the status.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember

import com.zenvato.streamtv.data.repository.PlaylistRepository

/**
 * Pure Compose UI component rendering the HLS / Direct ts Live Stream Extension Toggler row.
 */
class LiveStreamFormatItem(
    private val repository: PlaylistRepository,
    private val statusMessage: MutableState<String>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val liveStreamExtension by repository.liveStreamExtension.collectAsState()
        
        SettingsPillItem(
            title = "Protocole de flux Direct (Chaînes Live)",
            currentValue = if (liveStreamExtension == ".m3u8") "HLS Segmenté (.m3u8 - Anti-coupure)" else "MPEG-TS Direct (.ts - Zapping rapide)",
            actionHint = liveStreamExtension.uppercase(),
            isActive = liveStreamExtension == ".m3u8",
            onClick = remember(repository) {
                {
                    // The row's label updates through the collected flow, not through this return
                    // value.
                    val newDestExt = repository.toggleLiveStreamExtension()
                    statusMessage.value = "Format Live : ${newDestExt.uppercase()}"
                }
            }
        )
    }
}
