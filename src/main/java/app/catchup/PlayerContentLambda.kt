/*
 * Packs up to four captured values and an integer kind into one single-argument function object,
 * and invoke picks by kind how those values are cast and used. The kinds cover Compose lazy-list
 * builders, focus-property setters, a keyboard action, a playlist-config save, a player listener
 * effect, a PlayerView factory and two network helpers that forward to Endpoint.a and TLSKt.a. The
 * secondary constructors fix the kind and reorder their arguments into value, extra, callback and
 * state, so each branch must read its slots in that same order. A kind that does not match the
 * stored values fails with a ClassCastException at the first cast.
 */
package app.catchup

import android.content.Context
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import app.effects.ItemKeyLambda
import app.effects.PlayerDisposeEffect
import app.events.ContentTypeSelector
import app.keys.ItemKeySelector
import app.lists.IndexedKeyLambda
import app.movies.VodUiUtils
import app.player.PreviewPlayerListener
import app.player2.ToggleClickListener
import app.playlist.PlaylistRepository
import app.screens.ScreenModel
import app.ui3.ConfigSaveAction
import app.ui3.ItemKeyFunction
import app.ui3.ListIndexLambda
import app.ui3.LoginScreenContent
import app.ui3.ScreenRowLambda
import com.zenvato.streamtv.data.model.PlaylistConfig
import io.ktor.client.engine.cio.Endpoint
import io.ktor.network.sockets.Connection
import io.ktor.network.tls.TLSConfigBuilder
import io.ktor.network.tls.TLSKt
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import java.util.SortedMap
import javax.net.ssl.X509TrustManager
import player.SubtitlePrefs
import player.SubtitleSettings

/**
 * The four slots are untyped, and their meaning depends entirely on kind, so which slot a branch
 * reads is fixed by whichever constructor or caller built the instance.
 */
