/*
 * Renders a settings row that cycles through a list of buffer modes on each click. It writes the
 * new index back into the shared int state and announces the chosen mode through the shared status
 * message.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Pure Compose UI component rendering the stream buffer mode cycler row.
 */
class BufferModeItem(
    private val bufferModes: List<String>,
    private val selectedBufferIndex: MutableIntState,
    private val statusMessage: MutableState<String>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        SettingsPillItem(
            title = "Tampon vidéo (Buffer Anti-Décrochage 4K)",
            currentValue = bufferModes[selectedBufferIndex.intValue],
            actionHint = "Changer",
            onClick = remember {
                {
                    // After the last mode it wraps to the first, e.g. with three modes index 2
                    // becomes 0; the list must be non-empty.
                    selectedBufferIndex.intValue = (selectedBufferIndex.intValue + 1) % bufferModes.size
                    statusMessage.value = "Buffer : ${bufferModes[selectedBufferIndex.intValue]}"
                }
            }
        )
    }
}
