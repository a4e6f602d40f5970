/*
 * Holds the fragment-manager state that the activity reads and resets: saved and stopped flags, a
 * retained ManagerState, the added-fragment store and the current state number. moveToState
 * records the state, then drains the queue of pending Runnables. dispatchDestroy clears the flags
 * before moving to state 0. The menu dispatches report nothing handled, the inflater factory
 * creates no views, and dump prints the fragment count and flags. Each HostedFragment owns its own
 * child manager and lifecycle registry.
 */
package fragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleRegistry
import java.io.FileDescriptor
import java.io.PrintWriter

/**
 * The fragment manager that MainActivity drives by hand (what FragmentActivity keeps inside). The
 * app shows Compose screens only, so its store stays empty unless a fragment is added.
 */
class HostFragmentManager(val host: ActivityFragmentHost?) {
    var stateSaved = false
    var stopped = false
    val viewModel = ManagerState()
    val store = FragmentStore()
    var curState = 0
        private set
    /**
     * Runs in insertion order whenever execPendingActions drains the queue.
     */
    private val pendingActions = ArrayList<Runnable>()

    /** Moves the manager, and every fragment in it, to [state]; fragments below it follow. */
    fun moveToState(state: Int) {
        // The state is stored before the queue runs, so queued actions see the new curState.
        curState = state
        execPendingActions(true)
    }

    /** Runs the queued fragment transactions; true when any ran. */
    fun execPendingActions(allowStateLoss: Boolean): Boolean {
        if (pendingActions.isEmpty()) return false
        // The queue is copied and cleared before running, so an action that queues another leaves
        // it for the next call instead of changing the list during iteration.
        val actions = ArrayList(pendingActions)
        pendingActions.clear()
        actions.forEach { it.run() }
        return true
    }

    /**
     * Each returns false, meaning no fragment handled the menu event.
     */
    fun dispatchCreateOptionsMenu(): Boolean = false
    fun dispatchPrepareOptionsMenu(): Boolean = false
    fun dispatchOptionsItemSelected(): Boolean = false
    fun dispatchContextItemSelected(): Boolean = false
    fun dispatchOptionsMenuClosed() {}

    /**
     * The flags reset before moving to state 0, so a destroyed manager never reports saved or
     * stopped state.
     */
    fun dispatchDestroy() {
        stateSaved = false
        stopped = false
        viewModel.stateSaved = false
        moveToState(0)
    }

    /** Views of the fragments' tags come from here first; with no fragment tag it returns null. */
    val layoutInflaterFactory = object : LayoutInflater.Factory2 {
        // Returning null makes LayoutInflater create the view itself, so every tag inflates
        // normally.
        override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? = null
        override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? = null
    }

    fun dump(prefix: String, fd: FileDescriptor?, writer: PrintWriter, args: Array<out String>?) {
        // The output has two lines, e.g. with prefix "  ": "  Active Fragments: 0" and "
        // FragmentManager misc state: mCurState=0 mStateSaved=false mStopped=false".
        val fragments = store.fragments()
        writer.print(prefix)
        writer.print("Active Fragments: ")
        writer.println(fragments.size)
        writer.print(prefix)
        writer.print("FragmentManager misc state: mCurState=")
        writer.print(curState)
        writer.print(" mStateSaved=")
        writer.print(stateSaved)
        writer.print(" mStopped=")
        writer.println(stopped)
    }
}

/** The retained state of a manager (FragmentManagerViewModel). */
class ManagerState {
    var stateSaved = false
}

/** The added fragments of one manager. */
class FragmentStore {
    private val added = ArrayList<HostedFragment?>()
    /**
     * Returns a copy, so callers can iterate while the store changes.
     */
    fun fragments(): List<HostedFragment?> = ArrayList(added)
}

/** A fragment as MainActivity walks it: its host, child manager and lifecycle. */
class HostedFragment(val host: ActivityFragmentHost?) {
    /**
     * createUnsafe skips the main-thread check on lifecycle changes; the owner reads this registry
     * through its getter.
     */
    val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry.createUnsafe(FragmentOwner())
    /**
     * The child manager shares the parent's host.
     */
    private val children = HostFragmentManager(host)

    fun childManager(): HostFragmentManager = children
    fun performConfigurationChanged() {}
    fun performLowMemory() {}
    fun performMultiWindowModeChanged(isInMultiWindowMode: Boolean) {}
    fun performPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {}

    private inner class FragmentOwner : androidx.lifecycle.LifecycleOwner {
        override val lifecycle get() = lifecycleRegistry
    }
}
