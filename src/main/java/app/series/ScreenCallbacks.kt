/*
 * Packs thirteen unrelated one-argument callbacks into one class: [caseIndex] chooses the body,
 * and [capturedFirst] and [capturedSecond] are cast to whatever that body needs. The caller must
 * therefore pair each index with matching captured values, or a ClassCastException follows at call
 * time. The bodies cover a series filter and a movie filter, three forwarding calls into network
 * helpers, removal of a pending task, a call passing one captured object's field to the other,
 * building the navigation graph, creating an embedded video web view, a lazy list builder, window
 * setup that returns a PlayerDisposable, syncing a player view, and flipping a ticker toggle.
 */
package app.series

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.SurfaceView
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.callbacks.IndexedKey
import app.callbacks.PlayerDisposable
import app.catchup.ListItemContent
import app.events.ContentTypeSelector
import app.nav.NavDestinationContent
import app.playlist.PlaylistRepository
import app.selectors.KeySelector
import app.ticker.TickerStates
import app.ui3.EmbedBlockWebViewClient
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import io.ktor.client.engine.cio.Endpoint
import io.ktor.http.HeaderValueParam
import io.ktor.http.auth.HeaderValueEncoding
import io.ktor.http.auth.HttpAuthHeader
import io.ktor.network.sockets.CIOReaderKt
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.tls.TLSConfigBuilder
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import player.SubtitlePrefs
import player.SubtitleSettings

/**
 * Several single-argument callbacks sharing one class; [caseIndex] selects the body.
 */
