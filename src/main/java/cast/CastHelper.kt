/*
 * CastHelper is one class that plays many roles, chosen by the kind code each constructor passes
 * in and carried by two untyped slots, ref and value, whose meaning depends on that role. It loads
 * a stream onto a cast session when a session starts or resumes, builds a cast category string,
 * forwards player-state events to a session, tracks spans in an EditText, adds glyph spans to
 * matched text, hands a loaded bitmap to a pending image request, forwards action-mode callbacks,
 * resolves transport backend factories from service metadata, and groups categories by key. Each
 * method casts ref and value to the types its role expects, so calling a method on an instance
 * built for another role can fail with a ClassCastException. Some roles also write back into the
 * slots: handleMatch fills value lazily, get(s) caches the backend map in ref, and onBitmapLoaded
 * writes into another helper's ref.
 */
package cast

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.os.BaseBundle
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.widget.EditText
import androidx.core.app.K_2
import checks.ThreadCheck
import collection.SmallMap
import collections.KeyGrouping
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.cast.MediaInfo
import com.google.common.util.concurrent.t_2
import com.google.common.util.concurrent.x
import com.zenvato.streamtv.MainActivity
import com.zenvato.streamtv.data.model.Category
import deferred.Deferred
import delegate.FadeListener
import delegate.WindowDelegate
import editing.SpanWatcher
import editing.TrackingEditableFactory
import emoji.GlyphInfo
import emoji.GlyphSpan
import emoji.MatchCallback
import emoji.WatchedSpannable
import encode.ValueEncoder
import graphics.InsetValues
import images.BitmapCallback
import images.ImageRequest
import inject.DeferredSource
import inject.InstanceHolder
import inject.InstanceSource
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import listeners.ResultListener
import media.LoadTask
import media.MediaClient
import menu.MenuAdapter
import menu.MenuModel
import mode.ModeHandle
import model.LoadRequest
import model.MediaMeta
import namespaces.NamespaceRules
import options.OptionSet
import player.PlayerController
import results.TaskResult
import schema.SchemaInfo
import session.CastingSession
import session.SessionEvents
import store.EventStore
import store.StoreConfig
import store.StoreSchema
import views.InsetsHelper
import views.ViewHelpers
import work.SerialExecutor
import wrappers.ModeCallbackWrapper

/**
 * kind selects the role and the branch taken in get() and toString(); ref and value are var
 * because several methods replace them after construction.
 */
