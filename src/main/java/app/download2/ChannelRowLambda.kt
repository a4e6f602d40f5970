/*
 * Provides two single-argument lambdas, chosen by the mode each constructor sets. Mode 0 fills a
 * channel LazyRow: it passes the channel count, key and content-type lambdas, and a row-mode
 * ChannelRowContent wrapped by Y.b_2, to the scope's d0. Mode 1 handles a tap offset: it passes
 * the current time to MediaHelpers.setTimestamp, then either calls the TV request callback or
 * passes -10000 or 10000 by tapped half, and finally sets the visible state to true.
 */
package app.download2

import Q.c0_2
import Q.h0_2
import app.player2.MediaHelpers
import app.playlist.PlaylistRepository
import app.rows.ItemAnimationLambda
import app.ui3.CacheKeyMapper
import app.ui3.ListIndexLambda

class ChannelRowLambda : (Any?) -> Any? {
    val mode: Int
    val content: Any?
    val flag: Boolean
    val target: Any?
    val callback: () -> Any?
    val source: Any?
    val owner: Any?
    val state: c0_2

    constructor(
        channels: List<*>,
        isMobile: Boolean,
        focusRequester: h0.o_2,
        onEdgeKey: () -> Any?,
        onChannelClick: Function2<*, *, *>,
        callbacks: PlaylistRepository,
        menuState: c0_2
    ) {
        mode = 0
        content = channels
        flag = isMobile
        target = focusRequester
        callback = onEdgeKey
        source = onChannelClick
        owner = callbacks
        state = menuState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (mode) {
            0 -> {
                // Content of the channel LazyRow
                val lazyListScope = arg as A.j
                val keyMapper = CacheKeyMapper(11)
                val channels = content as List<*>
                val size = channels.size
                val key = ItemAnimationLambda(keyMapper, channels, 11)
                val contentType = ListIndexLambda(channels, 15)
                val callbacks = owner as PlaylistRepository
                val menuState = state
                val isMobile = flag
                val focusRequester = target as h0.o_2
                val onEdgeKey = callback
                val onChannelClick = source as Function2<*, *, *>
                // channels is passed as both list and related, so the last-card test in
                // ChannelRowContent measures against the same list it indexes.
                val itemContent = ChannelRowContent(
                    channels,
                    isMobile,
                    channels,
                    focusRequester,
                    onEdgeKey,
                    onChannelClick,
                    callbacks,
                    menuState
                )
                lazyListScope.d0(size, key, contentType, Y.b_2(-1091073711, itemContent, true))
                return Unit
            }
            else -> {
                val offset = arg as i0.c_2
                val now = System.currentTimeMillis()
                MediaHelpers.setTimestamp(source as h0_2, now)
                // The callback runs only while controlsVisible is false and g() on scrollTimer is
                // at most 0. In every other case the half-width split below runs.
                if (!flag && (owner as h0_2).g() <= 0L) {
                    callback.invoke()
                } else {
                    // A tap on the left half passes -10000, on the right half 10000
                    val x = i0.c_2.d(offset.a)
                    // The width is the upper 32 bits of j_2. For example, 1080 there gives
                    // halfWidth 540.0, so a tap at x 300 sends -10000 and a tap at x 700 sends
                    // 10000.
                    val halfWidth = ((content as app.touch.D_2).j_2 shr 32).toInt() / 2.0f
                    (target as (Any?) -> Any?).invoke(if (x < halfWidth) -10000L else 10000L)
                }
                // This runs after both paths, so every tap sets visible to true.
                state.setValue(true)
                return Unit
            }
        }
    }

    constructor(
        controlsVisible: Boolean,
        layout: app.touch.D_2,
        onViewportMaybeChanged: (Any?) -> Any?,
        onRequestTvFromMobile: () -> Any?,
        lastEvent: h0_2,
        scrollTimer: h0_2,
        visible: c0_2
    ) {
        mode = 1
        flag = controlsVisible
        content = layout
        target = onViewportMaybeChanged
        callback = onRequestTvFromMobile
        source = lastEvent
        owner = scrollTimer
        state = visible
    }
}
