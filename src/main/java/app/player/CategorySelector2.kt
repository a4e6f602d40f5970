package app.player

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem

/**
 * Sélectionne automatiquement la catégorie par défaut :
 * 1. FRANCE FHD (si elle existe)
 * 2. FRANCE HD (si elle existe)
 * 3. Première catégorie disponible (hors catégories spéciales)
 * - Ne re-déclenche la sélection automatique que si c'est la première fois ET si lastSelectedLiveCategoryId est null
 */
internal suspend fun selectDefaultCategory(
    categories: List<Category>,
    vm: PlaylistRepository,
    hasAutoSelectedCategory: MutableState<Boolean>,
    selectedCategory: MutableState<String>,
    channels: MutableState<List<MediaItem>>
) {
    if (categories.isEmpty()) return

    // Chercher FRANCE FHD
    val defaultCat = categories.firstOrNull {
        // "FHD" also contains "HD", so this search must run before the HD one, which would
        // otherwise match FHD categories too.
        it.name.contains("FRANCE", ignoreCase = true) &&
                it.name.contains("FHD", ignoreCase = true)
    }
    // Chercher FRANCE HD
        ?: categories.firstOrNull {
            it.name.contains("FRANCE", ignoreCase = true) &&
                    it.name.contains("HD", ignoreCase = true)
        }
    // Ignorer les catégories spéciales (enregistrements DVR, favoris, radio)
        ?: categories.firstOrNull {
            it.id != "CAT_DVR_RECORDINGS" &&
                    it.id != "CAT_FAVORITES" &&
                    it.id != "__RADIO__"
        }
        // Dernier recours : première catégorie
        ?: categories.first()

    // Happens at most once per flag, and only while vm.lastSelectedLiveCategoryId.value is null.
    val shouldAutoSelect = !hasAutoSelectedCategory.value && vm.lastSelectedLiveCategoryId.value == null
    if (shouldAutoSelect) {
        hasAutoSelectedCategory.value = true

        if (selectedCategory.value != defaultCat.id) {
            vm.loadChannels(defaultCat.id)
            // The fallback is skipped because a fetch was just requested.
            return
        }
    }

    // FALLBACK : Si toujours vide, on recharge la catégorie conservée
    if (channels.value.isEmpty()) {
        val catToReload = selectedCategory.value.takeIf { it.isNotEmpty() } ?: defaultCat.id
        vm.loadChannels(catToReload)
    }
}
