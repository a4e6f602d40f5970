/*
 * Provides the fragments' saved-state bundle to the registry.
 */
package state

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.savedstate.SavedStateRegistry

/** Saves the fragments' state under "android:support:fragments"; the app adds no fragment, so it is empty. */
class FragmentStateProvider(val activity: ComponentActivity) : SavedStateRegistry.SavedStateProvider {
    /**
     * Always returns a new empty Bundle, whatever the activity holds.
     */
    override fun saveState(): Bundle = Bundle()
}
