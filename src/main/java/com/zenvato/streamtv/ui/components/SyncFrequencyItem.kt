/*
 * Shows the auto-reload entry: it collects repository.syncFrequency as state for its labels, and
 * each click asks the repository to move to the next frequency and reports the result in the
 * status message.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState

import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.data.repository.PlaylistSyncFrequency

/**
 * Fréquence de rechargement automatique.
 */
class SyncFrequencyItem(
    private val repository: PlaylistRepository,
    private val statusMessage: MutableState<String>
) {
    private fun cycleFrequency() {
        // The status uses the value returned by cycleSyncFrequency rather than the collected
        // state, which only updates on a later recomposition.
        val newFreq = repository.cycleSyncFrequency()
        statusMessage.value = "Fréquence réglée : ${newFreq.label}"
    }

    @Composable
    fun LazyItemScope.invoke() {
        val frequency = repository.syncFrequency.collectAsState()
        // The fourth argument is false only when the frequency is MANUAL and true for every other
        // value.
        SettingsPillItem(
            "Fréquence de rechargement automatique",
            "Cycle automatique : ${frequency.value.label}",
            frequency.value.label,
            frequency.value != PlaylistSyncFrequency.MANUAL,
            onClick = { cycleFrequency() }
        )
    }
}