class PlayerContentLambda(
    val value: Any?,
    val extra: Any?,
    val callback: Any?,
    val state: Any?,
    val kind: Int
) : (Any?) -> Any? {
    /**
     * Kind 5: the view goes to value, the keyboard controller to extra, the focus requester to
     * callback and the boolean state to state.
     */
    constructor(state: MutableState<Any?>, view: View, keyboardController: C0.d1_2?, focusManager: h0.g_2?, focusRequester: FocusRequester) : this(view, keyboardController, focusRequester, state, 5)
    /**
     * Kind 8: model, context and onAction land in value, extra and callback, with the list state
     * in state.
     */
    constructor(state: MutableState<Any?>, model: ScreenModel, context: Context, onAction: (Any?) -> Any?) : this(model, context, onAction, state, 8)
    /**
     * Kind 13 is handled by the else branch: the resize-mode state goes to state and the
     * visibility state to callback, matching the PlayerView factory's reads.
     */
    constructor(exoPlayer: ExoPlayer, resizeModeState: MutableState<Any?>, clickState: Q.h0_2, visibleState: MutableState<Any?>) : this(exoPlayer, clickState, visibleState, resizeModeState, 13)
    /**
     * Kind 12 swaps the order: the listener state is stored in state and the dispose state in
     * callback.
     */
    constructor(exoPlayer: ExoPlayer, scope: o4.B_2, listenerState: MutableState<Any?>, disposeState: MutableState<Any?>) : this(exoPlayer, scope, disposeState, listenerState, 12)
    /**
     * Kind 11: items in value, context in extra, onSelect in callback and selection in state.
     */
    constructor(items: List<*>, onSelect: c4.f_2, context: Context, selection: MutableState<Any?>) : this(items, context, onSelect, selection, 11)
    /**
     * Kind 2: cipher suites move to value and the trust manager to extra, so the TLS branch reads
     * them back in that order.
     */
    constructor(trustManager: X509TrustManager, serverName: String?, cipherSuites: List<*>, hostName: String?) : this(cipherSuites, trustManager, serverName, hostName, 2)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Fills a lazy list from value. An empty list gets one placeholder item instead of
            // zero rows, so the list still shows content.
            0 -> {
                val scope = p1 as LazyListScope
                val items = value as List<*>
                if (items.isEmpty()) {
                    scope.item(content = CatchupComposables.emptyListContent)
                } else {
                    val size = items.size
                    val contentType = ContentTypeSelector(items, 6)
                    val selection = state as MutableState<*>
                    val repository = extra as PlaylistRepository
                    val onSelect = callback as c4.f_2
                    val itemContent = ListItemContent(items, repository, onSelect, selection, 0)
                    // The key argument is null, so Compose identifies these rows by their
                    // position.
                    scope.items(size, null, contentType, Y.b_2(-632812321, itemContent, true))
                }
                Unit
            }
            // Forwards the read and write channels, the connection, the endpoint and the Throwable
            // argument to Endpoint.a. The argument may be null, and the call's result is returned
            // unchanged.
            1 -> {
                val endpoint = state as Endpoint?
                val cause = p1 as Throwable?
                val connection = callback as Connection?
                Endpoint.a(value as ByteReadChannel?, extra as ByteWriteChannel?, connection, endpoint, cause)
            }
            // Configures the incoming TLSConfigBuilder by passing the trust manager, server name,
            // cipher suites and host name to TLSKt.a.
            2 -> {
                val builder = p1 as TLSConfigBuilder?
                val serverName = callback as String?
                val cipherSuites = value as List<*>?
                TLSKt.a(extra as X509TrustManager?, serverName, cipherSuites, state as String?, builder)
            }
            3 -> {
                val focusProperties = p1 as FocusProperties
                // Picks extra only when value is a non-null string and the boolean state is false.
                // For example, value "abc" with state true selects callback, and so does a null
                // value.
                val target = if (value as String? != null && !((state as MutableState<*>).value as Boolean)) extra else callback
                focusProperties.e(target as FocusRequester)
                Unit
            }
            // Assigns the four requesters, in value, extra, callback, state order, to four
            // different FocusProperties members.
            4 -> {
                val focusProperties = p1 as FocusProperties
                focusProperties.h(value as FocusRequester)
                focusProperties.e(extra as FocusRequester)
                focusProperties.b(callback as FocusRequester)
                focusProperties.g(state as FocusRequester)
                Unit
            }
            5 -> {
                val focusRequester = callback as FocusRequester
                p1 as KeyboardActionScope
                // The boolean state is cleared before the keyboard is hidden.
                LoginScreenContent.setBooleanState(state as MutableState<*>, false)
                val keyboardController = extra as C0.d1_2?
                val view = value as View
                VodUiUtils.hideSoftKeyboardWithRetry(view, keyboardController)
                // Focus is requested only when the view is not in touch mode. An exception from
                // the request is caught and ignored, so it does not escape the action.
                if (!view.isInTouchMode) {
                    try {
                        focusRequester.b()
                    } catch (e: Exception) {
                    }
                }
                Unit
            }
            // Builds rows from value with a content-type selector and no key. extra is the
            // selected string, which may be null, and state is the click callback.
            6 -> {
                val scope = p1 as LazyListScope
                val items = value as List<*>
                val size = items.size
                val contentType = ContentTypeSelector(items, 25)
                val focusRequester = callback as FocusRequester?
                val onSelect = state as (Any?) -> Any?
                val selected = extra as String?
                val itemContent = ScreenRowLambda(items, selected, items, focusRequester, onSelect, 0)
                scope.items(size, null, contentType, Y.b_2(-1091073711, itemContent, true))
                Unit
            }
            // Hands the save of the incoming PlaylistConfig onward: ConfigSaveAction is built from
            // the repository, the config, the callback and the selection, then passed to o4.D_2.A
            // together with the scope in value.
            7 -> {
                val config = p1 as PlaylistConfig
                val selection = state as MutableState<*>
                val repository = extra as PlaylistRepository
                val onSaved = callback as c4.a_2
                val saveAction = ConfigSaveAction(repository, config, onSaved, selection, null)
                o4.D_2.A(value as o4.B_2, null, null, saveAction, 3)
                Unit
            }
            // Unlike kinds 0 and 6, the rows come from the current value of the state, and they
            // get a key from ItemKeyLambda instead of their position.
            8 -> {
                val scope = p1 as LazyListScope
                val listState = state as MutableState<*>
                val entries = listState.value as List<*>
                val keySelector = ItemKeySelector(25)
                val size = entries.size
                val key = ItemKeyLambda(keySelector, entries, 19)
                val contentType = ContentTypeSelector(entries, 27)
                val model = value as ScreenModel
                val context = extra as Context
                val onAction = callback as (Any?) -> Any?
                val itemContent = ScreenRowLambda(entries, model, context, onAction, listState)
                scope.items(size, key, contentType, Y.b_2(-632812321, itemContent, true))
                Unit
            }
            // Content types come from ListIndexLambda rather than ContentTypeSelector. callback
            // supplies a second list that is passed to each row alongside items.
            9 -> {
                val scope = p1 as LazyListScope
                val items = value as List<*>
                val size = items.size
                val contentType = ListIndexLambda(items, 6)
                val others = callback as List<*>
                val onClick = state as c4.a_2
                val selected = extra as String?
                val itemContent = ScreenRowLambda(items, selected, others, items, onClick, 4)
                scope.items(size, null, contentType, Y.b_2(-1091073711, itemContent, true))
                Unit
            }
            // extra holds a SortedMap, which is passed to each row together with the focus
            // requester and the selection state.
            10 -> {
                val scope = p1 as LazyListScope
                val items = value as List<*>
                val size = items.size
                val contentType = ListIndexLambda(items, 19)
                val groups = extra as SortedMap<*, *>
                val selection = state as MutableState<*>
                val focusRequester = callback as FocusRequester
                val itemContent = ListItemContent(items, groups, focusRequester, selection, 4)
                scope.items(size, null, contentType, Y.b_2(-1091073711, itemContent, true))
                Unit
            }
            // The row key comes from IndexedKeyLambda over items rather than from the row's
            // position.
            11 -> {
                val scope = p1 as LazyListScope
                val keyFunction = ItemKeyFunction(14)
                val items = value as List<*>
                val size = items.size
                val key = IndexedKeyLambda(keyFunction, items, 14)
                val contentType = ListIndexLambda(items, 18)
                val selection = state as MutableState<*>
                val onSelect = callback as c4.f_2
                val context = extra as Context
                val itemContent = ListItemContent(items, onSelect, context, selection, 3)
                scope.items(size, key, contentType, Y.b_2(-632812321, itemContent, true))
                Unit
            }
            // Registers a PreviewPlayerListener on the player when the effect starts. The returned
            // PlayerDisposeEffect is the effect's result and holds the same player and listener
            // along with the dispose state.
            12 -> {
                p1 as DisposableEffectScope
                val player = value as ExoPlayer
                val scope = extra as o4.B_2
                val listenerState = state as MutableState<*>
                val listener = PreviewPlayerListener(scope, listenerState, player)
                player.addListener(listener)
                val disposeState = callback as MutableState<*>
                PlayerDisposeEffect(player, listener, disposeState, 3)
            }
            else -> {
                // Factory for the player view: it is built for the given context, shows no
                // controller and blocks focus for itself and its children.
                val context = p1 as Context
                val view = PlayerView(context)
                view.setPlayer(value as ExoPlayer?)
                view.setUseController(false)
                view.isFocusable = false
                view.isFocusableInTouchMode = false
                // ViewGroup.FOCUS_BLOCK_DESCENDANTS
                view.descendantFocusability = 393216
                // Opaque black
                view.setShutterBackgroundColor(-16777216)
                // The resize mode comes from the state's current number. For example, a stored
                // Long 3 becomes Int 3.
                view.setResizeMode(((state as MutableState<*>).value as Number).toInt())
                val subtitleView: SubtitleView? = view.subtitleView
                if (subtitleView != null) {
                    // Subtitle style and size are read from SubtitlePrefs once, when the view is
                    // created. The size is the textSizeFraction of the current settings.
                    subtitleView.setStyle(SubtitlePrefs.buildCaptionStyle())
                    subtitleView.setFractionalTextSize(((SubtitlePrefs.store.state as r4.U_2).value as SubtitleSettings).textSizeFraction)
                }
                val videoSurfaceView = view.videoSurfaceView
                val surfaceView = if (videoSurfaceView is SurfaceView) videoSurfaceView else null
                if (surfaceView != null) {
                    // These calls apply only when the video surface is a SurfaceView. Its holder
                    // keeps the screen on while the surface is shown.
                    surfaceView.setZOrderMediaOverlay(false)
                    surfaceView.holder.setKeepScreenOn(true)
                }
                // -1 is MATCH_PARENT, so the view fills its FrameLayout parent in both directions.
                view.layoutParams = FrameLayout.LayoutParams(-1, -1)
                val visibleState = callback as MutableState<*>
                val clickState = extra as Q.h0_2
                // Clicks go to a ToggleClickListener built from the click state and the visibility
                // state.
                view.setOnClickListener(ToggleClickListener(clickState, visibleState))
                // The view itself is returned as the factory's result.
                view
            }
        }
    }
}
