/*
 * Pairs a possibly null activity with exactly one manager, created with this host as its owner.
 */
package fragment

import androidx.activity.ComponentActivity

/** The activity side of the fragment host (FragmentActivity.HostCallbacks): the activity and its manager. */
class ActivityFragmentHost(val activity: ComponentActivity?) {
    val fragmentManager = HostFragmentManager(this)
}
