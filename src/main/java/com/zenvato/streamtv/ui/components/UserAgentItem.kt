/*
 * Renders the player User-Agent row, cycling through the given list on each click. It stores the
 * new index in the shared int state and shows the chosen string in the status message.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Pure Compose UI component rendering the User-Agent switcher row.
 */
class UserAgentItem(
    private val userAgents: List<String>,
    private val selectedUserAgentIndex: MutableIntState,
    private val statusMessage: MutableState<String>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        SettingsPillItem(
            title = "User-Agent Lecteur",
            currentValue = userAgents[selectedUserAgentIndex.intValue],
            actionHint = "Changer",
            onClick = remember {
                {
                    // Wraps past the end, e.g. with four entries index 3 becomes 0; an empty list
                    // fails both the lookup and the modulo.
                    selectedUserAgentIndex.intValue = (selectedUserAgentIndex.intValue + 1) % userAgents.size
                    statusMessage.value = "User-Agent : ${userAgents[selectedUserAgentIndex.intValue]}"
                }
            }
        )
    }
}
