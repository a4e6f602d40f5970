package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.zenvato.streamtv.data.repository.PlaylistRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Vider le cache EPG & Affiches.
 */
class ClearCacheItem(
    private val scope: CoroutineScope,
    private val repository: PlaylistRepository,
    private val statusMessage: MutableState<String>
) {
    /**
     * refreshEpgCache is run in the injected scope rather than in the click handler, so the
     * purge can outlive this item's composition and never blocks the UI thread.
     */
    private fun clearCache() {
        scope.launch {
            refreshEpgCache(repository, statusMessage)
        }
    }

    @Composable
    fun LazyItemScope.invoke() {
        // The item is only a trigger; the result reaches the user through statusMessage, which is
        // shared with the other settings items.
        SettingsPillItem(
            title = "Vider le cache EPG & Affiches",
            subtitle = "Libérer la mémoire et recharger les miniatures",
            actionLabel = "Purger",
            onClick = { clearCache() }
        )
    }
}