class ScreenCallbacks(
    val capturedFirst: Any?,
    val capturedSecond: Any?,
    val caseIndex: Int,
) : kotlin.jvm.functions.Function1<kotlin.Any?, kotlin.Any?> {
    /**
     * This is the constructor for the navigation-graph body. It stores navController first and the
     * repository second, which is the order case 6 reads them back in.
     */
    constructor(repo: PlaylistRepository, navController: J1.E_2) :
        this(navController, repo, 6)

    override fun invoke(p1: kotlin.Any?): kotlin.Any? {
        when (caseIndex) {
            0 -> {
                val seriesItem = p1 as SeriesItem
                val selectedItem = capturedFirst as SeriesItem
                val repo = capturedSecond as PlaylistRepository
                // Keeps every item except the selected one (compared by id) for which
                // isBlockedTitle returns true. Case 1 does the same for movies.
                return (seriesItem.id != selectedItem.id) &&
                    repo.isBlockedTitle(seriesItem.name, seriesItem.categoryId, seriesItem.name, seriesItem.genre)
            }
            1 -> {
                val movie = p1 as VodMovie
                val selectedMovie = capturedFirst as VodMovie
                val repo = capturedSecond as PlaylistRepository
                return (movie.id != selectedMovie.id) &&
                    repo.isBlockedTitle(movie.name, movie.categoryId, movie.name, movie.genre)
            }
            2 -> {
                val it = p1 as HeaderValueParam
                val header = capturedFirst as HttpAuthHeader.Parameterized
                val headerValue = capturedSecond as HeaderValueEncoding
                // Cases 2 to 4 only reorder their arguments into one library helper call and
                // return its result.
                return HttpAuthHeader.Parameterized.a(header, headerValue, it)
            }
            3 -> {
                val tlsConfig = p1 as TLSConfigBuilder
                val endpoint = capturedFirst as Endpoint
                val address = capturedSecond as InetSocketAddress
                return Endpoint.f(endpoint, address, tlsConfig)
            }
            4 -> {
                val buffer = p1 as ByteBuffer
                val readBuffer = capturedFirst as kotlin.jvm.internal.D_2
                val readInto = capturedSecond as ReadableByteChannel
                return CIOReaderKt.a(readBuffer, readInto, buffer)
            }
            5 -> {
                val handlerContext = capturedFirst as p4.d_2
                val pending = capturedSecond as com.google.common.util.concurrent.t_2
                handlerContext.b.removeCallbacks(pending)
                return Unit
            }
            6 -> {
                val navGraph = p1 as J1.C_2
                val repo = capturedSecond as PlaylistRepository
                val navController = capturedFirst as J1.E_2

                // Registers the four routes that take no arguments, each rendered by
                // NavDestinationContent variants 0 to 3 with the same repository and controller.
                t0.c_2.q(navGraph, "boot", null, Y.b_2(1776263561, NavDestinationContent(repo, navController, 0), true), 254)
                t0.c_2.q(navGraph, "profile_select", null, Y.b_2(-1789957504, NavDestinationContent(repo, navController, 1), true), 254)
                t0.c_2.q(navGraph, "login", null, Y.b_2(-1617543423, NavDestinationContent(repo, navController, 2), true), 254)
                t0.c_2.q(navGraph, "hub", null, Y.b_2(-1445129342, NavDestinationContent(repo, navController, 3), true), 254)

                // Both player route arguments are string-typed.
                val titleArgumentBuilder = A2.s_2(12)
                val stringType = J1.M_2.d
                val titleTypeHolder = titleArgumentBuilder.b as A2.s_2
                titleTypeHolder.b = stringType
                val titleType = titleTypeHolder.b as J1.K_2?
                val titleArgument = J1.e_2("title", J1.f_2(titleType ?: stringType))
                val urlTypeHolder = A2.s_2(12).b as A2.s_2
                urlTypeHolder.b = stringType
                val urlType = urlTypeHolder.b as J1.K_2?
                val arguments = listOf(titleArgument, J1.e_2("url", J1.f_2(urlType ?: stringType)))
                // The player route matches title and url as separate path segments and is rendered
                // by NavDestinationContent variant 4.
                t0.c_2.q(
                    navGraph,
                    "player/{title}/{url}",
                    arguments,
                    Y.b_2(-1272715261, NavDestinationContent(repo, navController, 4), true),
                    252,
                )
                return Unit
            }
            7 -> {
                val ctx = p1 as Context
                val webViewRef = capturedFirst as Q.c0_2
                val videoId = capturedSecond as String
                // The video id is URI-encoded before it goes into the iframe source, so characters
                // such as & or / in it are percent-escaped rather than read as query or path
                // syntax.
                val pageHtml =
                    """
                    <!DOCTYPE html>
                    <html><head><meta name="viewport" content="width=device-width,initial-scale=1.0">
                    <style>html,body{margin:0;padding:0;width:100%;height:100%;background:#000;overflow:hidden;}
                    iframe{position:fixed;inset:0;width:100%;height:100%;border:0;pointer-events:auto;}</style>
                    </head><body>
                    <iframe src="https://www.youtube-nocookie.com/embed/${Uri.encode(videoId)}?autoplay=1&controls=1&rel=0&modestbranding=1&playsinline=1&iv_load_policy=3&disablekb=1&fs=0"
                      allow="autoplay; encrypted-media" sandbox="allow-scripts allow-same-origin allow-presentation"></iframe>
                    </body></html>
                """.trimIndent()

                // The view cannot take focus. File and content access are off, JavaScript and DOM
                // storage are on, and media may start without a user gesture.
                return android.webkit.WebView(ctx).apply {
                    setBackgroundColor(android.graphics.Color.BLACK)
                    isFocusable = false
                    isFocusableInTouchMode = false
                    settings.javaScriptEnabled = true
                    settings.mediaPlaybackRequiresUserGesture = false
                    settings.domStorageEnabled = true
                    settings.allowFileAccess = false
                    settings.allowContentAccess = false
                    settings.cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
                    settings.useWideViewPort = true
                    settings.loadWithOverviewMode = true
                    webChromeClient = android.webkit.WebChromeClient()
                    webViewClient = EmbedBlockWebViewClient()
                    // The view is published into webViewRef before loading starts, so code holding
                    // that state can reach it. The base URL gives the inline page that host's
                    // origin.
                    webViewRef.value = this
                    loadDataWithBaseURL("https://www.youtube-nocookie.com", pageHtml, "text/html", "UTF-8", null)
                }
            }
            8 -> {
                val lazyList = p1 as A.j
                val keySelector = KeySelector(23)
                val selectedCategories = capturedFirst as List<*>
                val count = selectedCategories.size
                // The count, the keys and the content types all come from the same captured list,
                // so they describe the same items.
                val itemKey = IndexedKey(keySelector, selectedCategories, 18)
                val contentType = ContentTypeSelector(selectedCategories, 26)
                val selectedState = capturedSecond as Q.c0_2
                val itemContent = ListItemContent(selectedCategories, selectedState, 3)
                lazyList.d0(count, itemKey, contentType, Y.b_2(-632812321, itemContent, true))
                return Unit
            }

            9 -> {
                val owner = (capturedSecond as y4.b_2).b
                (capturedFirst as y4.c_2).f(owner)
                return Unit
            }

            10 -> {
                // Every window step is null-guarded. A null activity skips them all and still
                // yields a PlayerDisposable, built with a null activity and a null controller.
                val hostActivity = capturedFirst as Activity?
                hostActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                hostActivity?.window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
                )

                // The controller is created once from the window and its decor view, and the three
                // calls below reuse it.
                val insetsController = hostActivity?.window?.let { window ->
                    m1.r0_2(window, window.decorView)
                }

                insetsController?.let { controller ->
                    controller.a.T()
                }

                insetsController?.let { controller ->
                    controller.a.D(WindowInsetsCompat.Type.systemBars())
                }

                insetsController?.let { controller ->
                    controller.a.D(WindowInsetsCompat.Type.ime())
                }

                // Receives the repository, the possibly null activity and controller, and variant
                // 4.
                return PlayerDisposable(
                    capturedSecond as PlaylistRepository,
                    hostActivity,
                    insetsController,
                    4,
                )
            }

            11 -> {
                val v = p1 as PlayerView
                val player = capturedFirst as ExoPlayer
                // Each player property is written only when it differs, so calling this on every
                // update leaves an unchanged view alone.
                if (v.player !== player) v.player = player
                val resizeState = capturedSecond as Q.c0_2
                if (v.resizeMode != (resizeState.value as Number).toInt()) {
                    v.resizeMode = (resizeState.value as Number).toInt()
                }
                val subtitleView = v.subtitleView
                if (subtitleView != null) {
                    // The caption style and text size are reapplied on every call from the current
                    // subtitle settings flows.
                    subtitleView.setStyle(SubtitlePrefs.buildCaptionStyle())
                    subtitleView.setFractionalTextSize(
                        ((SubtitlePrefs.sizeFlow.a as r4.U_2).value as SubtitleSettings).textSize,
                    )
                }
                if (
                    (SubtitlePrefs.afrFlow.a as r4.U_2).value as Boolean &&
                    Build.VERSION.SDK_INT >= 30
                ) {
                    // Runs only on API 30 and up with afrFlow true. A missing video format gives
                    // -1, and any rate outside 23 to 61 is skipped: 59.94 passes, 120 does not.
                    val fps = player.videoFormat?.frameRate ?: -1f
                    if (fps >= 23f && fps <= 61f) {
                        val surface = (v.videoSurfaceView as? SurfaceView)?.holder?.surface
                        if (surface != null && surface.isValid) {
                            // runCatching swallows any exception from the call made with the
                            // surface and fps.
                            kotlin.runCatching {
                                m1.o0_2.c(surface, fps)
                            }
                        }
                    }
                }
                // Zoom resize mode maps to scaling with cropping. Every other mode scales to fit,
                // so the player's scaling follows the view's resize state.
                val scalingMode =
                    if ((resizeState.value as Number).toInt() == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                        C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                    } else {
                        C.VIDEO_SCALING_MODE_SCALE_TO_FIT
                    }
                if (player.videoScalingMode != scalingMode) {
                    player.videoScalingMode = scalingMode
                }
                return Unit
            }

            else -> {
                // The current wall-clock time is stored first, and then the captured toggle is
                // flipped.
                val nowMs = System.currentTimeMillis()
                TickerStates.setLastTickMillis(capturedFirst as Q.h0_2, nowMs)
                val toggleState = capturedSecond as Q.c0_2
                TickerStates.setToggled(toggleState, !TickerStates.isToggled(toggleState))
                return Unit
            }
        }
    }
}
