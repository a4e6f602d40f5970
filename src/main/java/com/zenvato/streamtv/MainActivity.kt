/*
 * Activity that hosts the Compose TV UI and also runs a fragment manager by hand through a
 * FragmentHostController, forwarding each Android callback to it and to its own LifecycleRegistry.
 * The fragment manager is stepped through numbered states in a fixed order: 1 in performCreate, 4
 * then 5 in onStart, 7 in onPostResume, back to 5 in onPause and 4 in performStop. Before setting
 * content, onCreate restores the app-wide DNS mode and country from shared preferences and
 * initialises licensing and the playlist repository. Key dispatch, picture-in-picture on leaving
 * the app and installing a pending update on resume are handled alongside.
 */
package com.zenvato.streamtv

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.util.Rational
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.app.DnsModeLookup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zenvato.streamtv.data.license.LicenseManager
import compat.ForegroundServiceStarter
import controller.FragmentHostController
import app.dns.DnsMode
import app.dns.DnsManager
import fragment.ActivityFragmentHost
import fragment.FragmentContextListener
import fragment.HostFragmentManager
import java.io.File
import java.io.FileDescriptor
import java.io.PrintWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loader.LoaderRegistry
import media.MediaTypeParser
import app.playlist.PlaylistRepository
import settings.DnsSettings
import state.FragmentStateProvider
import app.update.UpdateInstaller

class MainActivity : ComponentActivity() {
    /**
     * Created in onCreate and released in onStop, which checks isInitialized first because the
     * property is lateinit.
     */
    internal lateinit var repository: PlaylistRepository

    private lateinit var fragmentController: FragmentHostController
    private lateinit var lifecycleRegistry: LifecycleRegistry
    /**
     * Set once on the first onStart so that the one-time move to state 4 is not repeated; dump
     * prints this flag and the next two.
     */
    private var isCreated = false
    private var isResumed = false
    /**
     * Starts true from init and is cleared in onStart and set again in performStop.
     */
    private var isStopped = false

    companion object {
        /**
         * When true, entering PiP will be requested automatically from onUserLeaveHint()
         * (i.e., when the user presses Home/Recents) on supported devices.
         */
        @Volatile
        var pipOnUserLeave: Boolean = false

        /**
         * Recurses depth-first into each fragment's child manager when its host has an activity,
         * then drops that fragment from STARTED or RESUMED to CREATED. Returns true if any
         * fragment at any depth was moved. For example, one started parent with two started
         * children gives true, and a second call then gives false.
         */
        private fun stopFragments(fragmentManager: HostFragmentManager): Boolean {
            var needsStopped = false
            fragmentManager.store.fragments().forEach { fragment ->
                if (fragment == null) return@forEach
                val host = fragment.host
                if ((host?.activity) != null) {
                    needsStopped = needsStopped or stopFragments(fragment.childManager())
                }
                // compareTo >= 0 covers STARTED and RESUMED.
                if (fragment.lifecycleRegistry.currentState.compareTo(Lifecycle.State.STARTED) >= 0) {
                    fragment.lifecycleRegistry.currentState = Lifecycle.State.CREATED
                    needsStopped = true
                }
            }
            return needsStopped
        }
    }

    /**
     * Runs during construction, before onCreate, so the controller, the registry, the fragment
     * saved-state provider and the context listener exist when the first lifecycle callbacks
     * arrive.
     */
    init {
        fragmentController = FragmentHostController(29, ActivityFragmentHost(this))
        lifecycleRegistry = LifecycleRegistry(this)
        savedStateRegistry.registerSavedStateProvider("android:support:fragments", FragmentStateProvider(this))
        addOnContextAvailableListener(FragmentContextListener(this))
        isStopped = true
    }

