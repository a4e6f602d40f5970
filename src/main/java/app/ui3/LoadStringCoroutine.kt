/*
 * Runs the registry's getOrPut for the key on Dispatchers.IO and writes its result into
 * targetState after returning to the caller's context.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadString(key: String, targetState: MutableState<String?>) {

    withContext(Dispatchers.IO) {
        app.ui3.ResourceRegistry.getRegistry().getOrPut(key, key)
    }.let {
        targetState.value = it
    }

}
