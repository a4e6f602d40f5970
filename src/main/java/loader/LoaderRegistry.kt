/*
 * Keeps the activity's loaders in an int-keyed sparse array held by a ViewModel, so it lasts
 * across configuration changes.
 */
package loader

import androidx.collection.SparseArrayCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The activity's loaders (LoaderManager's view model), listed by the dump. */
class LoaderRegistry : ViewModel() {
    val loaders = SparseArrayCompat<Any?>()

    companion object {
        // The factory ignores modelClass and always returns a LoaderRegistry, so it may only be
        // asked for that class.
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = LoaderRegistry() as T
        }
    }
}