    /**
     * Confirm keys are DPAD_CENTER, ENTER and NUMPAD_ENTER; the first ACTION_DOWN (repeatCount 0)
     * always reaches super. Example with consumeConfirmKeys set at t=0: a repeat at 3000 ms is
     * swallowed and an ACTION_UP at 3500 ms is swallowed, clears the flag and restamps the time. A
     * repeat or up after 5000 ms only clears the flag and is dispatched normally.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While MediaTypeParser asks for it, confirm keys are consumed for up to 5 seconds
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
            event.keyCode == KeyEvent.KEYCODE_ENTER ||
            event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount > 0) {
                if (MediaTypeParser.consumeConfirmKeys) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - MediaTypeParser.consumeStartTime > 5000) {
                        MediaTypeParser.consumeConfirmKeys = false
                    } else {
                        return true
                    }
                }
            }
            
            if (event.action == KeyEvent.ACTION_UP) {
                if (MediaTypeParser.consumeConfirmKeys) {
                    if (System.currentTimeMillis() - MediaTypeParser.consumeStartTime <= 5000) {
                         MediaTypeParser.consumeConfirmKeys = false
                         MediaTypeParser.consumeStartTime = System.currentTimeMillis()
                         return true
                    }
                    MediaTypeParser.consumeConfirmKeys = false
                }
            }
        }

        // An exception thrown while dispatching is reported as handled, so the event goes no
        // further.
        try {
            return super.dispatchKeyEvent(event)
        } catch (e: Exception) {
            return true
        }
    }

    /**
     * Appends this activity's created, resumed and stopped flags after the standard dump, then
     * hands over to the fragment manager's dump with the same prefix.
     */
    override fun dump(prefix: String, fd: FileDescriptor?, writer: PrintWriter, args: Array<out String>?) {
        super.dump(prefix, fd, writer, args)
        writer.print(prefix)
        writer.print("Local FragmentActivity ")
        writer.print(Integer.toHexString(System.identityHashCode(this)))
        writer.println(" State:")
        val contentPrefix = "$prefix  "
        writer.print(contentPrefix)
        writer.print("mCreated=")
        writer.print(isCreated)
        writer.print(" mResumed=")
        writer.print(this.isResumed)
        writer.print(" mStopped=")
        writer.print(this.isStopped)
        if (application != null) {
            val loaders = ViewModelProvider(viewModelStore, LoaderRegistry.factory).get(LoaderRegistry::class).loaders
            if (loaders.size() > 0) {
                writer.print(contentPrefix)
                writer.println("Loaders:")
                if (loaders.size() > 0) {
                    if (loaders.valueAt(0) != null) {
                        throw ClassCastException()
                    }
                    writer.print(contentPrefix)
                    writer.print("  #")
                    writer.print(loaders.keyAt(0))
                    writer.print(": ")
                    throw NullPointerException()
                }
            }
        }
        this.fragmentController.host.fragmentManager.dump(prefix, fd, writer, args)
    }

    /**
     * Does nothing below API 26 or without the picture-in-picture feature; the window is requested
     * at 16:9, and any Throwable is swallowed, so a failed request is silent.
     */
    fun enterPictureInPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val pm = packageManager
                if (pm.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    ForegroundServiceStarter.enterPictureInPicture(this, ForegroundServiceStarter.newPictureInPictureParamsBuilder()
                        .setAspectRatio(Rational(16, 9))
                        .build())
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Calls super.onCreate itself, so onCreate must reach this exactly once; the stateSaved and
     * stopped flags are cleared before the move to state 1.
     */
    fun performCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        val fragmentManager = fragmentController.host.fragmentManager
        fragmentManager.stateSaved = false
        fragmentManager.stopped = false
        fragmentManager.viewModel.stateSaved = false
        fragmentManager.moveToState(1)
    }

    /**
     * Marks resumed and runs pending fragment actions; the move to state 7 waits for onPostResume.
     */
    fun performResume() {
        this.fragmentController.noteStateNotSaved()
        super.onResume()
        this.isResumed = true
        this.fragmentController.host.fragmentManager.execPendingActions(true)
    }

