/*
 * Forwards activity-side state resets to the host's fragment manager.
 */
package controller

import fragment.ActivityFragmentHost

/** FragmentController: hands the activity's calls to the host's fragment manager. */
class FragmentHostController(val apiLevel: Int, val host: ActivityFragmentHost) {
    /**
     * Clears the same three saved/stopped flags that dispatchDestroy clears, on both the manager
     * and its retained state.
     */
    fun noteStateNotSaved() {
        val fragmentManager = host.fragmentManager
        fragmentManager.stateSaved = false
        fragmentManager.stopped = false
        fragmentManager.viewModel.stateSaved = false
    }
}
