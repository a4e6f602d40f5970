/*
 * Callback whose behaviour is fixed by kind. Kind 0 cancels the download whose id arrives as the
 * argument and writes a status message into the state. Any other kind treats the state's value as
 * a category id and stores the trimmed argument as that category's override name, keeping any
 * existing sort order. It then saves the whole override map and clears the state.
 */
package app.vod.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.download.VodDownloadManager
import app.playlist.CategoryOverride
import app.playlist.CategoryOverrides

/** Removes a download (kind 0) or renames the selected category. */
class DownloadActionCallback(
    private val context: Context,
    private val state: MutableState<String?>,
    private val kind: Int,
) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                VodDownloadManager.cancel(context, p1 as String)
                state.value = "\ud83d\uddd1\ufe0f T\u00e9l\u00e9chargement retir\u00e9"
            }
            else -> {
                // The non-null assertion requires the state to already hold the category id when
                // this branch runs; a null value throws.
                val categoryId = state.value!!
                CategoryOverrides.ensureLoaded(context)
                val input = (p1 as String).trim()
                // Blank input becomes null, so an argument of "   " removes the custom name.
                val name = input.takeIf { !it.isBlank() }
                val currentMap = CategoryOverrides.overrideStore.value.toMutableMap()
                val existing = currentMap.get(categoryId)
                // Only the sort order is carried over from the existing entry; its old name is
                // replaced.
                val sortOrder = existing?.sortOrder
                val override = CategoryOverride(categoryId, name, sortOrder)
                // Drop the entry once it carries neither a name nor a sort order.
                if (name == null && sortOrder == null) {
                    currentMap.remove(categoryId)
                } else {
                    currentMap.put(categoryId, override)
                }
                CategoryOverrides.saveOverrides(context, currentMap)
                state.value = null
            }
        }
        // Both branches return Unit.
        return Unit
    }
}
