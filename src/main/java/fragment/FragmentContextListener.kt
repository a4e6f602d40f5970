/*
 * Records, in a flag only it can set, that the activity's context has become available.
 */
package fragment

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.contextaware.OnContextAvailableListener

/** Attaches the fragment host once the activity has its context (FragmentActivity's init listener). */
class FragmentContextListener(val activity: ComponentActivity) : OnContextAvailableListener {
    /**
     * Set only by onContextAvailable and never reset to false.
     */
    var attached = false
        private set

    override fun onContextAvailable(context: Context) {
        attached = true
    }
}
