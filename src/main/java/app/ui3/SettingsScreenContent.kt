/*
 * Builds the storage settings list in a fixed order. It emits a header, the DVR location list when
 * allowed, the offline download locations and a NAS toggle. Then comes either the NAS form or
 * fallback storage options, an optional message and a back entry. The message state is shared with
 * the location lists, the NAS form and the fallback options.
 */
package app.ui3

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import cache.CacheStore
import controls.ProfilesContent
import controls.StorageOptionsContent
import downloads.OfflineStorageOption
import app.dvr.StorageRootOption

class SettingsScreenContent(
    val items: MutableState<List<StorageRootOption>>,
    val selectedId: MutableState<String?>,
    val message: MutableState<String?>,
    val offlineLocations: MutableState<List<OfflineStorageOption>>,
    val offlineSelectedId: MutableState<String?>,
    val nasAvailable: MutableState<Boolean>,
    val nasAddress: MutableState<String>,
    val nasUser: MutableState<String>,
    val nasShare: MutableState<String>,
    val nasPath: MutableState<String>,
    val nasStatus: MutableState<String>,
    val fallbackText: MutableState<String?>,
    val context: Context,
    val onBack: () -> Unit,
    val callbacks: CacheStore,
    val showItems: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        with(lazyListScope) {
            item(content = ToggleKeys.headerItem)

            // DVR recordings and offline VOD downloads each have their own
            // location list and their own persisted choice.
            if (showItems && items.value.isNotEmpty()) {
                item { StorageLocationItems(items, context, selectedId, message, 0)(this) }
            }
            item { StorageLocationItems(offlineLocations, context, offlineSelectedId, message, 1)(this) }

            // The NAS fields are shown only while nasAvailable is set.
            item { StateItemContent(nasAvailable, 14)(this) }
            // nasAvailable.value is read while the list content is built, so its current value
            // decides whether the NAS form or the fallback options are emitted.
            if (nasAvailable.value) {
                item {
                    ProfilesContent(
                        nasAddress, nasUser, nasShare, nasPath, nasStatus,
                        nasAvailable, items, offlineLocations, message,
                        context, callbacks, showItems
                    )(this)
                }
            } else {
                item { StorageOptionsContent(context, fallbackText, message, 8)(this) }
            }

            // The message item is added only for a non-null value, and the same state object is
            // also passed to the location lists, the NAS form and the fallback options.
            if (message.value != null) {
                item { StateItemContent(message, 15)(this) }
            }

            // The back entry is emitted last, so it stays at the end whichever branches above were
            // taken.
            item { ComposableSlotLambda(2, onBack)(this) }
        }
    }
}
