/*
 * Runs the action behind one entry of a profile settings screen, chosen by the integer type fixed
 * at construction. Most branches flip or cycle a setting held in the repository, persist it under
 * a preference key ending in the current profileId, and write a confirmation text into statusMsg.
 * For type 7 and above, statusMsg is instead read as the current Boolean flag and no text is
 * written. Type 9 and any type outside 0–8 pop the last pending movie or series into the current
 * slot.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.launch
import app.playlist.PlaylistRepository
import app.playlist.RefreshCycle

class ProfileSettingsAction(
    val repository: PlaylistRepository,
    val statusMsg: MutableState<Any?>,
    val type: Int
) : Function0<Unit> {
    // One action per settings entry, selected by type
    override fun invoke() {
        when (type) {
            // Clears the in-memory resume list and playback positions first, then removes the
            // matching per-profile keys.
            0 -> {
                val repository = this.repository
                val currentId = repository.profileId
                repository.resumeItems.value = emptyList()
                repository.playbackPositions.value = emptyMap()
                repository.prefs?.edit()?.let { editor ->
                    editor.remove("resume_items_$currentId")
                    editor.remove("recent_channels_$currentId")
                    editor.remove("playback_positions_$currentId")
                    // commit writes synchronously, so the removals are stored before exportBackup
                    // and refreshContent run.
                    editor.commit()
                }
                repository.exportBackup()
                repository.refreshContent(true)
                statusMsg.value = "🧹 Historique de visionnage du profil effacé"
            }
            1 -> {
                val repository = this.repository
                val current = repository.autoRemoveWatched.value
                val newValue = !current
                repository.autoRemoveWatched.value = newValue
                val currentId = repository.profileId
                // Writes both the per-profile key and the key without a profile suffix, so both
                // hold the new value.
                repository.prefs?.edit()
                    ?.putBoolean("auto_remove_watched_watchlist_$currentId", newValue)
                    ?.putBoolean("auto_remove_watched_watchlist", newValue)
                    ?.apply()
                repository.refreshContent(false)
                statusMsg.value = if (newValue) "Retrait auto de Ma Liste activé" else "Retrait auto de Ma Liste désactivé"
            }
            2 -> {
                // Always shows adult content; this entry sets the value rather than toggling it.
                this.repository.setHideAdult(false)
                statusMsg.value = "Contenus adultes affichés"
            }
            3 -> {
                val repository = this.repository
                val current = repository.liveExtension.value
                // Any value other than ".ts" becomes ".ts", so ".m3u8" gives ".ts" and the message
                // shows ".TS".
                val next = if (current == ".ts") ".m3u8" else ".ts"
                repository.liveExtension.value = next
                val currentId = repository.profileId
                repository.prefs?.edit()?.putString("live_ext_$currentId", next)?.apply()
                statusMsg.value = "Format Live : ${next.uppercase()}"
            }
            4 -> {
                val repository = this.repository
                val values = RefreshCycle.values()
                val current = repository.syncFrequency.value
                val index = values.indexOf(current)
                // Wraps past the last entry: with three cycles and the current at index 2, (2 + 1)
                // % 3 gives 0. If the current value is not found, indexOf returns -1 and the first
                // cycle is chosen.
                val next = values[(index + 1) % values.size]
                repository.syncFrequency.value = next
                val currentId = repository.profileId
                repository.prefs?.edit()?.putString("sync_freq_$currentId", next.name)?.apply()
                statusMsg.value = "Fréquence réglée : ${next.label}"
            }
            5 -> {
                this.repository.exportBackup()
                statusMsg.value = "✓ Sauvegarde créée avec succès (sample_backup.json)"
            }
            6 -> {
                // The result of restoreBackup alone picks which message is shown.
                val success = this.repository.restoreBackup(null)
                statusMsg.value = if (success) "✓ Données et profils restaurés avec succès !" else "Aucune sauvegarde trouvée."
            }
            7 -> {
                // Here statusMsg carries the current hide flag, and the new value is its negation.
                val nextVal = !(statusMsg.value as Boolean)
                val r = this.repository
                r.hideHashChannels.value = nextVal
                val currentId = r.profileId
                r.prefs?.edit()
                    ?.putBoolean("hide_hash_channels_$currentId", nextVal)
                    ?.putBoolean("hide_hash_channels", nextVal)
                    ?.apply()
                val catId = r.selectedCategoryId.value
                if (catId.isNotEmpty()) {
                    // The reload runs in the repository's scope without being awaited, so
                    // refreshContent below can run before it finishes.
                    r.scope.launch { r.reloadCategory(catId) }
                } else {
                    // With no category selected, the extra channels are filtered in place instead
                    // of being reloaded.
                    r.extraChannels.value = r.filterChannels(r.extraChannels.value)
                }
                r.refreshContent(false)
            }
            8 -> {
                val nextVal = !(statusMsg.value as Boolean)
                this.repository.setShowDownloadsInMylist(nextVal)
            }
            9 -> {
                val repository = this.repository
                val currentStatus = statusMsg
                val now = System.currentTimeMillis()
                // Ignored while the last update is less than 550 ms old
                if (now - repository.lastSyncMillis > 550L) {
                    if (repository.activeSources.isNotEmpty()) {
                        // activeSources works as a stack: the most recently added source becomes
                        // the current movie.
                        val lastItem = repository.activeSources.removeAt(repository.activeSources.size - 1)
                        repository.currentMovie.value = lastItem
                    } else {
                        repository.currentMovie.value = null
                        // When nothing is left to pop and the flag in statusMsg is true, the main
                        // cache is marked not ready and a forced refresh is requested.
                        if (currentStatus.value as Boolean) {
                            repository.isMainCacheReady.value = false
                            repository.isForceRefresh.value = true
                        }
                    }
                }
            }
            else -> {
                // Same stack handling as type 9, applied to pendingItems and currentSeries; every
                // type not matched above ends up here, negative ones included.
                val repository = this.repository
                val currentStatus = statusMsg
                val now = System.currentTimeMillis()
                // The check is strict, so a gap of exactly 550 ms is also ignored.
                if (now - repository.lastSyncMillis > 550L) {
                    if (repository.pendingItems.isNotEmpty()) {
                        val lastItem = repository.pendingItems.removeAt(repository.pendingItems.size - 1)
                        repository.currentSeries.value = lastItem
                    } else {
                        repository.currentSeries.value = null
                        if (currentStatus.value as Boolean) {
                            repository.isMainCacheReady.value = false
                            repository.isForceRefresh.value = true
                        }
                    }
                }
            }
        }
    }
}
