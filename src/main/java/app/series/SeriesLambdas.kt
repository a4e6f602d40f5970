/*
 * Packs many unrelated callbacks into one class, picking the behavior from kind and reading items,
 * viewModel and payload as different types per kind. Some kinds fill a LazyListScope with rows.
 * Others hand painter state or other arguments straight on to library helpers, build and start a
 * libVLC video view, register session callbacks and return an object holding them, or turn a touch
 * position into a playback position. A caller must pair each kind with the types its branch casts
 * to; a mismatch throws ClassCastException at the first cast.
 */
package app.series

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.SoftwareKeyboardController
import bytes.ByteSink
import callbacks.SessionCallbacks
import checks.ThreadChecks
import coil.compose.AsyncImagePainter
import coil.compose.UtilsKt
import com.zenvato.streamtv.MainActivity
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import io.ktor.client.plugins.cache.HttpCacheKt
import io.ktor.http.content.OutgoingContent
import io.ktor.network.tls.TLSClientHandshake
import io.ktor.network.tls.extensions.HashAndSign
import java.security.Signature
import listitems.ItemContentTypes
import listkeys.ItemKeyFunctions
import listtypes.IndexedContentTypes
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.util.VLCVideoLayout
import app.playlist.PlaylistRepository
import screens.DrawerItems
import screens.SearchScope
import selectors.EffectDisposers
import selectors.FocusableRowItems
import selectors.KeyFunctions
import session.SessionContext
import util.CommonUtils

/**
 * The three untyped properties mean different things per kind, so their names fit only some
 * branches.
 */