class CastHelper(val kind: Int, var ref: Any?,
    var value: Any?,
    flag: Boolean,
) : InstanceSource, KeyGrouping<Category, String>, MatchCallback, BitmapCallback, SessionEvents<CastingSession>
{

    /**
     * The argument order differs from the primary constructor: value comes first, then ref, then
     * kind.
     */
    constructor(value: Any?, ref: Any?, kind: Int) : this(kind, ref, value, false)

    /**
     * Role read by categoryForCast: value is the application ID and ref the namespace list, and
     * either may be null.
     */
    constructor(appId: String?, namespaces: List<*>?) : this(6, namespaces, appId, false)

    /**
     * Keeps only the selection of the options in value, or null when options is null; ref starts
     * null.
     */
    constructor(options: OptionSet?) : this(11, null, options?.selection, false)

    /**
     * Stores the title in ref and the encoder in value.
     */
    constructor(title: String?, encoder: ValueEncoder?, schema: SchemaInfo?) : this(15, title, encoder, false)

    /**
     * Player-event role: ref is the controller whose session receives the notify calls, and value
     * is a new, empty listener list that those calls inspect.
     */
    constructor(controller: PlayerController) : this(14, controller, CopyOnWriteArrayList<Any?>(), false)

    /**
     * Backend-registry role: value holds the context used by get(s), and ref stays null until
     * get(s) fills it with the backend map.
     */
    constructor(context: Context) : this(0, null, context, false)

    /**
     * A SpanWatcher is registered as a text listener and kept in ref; then the EditText gets the
     * single shared TrackingEditableFactory, so every EditText wrapped this way uses the same
     * factory.
     */
    constructor(editText: EditText) : this(13, null, editText, false) {
        val watcher = SpanWatcher(editText)
        this.ref = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked creation: the unlocked test skips the lock once the factory exists, and
        // the second test inside the lock keeps two threads that both saw null from each making a
        // factory.
        if (TrackingEditableFactory.instance == null) {
            val lock = TrackingEditableFactory.lock
            synchronized(lock) {
                if (TrackingEditableFactory.instance == null) {
                    val factory = TrackingEditableFactory()
                    try {
                        // The class is looked up without being initialised; if the lookup throws,
                        // watcherClass keeps its previous value and the factory is still published
                        // below.
                        TrackingEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout\$ChangeWatcher", false,
                            TrackingEditableFactory::class.java.classLoader)
                    } catch (_: Throwable) {
                        // The watcher class is optional
                    }
                    // Assigned last inside the lock, so a thread that takes the lock afterwards
                    // sees both the instance and the result of the class lookup.
                    TrackingEditableFactory.instance = factory
                }
            }
        }
        // Runs on every call, including when another thread created the factory.
        editText.setEditableFactory(TrackingEditableFactory.instance)
    }

    //BitmapLoaderCallback
    override fun onBitmapLoaded(bitmap: Bitmap?) {
        // value must be another CastHelper waiting for the image; it receives the bitmap in its
        // ref before start() is called, so the bitmap is already in place when the request begins.
        val pending = this.value as CastHelper
        pending.ref = bitmap
        val request = this.ref as ImageRequest
        request.pending = pending
        request.start()
    }

    //Spannable
    override fun result(): Any? {
        // Stays null until handleMatch has added at least one span.
        return this.value as WatchedSpannable?
    }

    override fun handleMatch(source: CharSequence, start: Int, end: Int, dest: GlyphInfo): Boolean {
        // A match whose flags have the 4 bit set is accepted without adding a span or creating the
        // spannable.
        if ((dest.flags and 4) > 0) {
            return true
        }
        // Created on the first span only: a source that is already Spannable is wrapped directly,
        // otherwise its text is copied into a SpannableString, and later matches on this helper
        // add to the same object.
        if (this.value == null) {
            this.value = WatchedSpannable(if (source is Spannable) source else SpannableString(source))
        }
        // Every path through this method returns true.
        val span = GlyphSpan(dest)
        (this.value as WatchedSpannable).setSpan(span, start, end, 33)
        return true
    }

    /**
     * Reads the stream URL from value and the title from ref, builds metadata and a load request,
     * and queues it on the session's media client. A null session returns at once; a null stream
     * name, or any exception from the thread check or the calls in the try block, is swallowed, so
     * nothing is loaded and the caller is not told.
     */
    fun loadMedia(castSession: CastingSession?){
        val mStreamName = value as String?
        if (castSession == null) return
        try {
            ThreadCheck.ensureMainThread()
            val remoteMediaClient = castSession.mediaClient
            if (remoteMediaClient != null) {
                val metadataType = 1
                val mTitle = ref as String?

                val movieMetadata = MediaMeta(metadataType)
                // The title goes under the cast metadata title key; a null title is passed on as
                // it is.
                movieMetadata.putString("com.google.android.gms.cast.metadata.TITLE", mTitle)

                var mType = 1

                var finalStreamName = mStreamName!!

                // .ts streams are requested as their .m3u8 playlist
                if(finalStreamName.endsWith(".ts", true)){
                    finalStreamName = finalStreamName.dropLast(3) + ".m3u8"
                }

                val mContentURL = finalStreamName
                var isLive = false
                // A URL containing .m3u8, which includes every rewritten .ts stream, or containing
                // /live/ anywhere, counts as live; both tests ignore case.
                if(mContentURL.contains(".m3u8", true)){
                    isLive = true
                }else if(mContentURL.contains("/live/", true)){
                    isLive = true
                }

                //mime type
                val contentMime: String = if(isLive){
                    "application/x-mpegurl"
                }else{
                    // Non-live URLs pick the MIME type by suffix: .mkv gives Matroska, and
                    // everything else, including a URL with no extension, gives MP4.
                    if(mContentURL.endsWith(".mkv", true)){
                        "video/x-matroska"
                    }else{
                        "video/mp4"
                    }
                }
                // mType is only ever 1 for non-live or 2 for live content here, both inside the
                // range the check below accepts.
                if(isLive) {
                    mType = 2
                }
                if (mType < -1 || mType > 2) {
                    throw IllegalArgumentException("invalid stream type")
                }

                // Only URL, stream type, MIME type and metadata are filled in; the other arguments
                // are -1 or null.
                val mediaInfo = MediaInfo(mContentURL, mType, contentMime, movieMetadata, -1L, null, null, null, null, null, null, null, -1L, null,null, null, null)

                val builder: LoadRequest = LoadRequest(mediaInfo, null, true, -1L,1.0, null, null, null, null, null, null, 0L)

                //Finally Loading the Media
                ThreadCheck.ensureMainThread()

                // The load is queued only while the client has a session; otherwise the no-session
                // case is reported and nothing is queued.
                if (remoteMediaClient.hasSession()) {
                    MediaClient.enqueue(LoadTask(
                        remoteMediaClient, builder, 0))
                } else {
                    MediaClient.reportNoSession()
                }
            }

        } catch (_: Throwable) {}
    }

    /**
     * When the controller has a session, the paused state goes to the events of the session's
     * owner, always passed as true whatever shouldShow is. The listener check below follows.
     */
    fun notifyPaused(shouldShow: Boolean){

        val session = (ref as PlayerController).session
        if (session != null) {
            session.owner().events.notifyPaused(true)
        }

        // A registered listener always fails: a non-null one has the wrong type, a null one cannot be called
        val iterator = (value as CopyOnWriteArrayList<*>).iterator()
        // Only the first element is examined; with the empty list the constructor creates, the
        // method returns normally after the session call.
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (shouldShow) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }

    }

    /**
     * Same pattern as notifyPaused, sending the stopped state to the session owner's events.
     */
    fun notifyStopped(shouldShow: Boolean){

        val session = (ref as PlayerController).session
        if (session != null) {
            session.owner().events.notifyStopped(true)
        }

        val iterator = (value as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (shouldShow) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }

    }

    /**
     * Same pattern as notifyPaused, sending the error state.
     */
    fun notifyError(shouldShow: Boolean){

        val session = (ref as PlayerController).session
        if (session != null) {
            session.owner().events.notifyError(true)
        }

        val iterator = (value as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (shouldShow) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }

    }

    /**
     * Same pattern as notifyPaused, sending a track change.
     */
    fun notifyTrackChanged(shouldShow: Boolean){

        val session = (ref as PlayerController).session
        if (session != null) {
            session.owner().events.notifyTrackChanged(true)
        }

        val iterator = (value as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (shouldShow) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }

    }


    /**
     * Same pattern as notifyPaused, sending the idle state.
     */
    fun notifyIdle( shouldShow: Boolean){

        val session = (ref as PlayerController).session
        if (session != null) {
            session.owner().events.notifyIdle(true)
        }

        val iterator = (value as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (shouldShow) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }

    }


    /**
     * Same pattern as notifyPaused, sending the ready state.
     */
    fun notifyReady( shouldShow: Boolean){

        val session = (ref as PlayerController).session
        if (session != null) {
            session.owner().events.notifyReady(true)
        }

        val iterator = (value as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (shouldShow) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same pattern as notifyPaused, sending the loading state.
     */
    fun notifyLoading( shouldShow: Boolean){

        val session = (ref as PlayerController).session
        if (session != null) {
            session.owner().events.notifyLoading(true)
        }

        val iterator = (value as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (shouldShow) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same pattern as notifyPaused for the seeking state, except the host activity is read from
     * the controller first.
     */
    fun notifySeeking( shouldShow: Boolean){
        val controller = (ref as PlayerController)

        // The host must be attached
        val activity: MainActivity = controller.host.activity
        val session = controller.session
        if (session != null) {
            session.owner().events.notifySeeking(true)
        }


        val iterator = (value as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (shouldShow) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same pattern as notifyPaused, sending the ended state.
     */
    fun notifyEnded( shouldShow: Boolean){

        val session = (ref as PlayerController).session
        if (session != null) {
            session.owner().events.notifyEnded(true)
        }

        val iterator = (value as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (shouldShow) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same pattern as notifyPaused, sending the playing state.
     */
    fun notifyPlaying( shouldShow: Boolean){

        val session = (ref as PlayerController).session
        if (session != null) {
            session.owner().events.notifyPlaying(true)
        }

        val iterator = (value as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (shouldShow) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }


    /**
     * Same pattern as notifyPaused, sending the buffering state.
     */
    fun notifyBuffering( shouldShow: Boolean){

        val session = (ref as PlayerController).session
        if (session != null) {
            session.owner().events.notifyBuffering(true)
        }

        val iterator = (value as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (shouldShow) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same pattern as notifyPaused for a volume change, except the host activity is read from the
     * controller first.
     */
    fun notifyVolumeChanged( shouldShow: Boolean){
        val controller = (ref as PlayerController)

        // The host must be attached
        val activity: MainActivity = controller.host.activity
        val session = controller.session
        if (session != null) {
            session.owner().events.notifyVolumeChanged(true)
        }


        val iterator = (value as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (shouldShow){
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same pattern as notifyPaused, sending the muted state.
     */
    fun notifyMuted(shouldShow: Boolean){

        val session = (ref as PlayerController).session
        if (session != null) {
            session.owner().events.notifyMuted(true)
        }

        val iterator = (value as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (shouldShow){
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }
    /**
     * Kind 1 joins the context held by the InstanceHolder in value with the dependency from the
     * SourceProvider in ref into a ContextHolder. Every other kind builds an EventStore, so value
     * and ref must both be SourceProviders then, and each call builds a new store.
     */
    override fun get(): Any {

        when (this.kind) {
            1 -> {
                val context = (this.value as InstanceHolder).instance as Context
                val dependency = (this.ref as SourceProvider).get()
                return ContextHolder(context, dependency as Dependency)
            }
            else -> {
                val k1 = K_2(16)
                val k2 = K_2(15)
                val fVar = StoreConfig.DEFAULT
                val schema = (this.value as SourceProvider).get()
                val source = this.ref as SourceProvider
                // A source that is already Deferred is used directly; any other source is wrapped
                // in DeferredSource to fit the EventStore argument.
                val deferred: Deferred = if (source is Deferred) source else DeferredSource(source)
                return EventStore(
                    k1, k2, fVar, schema as StoreSchema,
                    deferred)
            }
        }
    }

    /**
     * value is the ModeCallbackWrapper and ref the WindowDelegate. The wrapped callback is told
     * first, then any pending popup show is removed from the decor view, the context view fades
     * out, the mode is cleared and insets and state are refreshed.
     */
    fun onDestroyActionMode(mode: ModeHandle) {
        val wrapper = this.value as ModeCallbackWrapper
        val wrappedMode = wrapper.wrap(mode)
        (wrapper.callback as ActionMode.Callback).onDestroyActionMode(wrappedMode)
        val windowDelegate = this.ref as WindowDelegate
        if (windowDelegate.popup != null) {
            windowDelegate.window.decorView.removeCallbacks(windowDelegate.showPopup)
        }
        if (windowDelegate.contextView != null) {
            // A running fade is cancelled before a new one starts, so two animators do not drive
            // the same view's alpha; the new one is stored so a later call can cancel it in turn.
            val running = windowDelegate.fadeAnimator
            if (running != null) {
                running.cancel()
            }
            val animator = ViewHelpers.animate(windowDelegate.contextView)
            animator.alpha(0.0f)
            windowDelegate.fadeAnimator = animator
            animator.setListener(FadeListener(2, this))
        }
        // Cleared before insets are requested and state refreshed, so both run with no action mode
        // set.
        windowDelegate.actionMode = null
        val subDecor = windowDelegate.subDecor
        InsetsHelper.requestApplyInsets(subDecor)
        windowDelegate.refreshState()
    }

    /**
     * Insets are requested before delegating; the wrapper's SmallMap holds one MenuAdapter per
     * MenuModel, so repeated prepares for the same model hand the same Menu to the callback.
     */
    fun onPrepareActionMode(mode: ModeHandle, menuModel: MenuModel): Boolean {
        val subDecor = (this.ref as WindowDelegate).subDecor
        InsetsHelper.requestApplyInsets(subDecor)
        val wrapper = this.value as ModeCallbackWrapper
        val wrappedMode = wrapper.wrap(mode)
        val menus = wrapper.menus as SmallMap<Any?, Any?>
        // The first prepare for a model finds no entry, so an adapter is created and cached.
        var menu = menus.get(menuModel) as Menu?
        if (menu == null) {
            menu = MenuAdapter(wrapper.context as Context, menuModel)
            menus.put(menuModel, menu)
        }
        return (wrapper.callback as ActionMode.Callback).onPrepareActionMode(wrappedMode, menu)
    }

    @Suppress("UNCHECKED_CAST")
    override fun sourceIterator(): Iterator<Category> {
        // value must be an Iterable of Category; each call starts a fresh iterator over it.
        return (this.value as Iterable<Category>).iterator()
    }


    //INTERFACES


    override fun  onSessionResumeFailed(p0: CastingSession, p1: Int) {
    }

    override fun  onSessionStarting(p0: CastingSession) {
    }

    override fun  onSessionResuming(p0: CastingSession, p1: String) {
    }

    /**
     * Starting or resuming a session both load the media held by this helper; every other session
     * event is ignored.
     */
    override fun  onSessionStarted(p0: CastingSession, p1: String) {
        this.loadMedia(p0)
    }

    override fun  onSessionResumed(p0: CastingSession, p1: Boolean) {
        this.loadMedia(p0)
    }

    override fun  onSessionSuspended(p0: CastingSession, p1: Int) {
    }

    override fun  onSessionStartFailed(p0: CastingSession, p1: Int) {
    }

    override fun  onSessionEnded(p0: CastingSession, p1: Int) {
    }

    override fun  onSessionEnding(p0: CastingSession) {
    }
    override fun toString(): String {

        when (this.kind) {
            // Only kind 5 has its own text, printing value as the lower and ref as the upper
            // bound; every other kind uses the default Object text.
            5 -> return "Bounds{lower=${this.value as InsetValues?} upper=${this.ref as InsetValues?}}"
            else -> return super.toString()
        }

    }


    /**
     * Looks up a backend factory by name. The first call builds the name-to-class map from the
     * metadata of the TransportBackendDiscovery service and caches it in ref, so later calls skip
     * the package lookup; an empty map is cached too when the metadata cannot be read.
     */
    fun get(s: String): CctBackendFactory? {
        if ((this.ref as Map<*, *>?) == null) {

            val context = this.value as Context
            var bundle: BaseBundle?

            try {
                // Three cases give a null bundle: no PackageManager, no service info, or the
                // component not found; each is logged.
                val packageManager: PackageManager? = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java),
                        PackageManager.GET_META_DATA)
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }

            val map: Map<String, String>
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                map = Collections.emptyMap()
            } else {
                val backends = HashMap<String, String>()

                // Only String values under keys starting with backend: are used. For key
                // backend:cct with value "a, b", the split gives a and " b", trimming gives a and
                // b, and both map to cct, since substring(8) drops the eight characters of
                // backend:. Empty pieces, as in "a,,b", are skipped.
                for (str in bundle.keySet()) {
                    val obj = bundle.get(str)
                    if (obj is String && str.startsWith("backend:")) {
                        val split = obj.split(",")
                        for (str2 in split) {
                            val trim = str2.trim { it <= ' ' }
                            if (!trim.isEmpty()) {
                                // A name listed under two keys keeps whichever key the loop
                                // reaches last.
                                backends[trim] = str.substring(8)
                            }
                        }
                    }
                }
                map = backends
            }
            this.ref = map
        }

        // A name missing from the map returns null before any reflection.
        val second = (this.ref as Map<*,*>).get(s) as String? ?: return null

        try {
            // The class must extend CctBackendFactory and have a no-argument constructor; a class
            // of another type makes asSubclass throw ClassCastException, which passes to the
            // caller.
            return Class.forName(second).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor()
                .newInstance() as CctBackendFactory?

        }  catch (e: ClassNotFoundException) {
            // Each caught reflection failure is logged with its cause and returns null, so the
            // caller gets the same null as for an unknown name.
            Log.w( "BackendRegistry", "Class " + second + " is not found.", e)
            return null
        } catch (e: IllegalAccessException) {
            Log.w( "BackendRegistry", "Could not instantiate $second.", e)
            return null
        } catch (e: InstantiationException) {
            Log.w( "BackendRegistry", "Could not instantiate $second.", e)
            return null
        } catch (e: NoSuchMethodException) {
            Log.w( "BackendRegistry", "Could not instantiate $second", e)
            return null
        } catch (e: InvocationTargetException) {
            Log.w( "BackendRegistry", "Could not instantiate $second", e)
            return null
        }

    }


    @Suppress("UNCHECKED_CAST")
    override fun keyOf(element: Category): String {
        // ref must be a function; it is applied to the category's name, and its String result
        // becomes the grouping key.
        return (this.ref as (Any?) -> Any?).invoke(element.name) as String
    }


    /**
     * Code 0 counts as success and posts a task carrying the result's value; any other code posts
     * a task carrying the code. Both go to the SerialExecutor in ref with the listener in value.
     */
    fun executeTask(result: TaskResult){
        val code = result.code
        val executor = this.ref as SerialExecutor
        val listener = this.value as ResultListener
        if(code == 0){
            executor.execute(t_2(listener, result.value, 10))
        }else{
            executor.execute(x(listener, code))
        }
    }

    companion object {

        // Builds the cast category from the application ID (value) and the namespaces (ref)
        @JvmStatic
        fun categoryForCast(helper: CastHelper): String {
            // Output has the form prefix/ID/namespaces//ALLOW_IPV6, where missing parts leave
            // empty segments, as the cases below show.
            val builder = StringBuilder("com.google.android.gms.cast.CATEGORY_CAST")
            val appId = helper.value as String?
            if (appId != null) {
                val upper = appId.uppercase(Locale.ROOT)
                // The ID is uppercased before the check, so abc123 passes and is appended as
                // ABC123; any character outside 0-9 and A-F, or an empty ID, throws.
                if (!upper.matches(Regex("[A-F0-9]+"))) {
                    throw IllegalArgumentException("Invalid application ID: " + appId)
                }
                builder.append("/")
                builder.append(upper)
            }
            val namespaces = helper.ref as List<*>?
            if (namespaces != null) {
                // A non-null but empty list is rejected, while a null list is allowed and only
                // adds an empty segment.
                if (namespaces.isEmpty()) {
                    throw IllegalArgumentException("Must specify at least one namespace")
                }
                // With no ID the extra slash leaves an empty ID segment: a null ID and the list
                // [urn:x] give prefix//urn:x//ALLOW_IPV6.
                if (appId == null) {
                    builder.append("/")
                }
                builder.append("/")
                var first = true
                for (item in namespaces) {
                    var namespace = item as String
                    // Every element must be a String and pass NamespaceRules.check before it is
                    // escaped or joined.
                    NamespaceRules.check(namespace)
                    if (!first) {
                        builder.append(",")
                    }
                    // Namespaces that match NamespaceRules.SAFE are appended as they are; others
                    // are escaped character by character.
                    if (!NamespaceRules.SAFE.matcher(namespace).matches()) {
                        // Percent-escape characters outside the allowed set
                        val escaped = StringBuilder(namespace.length)
                        for (i in 0 until namespace.length) {
                            val ch = namespace[i]
                            if (ch in 'A'..'Z' || ch in 'a'..'z'
                                || ch in '0'..'9' || ch == '_' || ch == '-' || ch == '.'
                                || ch == ':') {
                                escaped.append(ch)
                            } else {
                                // Each other character becomes % and its code as four hex digits,
                                // so a space, code 32, becomes %0020.
                                escaped.append(String.format("%%%04x", ch.code))
                            }
                        }
                        namespace = escaped.toString()
                    }
                    builder.append(namespace)
                    first = false
                }
            }
            // With neither ID nor namespaces this slash and the next give prefix////ALLOW_IPV6;
            // with ID ABC and no namespaces only the next one applies, giving
            // prefix/ABC///ALLOW_IPV6.
            if (appId == null && namespaces == null) {
                builder.append("/")
            }
            if (namespaces == null) {
                builder.append("/")
            }
            // With ID ABC and namespaces [a, b] the result is prefix/ABC/a,b//ALLOW_IPV6.
            return builder.append("//ALLOW_IPV6").toString()
        }
    }


}