    /**
     * Fragments are demoted before the manager is marked stopped and state-saved and moved to
     * state 4, and ON_STOP is sent to the registry last.
     */
    fun performStop() {
        super.onStop()
        isStopped = true
        // Repeat until no fragment had to be moved back to CREATED
        do {
        } while (stopFragments(this.fragmentController.host.fragmentManager))
        val fragmentManager = this.fragmentController.host.fragmentManager
        fragmentManager.stopped = true
        fragmentManager.viewModel.stateSaved = true
        fragmentManager.moveToState(4)
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    /**
     * Calls noteStateNotSaved before super, as onNewIntent, onStart and onRequestPermissionsResult
     * also do.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        this.fragmentController.noteStateNotSaved()
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        this.fragmentController.noteStateNotSaved()
        super.onConfigurationChanged(newConfig)
        // Forwarded only to the manager's own fragments; null slots are skipped.
        for (fragment in fragmentController.host.fragmentManager.store.fragments()) {
            fragment?.performConfigurationChanged()
        }
    }

    /**
     * Edge-to-edge is enabled before performCreate, and setContent runs last, after DNS, licensing
     * and the repository are ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        performCreate(savedInstanceState)

        DnsSettings.applySettings(this, DnsSettings.loadSettings(this))

        // Initialize app-level DNS manager
        val preferences = applicationContext.applicationContext.getSharedPreferences("streamtv_dns_prefs", Context.MODE_PRIVATE)
        DnsManager.prefs = preferences
        val savedCountry = preferences?.getString("key_detected_country", null)
        // Only a non-blank two-character value is kept, uppercased: "de" becomes "DE"; anything
        // else leaves countryCode unchanged.
        if (savedCountry != null && savedCountry.isNotBlank() && savedCountry.length == 2) {
            DnsManager.countryCode = savedCountry.uppercase()
        }
        val savedModeName = DnsManager.prefs?.getString("key_dns_mode_name", null)
        // The stored name is tried first; only when it yields null is the numeric index read.
        var mode: DnsMode? = DnsModeLookup.byStoredName(savedModeName)
        if (mode == null) {
            // A missing key reads 0 and so selects CLOUDFLARE, as any index outside 0..3 also
            // does.
            val savedModeIndex = DnsManager.prefs?.getInt("key_dns_mode_index", 0) ?: 0
            mode = when (savedModeIndex) {
                0 -> DnsMode.CLOUDFLARE
                1 -> DnsMode.ADGUARD_UNFILTERED
                2 -> DnsMode.GOOGLE
                3 -> DnsMode.SYSTEM
                else -> DnsMode.CLOUDFLARE
            }
        }
        DnsManager._dnsModeState.value = mode
        // Both the name and the enum ordinal are written back, so the next launch finds the mode
        // by name.
        DnsManager.prefs?.edit()
            ?.putString("key_dns_mode_name", mode.name)
            ?.putInt("key_dns_mode_index", mode.ordinal)
            ?.apply()
        Log.d("AppDnsManager", "Initialized AppDnsManager with mode: ${mode.label} (country=${DnsManager.countryCode})")

        val licenseManager = LicenseManager
        licenseManager.init(applicationContext)

        repository = PlaylistRepository(applicationContext)

        lifecycleScope.launch(Dispatchers.IO) {
        }

        // Read once here and passed to TvApp; the callback writes pipOnUserLeave, which
        // onUserLeaveHint reads.
        val isTv = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        setContent {
            TvApp(
                onUserLeaveHintChanged = { enabled ->
                    pipOnUserLeave = enabled
                },
                isTV = isTv
            )
        }
    }

    /**
     * For the options panel the fragments also get to add items.
     */
    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        // The panel is reported as created whatever super returns.
        return if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            super.onCreatePanelMenu(featureId, menu)
            menuInflater
            fragmentController.host.fragmentManager.dispatchCreateOptionsMenu()
            true
        } else {
            super.onCreatePanelMenu(featureId, menu)
            true
        }
    }

    /**
     * The fragment manager's inflater factory is asked first; super builds the view only when it
     * returns null.
     */
    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        return fragmentController.host.fragmentManager.layoutInflaterFactory.onCreateView(parent, name, context, attrs)
            ?: super.onCreateView(parent, name, context, attrs)
    }

    /**
     * Fragments are destroyed after super, and ON_DESTROY reaches the registry last.
     */
    override fun onDestroy() {
        super.onDestroy()
        fragmentController.host.fragmentManager.dispatchDestroy()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        for (fragment in fragmentController.host.fragmentManager.store.fragments()) {
            fragment?.performLowMemory()
        }
    }

    /**
     * Options-panel items go to the options dispatch and context-menu items to the context
     * dispatch; any other feature yields false.
     */
    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        // Fragments see the item only when super didn't handle it.
        return if (super.onMenuItemSelected(featureId, item)) {
            true
        } else when (featureId) {
            Window.FEATURE_OPTIONS_PANEL -> fragmentController.host.fragmentManager.dispatchOptionsItemSelected()
            Window.FEATURE_CONTEXT_MENU -> fragmentController.host.fragmentManager.dispatchContextItemSelected()
            else -> false
        }
    }

    /**
     * Sent to each non-null top-level fragment; children are reached only if the fragments pass it
     * on.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        for (fragment in fragmentController.host.fragmentManager.store.fragments()) {
            fragment?.performMultiWindowModeChanged(isInMultiWindowMode)
        }
    }

    override fun onNewIntent(intent: Intent) {
        this.fragmentController.noteStateNotSaved()
        super.onNewIntent(intent)
    }

    /**
     * Fragments learn the options menu closed before super runs.
     */
    override fun onPanelClosed(featureId: Int, menu: Menu) {
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            this.fragmentController.host.fragmentManager.dispatchOptionsMenuClosed()
        }
        super.onPanelClosed(featureId, menu)
    }

    /**
     * The fragment manager drops back to state 5 before the registry records ON_PAUSE.
     */
    override fun onPause() {
        super.onPause()
        isResumed = false
        fragmentController.host.fragmentManager.moveToState(5)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        for (fragment in fragmentController.host.fragmentManager.store.fragments()) {
            fragment?.performPictureInPictureModeChanged(isInPictureInPictureMode)
        }
    }

    /**
     * The registry records ON_RESUME, then the flags are cleared and the fragments are moved to
     * state 7.
     */
    override fun onPostResume() {
        super.onPostResume()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        val fragmentManager = fragmentController.host.fragmentManager
        fragmentManager.stateSaved = false
        fragmentManager.stopped = false
        fragmentManager.viewModel.stateSaved = false
        fragmentManager.moveToState(7)
    }

    /**
     * Fragments prepare the options menu after super, and the result is true for every feature
     * whatever super returns.
     */
    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        return if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            super.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, view, menu)
            fragmentController.host.fragmentManager.dispatchPrepareOptionsMenu()
            true
        } else {
            super.onPreparePanel(featureId, view, menu)
            true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        fragmentController.noteStateNotSaved()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * An update is installed only when the stored path names an existing file and, on API 26+,
     * package installs are allowed. The stored path is not cleared here, so every resume retries
     * while the file exists, and any failure is ignored.
     */
    override fun onResume() {
        performResume()
        
        // Resume pending update installation if needed
        try {
            val prefs = getSharedPreferences("sampledev_update_prefs", MODE_PRIVATE)
            val pendingPath = prefs.getString("pending_update_apk_path", null)
            if (pendingPath != null) {
                val pendingFile = File(pendingPath)
                if (pendingFile.exists()) {
                    val canInstall = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) packageManager.canRequestPackageInstalls() else true
                    if (canInstall) {
                        UpdateInstaller.install(this, pendingFile)
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * On the first start the manager goes to 4 and then 5; a later start after performStop, which
     * left it at 4, goes straight to 5. Pending actions run before ON_START is recorded.
     */
    override fun onStart() {
        this.fragmentController.noteStateNotSaved()
        super.onStart()
        isStopped = false
        val fragmentManager = fragmentController.host.fragmentManager
        if (!isCreated) {
            isCreated = true
            fragmentManager.stateSaved = false
            fragmentManager.stopped = false
            fragmentManager.viewModel.stateSaved = false
            fragmentManager.moveToState(4)
        }
        fragmentManager.execPendingActions(true)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        fragmentManager.stateSaved = false
        fragmentManager.stopped = false
        fragmentManager.viewModel.stateSaved = false
        fragmentManager.moveToState(5)
    }

    override fun onStateNotSaved() {
        this.fragmentController.noteStateNotSaved()
    }

    override fun onStop() {
        performStop()
        // releaseResources(false) runs after fragments and the registry are already stopped.
        if (::repository.isInitialized) {
            repository.releaseResources(false)
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Do not auto-enter PiP on TV; only on supported devices when explicitly enabled.
        if (pipOnUserLeave && !packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            // Only runs when the Compose UI has set pipOnUserLeave.
            enterPictureInPicture()
        }
    }

    /**
     * Same factory-first lookup as the four-argument overload, with no parent view.
     */
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        return fragmentController.host.fragmentManager.layoutInflaterFactory.onCreateView(null, name, context, attrs)
            ?: super.onCreateView(name, context, attrs)
    }
}