class SeriesLambdas(
    val items: Any?,
    val viewModel: Any?,
    val payload: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = o as LazyListScope
                val list = items as List<*>
                val size = list.size
                // Both row kinds pass no key function, so rows are identified by position, and
                // both wrap their rows in a composable lambda with the same key.
                val contentTypes = ItemContentTypes(list, 9)
                val item = payload as SeriesItem
                val repository = viewModel as PlaylistRepository
                val rowItems = SeriesRowItems(list, repository, item, 0)
                scope.items(size, null, contentTypes, composableLambdaInstance(-632812321, true, rowItems))
                Unit
            }
            1 -> {
                val scope = o as LazyListScope
                val list = items as List<*>
                val size = list.size
                val contentTypes = ItemContentTypes(list, 16)
                val movie = payload as VodMovie
                val repository = viewModel as PlaylistRepository
                // This movie variant differs from kind 0 only in the payload type and the numbers
                // given to ItemContentTypes and SeriesRowItems.
                val rowItems = SeriesRowItems(list, repository, movie, 1)
                scope.items(size, null, contentTypes, composableLambdaInstance(-632812321, true, rowItems))
                Unit
            }
            2 -> {
                val state = o as AsyncImagePainter.State
                // Kinds 2 to 5 only cast the captured values and the argument and pass them on
                // unchanged; nothing is computed here.
                UtilsKt.c(
                    items as ((Any?) -> Any?)?,
                    viewModel as ((Any?) -> Any?)?,
                    payload as ((Any?) -> Any?)?,
                    state
                )
            }
            3 -> {
                val state = o as AsyncImagePainter.State
                UtilsKt.b(items as Painter?, viewModel as Painter?, payload as Painter?, state)
            }
            4 -> {
                val s = o as String
                HttpCacheKt.a(items as OutgoingContent, viewModel as (Any?) -> Any?, payload as (Any?) -> Any?, s)
            }
            5 -> {
                val signature = payload as Signature
                val sink = o as ByteSink
                TLSClientHandshake.f(items as HashAndSign, viewModel as TLSClientHandshake, signature, sink)
            }
            6 -> {
                val focusRequester = payload as FocusRequester
                (items as SoftwareKeyboardController?)?.hide()
                (viewModel as FocusManager).clearFocus()
                // The keyboard is hidden when a controller exists and current focus is cleared
                // before focus moves to the requester. requestFocus throws when the requester is
                // not attached; that is swallowed, leaving focus cleared.
                try {
                    focusRequester.requestFocus()
                } catch (e: Exception) {
                }
                Unit
            }
            7 -> {
                val scope = o as LazyListScope
                val keySelector = KeyFunctions(26)
                val list = items as List<*>
                val size = list.size
                // Each row gets a key from ItemKeyFunctions; lazy list keys must be unique, so no
                // row key may equal the close item's key added below.
                val keys = ItemKeyFunctions(keySelector, list, 17)
                val contentTypes = ItemContentTypes(list, 24)
                val focusRequester = viewModel as FocusRequester
                val rowItems = SeriesRowItems(list, list, focusRequester, 3)
                scope.items(size, keys, contentTypes, composableLambdaInstance(-1091073711, true, rowItems))
                val onClose = payload as () -> Any?
                val closeItem = DrawerItems(0, onClose)
                // The close item always comes after all rows and is given the payload callback
                // through DrawerItems.
                scope.item(key = "close_right_drawer", content = composableLambdaInstance(-684424544, true, closeItem))
                Unit
            }
            8 -> {
                val scope = o as LazyListScope
                // The list must be an ArrayList; any other List type fails this cast.
                val list = items as ArrayList<*>
                val size = list.size
                val contentTypes = IndexedContentTypes(list, 3)
                val focusRequester = viewModel as FocusRequester
                val onItem = payload as (Any?) -> Any?
                val rowItems = FocusableRowItems(list, focusRequester, list, onItem, 2)
                scope.items(size, null, contentTypes, composableLambdaInstance(-1091073711, true, rowItems))
                Unit
            }
            9 -> {
                val focusState = o as FocusState
                // Only gaining focus matters: when focused and the Boolean in viewModel is true,
                // the SearchScope in items is stored into the payload state; losing focus changes
                // nothing.
                if (focusState.isFocused) {
                    if ((viewModel as MutableState<*>).value as Boolean) {
                        (payload as MutableState<Any?>).value = items as SearchScope
                    }
                }
                Unit
            }
            10 -> {
                val context = o as Context
                // The layout fills its parent in both directions, since -1 is
                // ViewGroup.LayoutParams.MATCH_PARENT.
                val layout = VLCVideoLayout(context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }
                val player = items as MediaPlayer
                // The views are attached with no display manager, subtitles enabled and no
                // TextureView, before any media is set.
                player.attachViews(layout, null, true, false)
                val media = Media(viewModel as LibVLC, Uri.parse(payload as String))
                media.setHWDecoderEnabled(true, false)
                // Network input is buffered for 1500 ms, and both clock options are set to zero.
                media.addOption(":network-caching=1500")
                media.addOption(":clock-jitter=0"); media.addOption(":clock-synchro=0")
                // The player keeps its own reference to the media, so the local one is released
                // right after setMedia; playback starts at once and the layout is returned for
                // display.
                player.setMedia(media); media.release(); player.play()
                layout
            }
            11 -> {
                val context = items as Context
                val tag = viewModel as String
                val detail = payload as String
                val previousActive = MainActivity.isScreenActive
                // The screen flag is forced to true before anything below can fail.
                MainActivity.isScreenActive = true
                var session: SessionContext? = null
                // A failure to obtain the session is swallowed and leaves session null; the
                // callbacks are still created and returned.
                try {
                    session = SessionContext.obtain(context)
                } catch (e: Throwable) {
                }
                val callbacks = SessionCallbacks(tag, detail, 16)
                if (session != null) {
                    // The listener is added only when a session exists and ThreadChecks.verify
                    // does not throw; any exception skips registration silently.
                    try {
                        ThreadChecks.verify()
                        val registry = session.sessionRegistry
                        registry?.addListener(callbacks)
                    } catch (e: Throwable) {
                    }
                }
                // The returned object keeps the possibly null session together with the callbacks.
                EffectDisposers(session, callbacks, 15)
            }
            else -> {
                // Position relative du toucher, bornée entre 0 et 1
                val fraction = CommonUtils.coerceIn((o as Offset).x / (viewModel as MutableIntState).intValue, 0.0f, 1.0f)
                // Width comes from the int state and duration from the long state, and the product
                // is truncated to Long. Example: x = 300 on a width of 1200 gives 0.25, so with a
                // duration of 3 600 000 the callback gets 900 000.
                val position: Long = (fraction * (payload as MutableLongState).longValue).toLong()
                (items as (Any?) -> Any?).invoke(position)
                Unit
            }
        }
    }
}
