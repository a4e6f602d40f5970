/*
 * Collects static helpers in the companion of an abstract base whose subclasses implement select
 * and carry a kind code. The Compose functions cover a boot splash with staged animations, a
 * focusable category edge, pinnable lazy items, a column-based lazy grid, a predictive back
 * handler and an overlay host driven by a repository flow. Plain helpers handle program timing in
 * epoch seconds, a two-entry fallback schedule and ten time slots built from the current half
 * hour, Base64 detection, binary searches over ParagraphInfo lists and range checks. Vector icons
 * and the SharedPreferences instance are each built once, stored in companion fields and then
 * reused.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.activity.BackEventCompat
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.PredictiveBackHandlerCallback
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridSlotCache
import androidx.compose.foundation.lazy.grid.LazyGrid
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList
import androidx.compose.foundation.relocation.BringIntoViewParent
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.findNearestAncestor
import androidx.compose.ui.node.firstFromHead
import androidx.compose.ui.node.head
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.semantics.SemanticsModifierNode
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.ParagraphInfo
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.core.app.B_2
import androidx.versionedparcelable.ParcelImpl
import branding.BrandLogo
import com.google.android.gms.internal.cast.M1_2
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import device.DeviceInfo
import focus.focusClickable
import grid.ColumnSlotsCalculator
import hexformat.HexDigits
import i18n.SystemUtils
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import prefs.PreferencesTask
import relocation.BringIntoViewKeys
import relocation.DefaultBringIntoViewParent
import app.playlist.PlaylistRepository
import supplier.MemoizingSupplier
import supplier.NonSerializableMemoizingSupplier
import supplier.Supplier
import tasks.TaskRunner
import ui.AppTheme
import ui.DeviceType
import ui.OverlayCard

/**
 * Holds a kind code fixed at construction. Subclasses supply select, and toString uses the code to
 * pick how the instance prints.
 */
abstract class ChannelUtils(@JvmField val kind: Int) {

    /**
     * Subclasses map a key and a list of values to a result list. Nothing here constrains the
     * result's length or element type, and nothing here calls this method.
     */
    abstract fun select(key: String, values: List<*>): List<*>

    override fun toString(): String {
        // Kind 21 requires the instance to be an M1_2 and prints its i field. A different subclass
        // built with that code throws ClassCastException here. Every other kind falls back to the
        // default Object representation.
        return when (kind) {
            21 -> (this as M1_2).i.toString()
            else -> super.toString()
        }
    }

    /**
     * All state in this object is static and shared across the process. The icon fields are filled
     * lazily by their getters, and the preferences field is filled by getSharedPreferences.
     */
    companion object {

        /**
         * Cache for getAudiotrackIcon. It stays null until the first call builds the vector, and
         * later calls return the stored instance.
         */
        @JvmField
        var audiotrackIcon: ImageVector? = null

        /**
         * Cache for getDeleteIcon. It is filled on the first call and reused afterwards.
         */
        @JvmField
        var deleteIcon: ImageVector? = null

        /**
         * Cache for getFormatListBulletedIcon. It is filled on the first call and reused
         * afterwards.
         */
        @JvmField
        var formatListBulletedIcon: ImageVector? = null

        @JvmField
        var cachedIcon: ImageVector? = null

        /**
         * Cache for getRemoveCircleOutlineIcon. It is filled on the first call and reused
         * afterwards.
         */
        @JvmField
        var removeCircleOutlineIcon: ImageVector? = null

        /**
         * Cache for getSupervisorAccountIcon. It is filled on the first call and reused
         * afterwards.
         */
        @JvmField
        var supervisorAccountIcon: ImageVector? = null

        /**
         * Written only by getSharedPreferences, inside a lock on the SharedPreferences class.
         * Reading the field directly bypasses that lock and can observe null before the first
         * successful load.
         */
        @JvmField
        var sharedPreferences: SharedPreferences? = null

        /**
         * Shows the splash and calls onBootFinished as soon as the entrance sequence ends. It
         * calls it again on any key press or click once the progress bar is visible, so the
         * callback can run more than once and callers must tolerate repeats.
         */
        @Composable
        @JvmStatic
        fun BootScreen(
            repository: PlaylistRepository,
            onBootFinished: () -> Unit
        ) {
            // The logo starts at 70 percent size and zero opacity. All four Animatables are
            // remembered, so recomposition during the sequence keeps their current values instead
            // of restarting them.
            val logoScale = remember { Animatable(0.7f) }
            val logoAlpha = remember { Animatable(0f) }
            val glowAlpha = remember { Animatable(0f) }
            val taglineAlpha = remember { Animatable(0f) }
            val interactionSource = remember { MutableInteractionSource() }
            // This flag gates both the progress block in the layout and the key and click handlers
            // on the root box.
            val showProgress = remember { mutableStateOf(false) }
            // Status line shown beneath the progress bar. Nothing in this function assigns it, so
            // it keeps this initial text.
            val statusText = remember { mutableStateOf("Vérification de la playlist...") }
            // Value of the progress bar, from 0 to 1. It jumps straight from 0 to 1 when the
            // entrance sequence finishes, without intermediate steps.
            val progress = remember { mutableFloatStateOf(0f) }

            // Entrance animation, then hands over to the app
            LaunchedEffect(Unit) {
                // Scaling runs in a child coroutine so it overlaps the fades. The three alpha
                // animations run one after another, in the order logo, glow, tagline.
                launch { logoScale.animateTo(1f) }
                logoAlpha.animateTo(1f)
                glowAlpha.animateTo(1f)
                taglineAlpha.animateTo(1f)
                // The bar appears only after all three fades have completed, and onBootFinished
                // fires right away in the same coroutine.
                showProgress.value = true
                progress.floatValue = 1f
                onBootFinished()
            }

            // Full-screen dark root box. It is focusable so remote or hardware key events reach
            // onKeyEvent.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFF07080C), RectangleShape)
                    .focusable()
                    .onKeyEvent {
                        // Before the bar shows, keys return false and propagate to other handlers
                        // unconsumed. Afterwards, any key ends the boot and is consumed.
                        if (showProgress.value) {
                            onBootFinished()
                            true
                        } else {
                            false
                        }
                    }
                    .clickable(interactionSource = interactionSource, indication = null) {
                        // Clicks before the bar appears are ignored. Passing indication as null
                        // means no press ripple is drawn.
                        if (showProgress.value) onBootFinished()
                    },
                contentAlignment = Alignment.Center
            ) {
                // Radial glow, 380 dp square, centred behind the logo. Its opacity is driven by
                // glowAlpha, the second stage of the sequence.
                Box(
                    modifier = Modifier
                        .size(380.dp)
                        .alpha(glowAlpha.value)
                        .background(
                            Brush.radialGradient(
                                listOf(
                                    Color(0xFFE50914).copy(alpha = 0.55f),
                                    Color(0xFFFF9F1C).copy(alpha = 0.25f),
                                    Color.Transparent
                                )
                            )
                        )
                )
                // Scale and alpha apply to the whole column, so the logo, title and tagline grow
                // and fade together. The tagline additionally has its own alpha, which completes
                // last.
                Column(
                    modifier = Modifier.scale(logoScale.value).alpha(logoAlpha.value),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // BrandLogo receives 96. The column's scale is applied on top of whatever size
                    // that produces.
                    BrandLogo(96)
                    Spacer(modifier = Modifier.height(28.dp))
                    Text("NOVA STREAM", color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 4.sp, textAlign = TextAlign.Center)
                    Spacer(modifier = Modifier.height(6.dp))
                    Text("CINÉMA 4K • DIRECT • SÉRIES", modifier = Modifier.alpha(taglineAlpha.value), color = Color(0x99FFFFFF), fontSize = 11.sp, fontWeight = FontWeight.Medium, letterSpacing = 3.sp, textAlign = TextAlign.Center)
                    // This block is composed only after the entrance completes, so the spacer and
                    // bar add no height beforehand.
                    if (showProgress.value) {
                        Spacer(modifier = Modifier.height(32.dp))
                        // Uses the lambda overload, which reads progress at draw time. Butt caps,
                        // a zero gap and an empty stop indicator leave a plain filled track
                        // clipped to rounded corners.
                        LinearProgressIndicator(
                            progress = { progress.floatValue },
                            modifier = Modifier.width(260.dp).height(4.dp).clip(RoundedCornerShape(2)),
                            color = Color(0xFFE50914),
                            trackColor = Color(0x33FFFFFF),
                            strokeCap = StrokeCap.Butt,
                            gapSize = 0.dp,
                            drawStopIndicator = {}
                        )
                        Spacer(modifier = Modifier.height(14.dp))
                        Text(statusText.value, color = Color(0xCCFFFFFF), fontSize = 13.sp, fontWeight = FontWeight.Normal, letterSpacing = 0.5.sp, textAlign = TextAlign.Center)
                    }
                }
            }
        }

        /**
         * Narrow vertical handle placed at the start edge of its container. It calls onClick on a
         * focus click, a tap, or any horizontal drag whose total movement is nonzero. Its width,
         * gradient direction and opacity change while it has focus.
         */
        @Composable
        @JvmStatic
        fun CategoryEdge(onClick: () -> Unit, modifier: Modifier) {
            // Passed to focusClickable, and isFocused collects focus interactions emitted through
            // it. Both therefore see the same focus state.
            val interactionSource = remember { MutableInteractionSource() }
            val isFocused = interactionSource.collectIsFocusedAsState()
            val accentStart = AppTheme.colors().accentStart
            val accentEnd = AppTheme.colors().accentEnd
            // On TV devices the handle sits 22 dp from the start edge; on other device types it
            // sits 10 dp away.
            val isTv = DeviceInfo.currentDeviceType() == DeviceType.TV
            // Opacity eases over 220 ms between 0.88 when unfocused and 0.98 when focused.
            val edgeAlpha = animateFloatAsState(
                targetValue = if (isFocused.value) 0.98f else 0.88f,
                animationSpec = tween(durationMillis = 220),
                label = "category_edge_alpha"
            )
            // Sums horizontal drag deltas within one gesture. At drag end, any nonzero total
            // counts as a click, regardless of direction. For example, drags of +12 and -12 sum to
            // 0 and fire nothing. The total is reset after each gesture.
            val dragOffset = remember { mutableFloatStateOf(0f) }

            Box(
                modifier = modifier
                    .padding(start = if (isTv) 22.dp else 10.dp)
                    .width(if (isFocused.value) 26.dp else 22.dp)
                    .fillMaxHeight(0.62f)
                    .focusClickable(interactionSource, onClick = onClick)
                    .pointerInput(Unit) {
                        detectHorizontalDragGestures(
                            onDragEnd = {
                                if (dragOffset.floatValue != 0f) onClick()
                                dragOffset.floatValue = 0f
                            }
                        ) { _, dragAmount ->
                            dragOffset.floatValue += dragAmount
                        }
                    }
                    .pointerInput(Unit) {
                        // A separate pointerInput block, so taps call onClick through their own
                        // detector, independent of the drag handling above.
                        detectTapGestures(onTap = { onClick() })
                    },
                contentAlignment = Alignment.CenterStart
            ) {
                // The canvas is 24 dp wide when focused and 16 dp otherwise, inside a box of 26 dp
                // or 22 dp. The gradient reverses direction on focus. A corner radius of half the
                // width gives fully rounded ends.
                Canvas(modifier = Modifier.width(if (isFocused.value) 24.dp else 16.dp).fillMaxHeight(1f)) {
                    drawRoundRect(
                        brush = Brush.verticalGradient(
                            if (isFocused.value) listOf(accentStart, accentEnd) else listOf(accentEnd, accentStart)
                        ),
                        alpha = edgeAlpha.value,
                        cornerRadius = CornerRadius(size.width / 2f, size.width / 2f)
                    )
                }
            }
        }

        /**
         * Wraps content so the lazy layout can keep it composed while it is pinned. The pinnable
         * item is remembered per key and list. Its index and parent container are refreshed on
         * every recomposition.
         */
        @Composable
        @JvmStatic
        fun PinnableItem(
            key: Any?,
            index: Int,
            pinnedItemList: LazyLayoutPinnedItemList,
            content: @Composable () -> Unit
        ) {
            val pinnableItem = remember(key, pinnedItemList) { LazyLayoutPinnableItem(key, pinnedItemList) }
            // The index is updated on every recomposition because the same key can move to a
            // different position between passes.
            pinnableItem.index = index
            // Captures the outer container before this function replaces the local, so the item
            // keeps a link to its enclosing pinnable container.
            pinnableItem.parentPinnableContainer = LocalPinnableContainer.current
            // Calls onDisposed when the item leaves composition or when its key or list changes
            // and a new item is remembered.
            DisposableEffect(pinnableItem) {
                onDispose { pinnableItem.onDisposed() }
            }
            // Descendants that read LocalPinnableContainer receive this item instead of the outer
            // container.
            CompositionLocalProvider(LocalPinnableContainer provides pinnableItem, content = content)
        }

        /**
         * Column-based lazy grid. It builds the slot calculation and forwards everything else to
         * LazyGrid. The state, reverse layout, horizontal arrangement, fling behaviour and scroll
         * flag all have defaults.
         */
        @Composable
        @JvmStatic
        fun LazyVerticalGrid(
            columns: GridCells,
            modifier: Modifier,
            state: LazyGridState = rememberLazyGridState(),
            contentPadding: PaddingValues,
            reverseLayout: Boolean = false,
            verticalArrangement: Arrangement.Vertical,
            horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
            flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
            userScrollEnabled: Boolean = true,
            content: LazyGridScope.() -> Unit
        ) {
            // Keyed on exactly the three inputs given to ColumnSlotsCalculator. A change to any of
            // them builds a new cache; other recompositions reuse the existing one.
            val slots = remember(columns, horizontalArrangement, contentPadding) {
                GridSlotCache(ColumnSlotsCalculator(contentPadding, columns, horizontalArrangement))
            }
            // Arguments are passed by position, so their order must match LazyGrid's parameter
            // list. Note that verticalArrangement comes after userScrollEnabled here.
            LazyGrid(
                modifier,
                state,
                slots,
                contentPadding,
                reverseLayout,
                flingBehavior,
                userScrollEnabled,
                verticalArrangement,
                horizontalArrangement,
                content
            )
        }

        /**
         * Registers a single back callback for as long as this composable is in composition. While
         * the callback is enabled, it runs the latest onBack with the flow of back events.
         */
        @Composable
        @JvmStatic
        fun PredictiveBackHandler(
            enabled: Boolean,
            onBack: suspend (progress: Flow<BackEventCompat>) -> Unit
        ) {
            // Always holds the newest lambda, so a changed onBack takes effect without
            // re-registering the callback.
            val currentOnBack by rememberUpdatedState(onBack)
            val onBackScope = rememberCoroutineScope()
            // Created once with the initial enabled value. Later enabled values reach the callback
            // only through the LaunchedEffect below.
            val backCallback = remember {
                PredictiveBackHandlerCallback(enabled).also {
                    it.onBackScope = onBackScope
                    it.currentOnBack = currentOnBack
                }
            }
            // Keeps the same callback but refreshes what it runs on recomposition
            remember(currentOnBack, onBackScope) {
                backCallback.currentOnBack = currentOnBack
                backCallback.onBackScope = onBackScope
            }
            // Applies the enabled flag after composition and again each time it changes. A
            // disabled callback is skipped by the dispatcher.
            LaunchedEffect(enabled) {
                backCallback.isEnabled = enabled
            }
            // Throws IllegalStateException with this message when no dispatcher owner is provided
            // in the composition.
            val backDispatcher = checkNotNull(LocalOnBackPressedDispatcherOwner.current) {
                "No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner"
            }.onBackPressedDispatcher
            val lifecycleOwner = LocalLifecycleOwner.current
            // Registration is tied to the lifecycle owner, so the dispatcher invokes the callback
            // only while that lifecycle is at least started. A new owner or dispatcher removes the
            // callback and adds it again.
            DisposableEffect(lifecycleOwner, backDispatcher) {
                backDispatcher.addCallback(lifecycleOwner, backCallback)
                onDispose { backCallback.remove() }
            }
        }

        /**
         * Shows the repository's current overlay as a card that slides in from below. Every change
         * of the overlay value is reported back to the repository.
         */
        @Composable
        @JvmStatic
        fun OverlayHost(
            repository: PlaylistRepository,
            modifier: Modifier
        ) {
            val overlayState = repository.overlay.collectAsState()
            val overlay = overlayState.value
            // Keyed on the overlay value, so onOverlayChanged runs once for each distinct value,
            // including null when the overlay clears.
            LaunchedEffect(overlay) {
                repository.onOverlayChanged(overlayState.value)
            }
            // The slide offset equals the full height, so the card enters from below its own
            // bottom edge and exits past it. Both the slide and the fade use a spring of stiffness
            // 400.
            AnimatedVisibility(
                visible = overlayState.value != null,
                modifier = modifier,
                enter = slideInVertically(
                    spring(stiffness = 400f, visibilityThreshold = IntOffset.VisibilityThreshold)
                ) { it } + fadeIn(),
                exit = slideOutVertically(
                    spring(stiffness = 400f, visibilityThreshold = IntOffset.VisibilityThreshold)
                ) { it } + fadeOut()
            ) {
                overlayState.value?.let { OverlayCard(it) }
            }
        }

        /**
         * Walks the node chain from the head and returns the first semantics node that merges its
         * descendants. Returns null when no node in the chain does.
         */
        @JvmStatic
        fun outerMergingSemantics(layoutNode: LayoutNode): SemanticsModifierNode? =
            layoutNode.nodes.firstFromHead(Nodes.Semantics) { it.shouldMergeDescendantSemantics }

        /**
         * Requires a semantics node at the head of the chain and non-null collapsed semantics. If
         * either is missing, the !! operator throws NullPointerException.
         */
        @JvmStatic
        fun createSemanticsNode(layoutNode: LayoutNode, mergingEnabled: Boolean): SemanticsNode {
            val outerSemantics = layoutNode.nodes.head(Nodes.Semantics)!!
            return SemanticsNode(outerSemantics.node, mergingEnabled, layoutNode, layoutNode.collapsedSemantics!!)
        }

        /**
         * Detached nodes return at once. Otherwise the nearest ancestor registered under parentKey
         * handles the request; if there is none, a default parent built for this node handles it.
         */
        @JvmStatic
        suspend fun bringIntoView(node: DelegatableNode, bounds: Rect?) {
            if (!node.node.isAttached) return
            val layoutCoordinates = node.requireLayoutCoordinates()
            val parent: BringIntoViewParent? = if (!node.node.isAttached) {
                null
            } else {
                node.findNearestAncestor(BringIntoViewKeys.parentKey) as BringIntoViewParent?
                    ?: DefaultBringIntoViewParent(node)
            }
            parent?.bringChildIntoView(layoutCoordinates) {
                // Supplies the rectangle in the node's local coordinates. Null bounds mean the
                // whole layout, so a 100 by 40 px node gives Rect(0, 0, 100, 40).
                bounds ?: layoutCoordinates.size.toSize().toRect()
            }
        }

        /**
         * Loads preferences through TaskRunner and PreferencesTask on the first call, then returns
         * the cached instance. The class-level lock makes concurrent first calls load only once. A
         * null result is not kept, so the next call tries again. Exceptions from the task
         * propagate to the caller.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun getSharedPreferences(context: Context): SharedPreferences? {
            val preferences: SharedPreferences?
            synchronized(SharedPreferences::class.java) {
                if (sharedPreferences == null) {
                    // The cast accepts null. If the task returns a different type, a
                    // ClassCastException escapes from this method.
                    sharedPreferences = TaskRunner.run(PreferencesTask(context)) as SharedPreferences?
                }
                preferences = sharedPreferences
            }
            return preferences
        }

        @JvmStatic
        fun awaitViewParent(
            connection: InputConnection?,
            info: EditorInfo,
            view: TextView
        ) {
            if (connection != null && info.hintText == null) {
                var parent: ViewParent? = view.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        /**
         * Wraps the token in ParcelImpl under key "a" inside its own Bundle, then stores that
         * Bundle under the session token key. A null token leaves extras untouched, and
         * readSessionToken reverses this layout.
         */
        @JvmStatic
        fun putSessionToken(extras: Bundle, token: SessionToken2?) {
            if (token == null) return
            val tokenExtras = Bundle()
            tokenExtras.putParcelable("a", ParcelImpl(token))
            extras.putParcelable(
                "android.support.v4.media.session.SESSION_TOKEN2",
                tokenExtras
            )
        }

        /**
         * Returns null when the outer bundle is absent. Every RuntimeException, including the
         * Invalid parcel check below, is turned into null rather than propagated.
         */
        @JvmStatic
        fun readSessionToken(extras: Bundle): SessionToken2? {
            try {
                val tokenExtras = extras.getParcelable<Bundle>("android.support.v4.media.session.SESSION_TOKEN2") ?: return null
                // The class loader is set before unparceling so the nested ParcelImpl can be
                // resolved from this bundle.
                tokenExtras.classLoader = ChannelUtils::class.java.classLoader
                val parcel = tokenExtras.getParcelable<Parcelable>("a")
                if (parcel !is ParcelImpl) {
                    throw IllegalArgumentException("Invalid parcel")
                }
                return parcel.getVersionedParcel<SessionToken2>()
            } catch (e: RuntimeException) {
                return null
            }
        }

        /**
         * On API 28 and above it delegates to B_2. Below that it calls getResId on the icon by
         * reflection, and returns 0 after logging when the call fails.
         */
        @JvmStatic
        fun getResId(icon: Any): Int {
            if (Build.VERSION.SDK_INT >= 28) {
                return B_2.g(icon)
            }
            return try {
                // Only the three reflection exceptions are caught. A null or non-Int result makes
                // the cast throw out of this method.
                icon.javaClass.getMethod("getResId").invoke(icon) as Int
            } catch (e: IllegalAccessException) {
                Log.e("IconCompat", "Unable to get icon resource", e)
                0
            } catch (e: InvocationTargetException) {
                Log.e("IconCompat", "Unable to get icon resource", e)
                0
            } catch (e: NoSuchMethodException) {
                Log.e("IconCompat", "Unable to get icon resource", e)
                0
            }
        }

        @JvmStatic
        fun getResPackage(icon: Any): String? {
            if (Build.VERSION.SDK_INT >= 28) {
                return B_2.h(icon)
            }
            return try {
                icon.javaClass.getMethod("getResPackage").invoke(icon) as String?
            } catch (e: IllegalAccessException) {
                Log.e("IconCompat", "Unable to get icon package", e)
                null
            } catch (e: InvocationTargetException) {
                Log.e("IconCompat", "Unable to get icon package", e)
                null
            } catch (e: NoSuchMethodException) {
                Log.e("IconCompat", "Unable to get icon package", e)
                null
            }
        }

        @JvmStatic
        fun getType(icon: Any): Int {
            if (Build.VERSION.SDK_INT >= 28) {
                return B_2.o(icon)
            }
            return try {
                icon.javaClass.getMethod("getType").invoke(icon) as Int
            } catch (e: IllegalAccessException) {
                Log.e("IconCompat", "Unable to get icon type $icon", e)
                -1
            } catch (e: InvocationTargetException) {
                Log.e("IconCompat", "Unable to get icon type $icon", e)
                -1
            } catch (e: NoSuchMethodException) {
                Log.e("IconCompat", "Unable to get icon type $icon", e)
                -1
            }
        }

        @JvmStatic
        fun getUri(icon: Any): Uri? {
            if (Build.VERSION.SDK_INT >= 28) {
                return B_2.p(icon)
            }
            return try {
                icon.javaClass.getMethod("getUri").invoke(icon) as Uri?
            } catch (e: IllegalAccessException) {
                Log.e("IconCompat", "Unable to get icon uri", e)
                null
            } catch (e: InvocationTargetException) {
                Log.e("IconCompat", "Unable to get icon uri", e)
                null
            } catch (e: NoSuchMethodException) {
                Log.e("IconCompat", "Unable to get icon uri", e)
                null
            }
        }

        /**
         * Folds the high 32 bits into the low 32 bits with XOR and truncates the result, as
         * Long.hashCode does. For example, 0x100000001 gives 1 xor 1 = 0.
         */
        @JvmStatic
        fun longHashCode(value: Long): Int {
            return (value xor (value ushr 32)).toInt()
        }

        /**
         * Returns suppliers that already memoize unchanged, so wrapping twice adds no extra layer.
         * Otherwise, Serializable delegates get a MemoizingSupplier, and all others get a
         * NonSerializableMemoizingSupplier whose delegate is set after construction.
         */
        @JvmStatic
        fun memoize(delegate: Supplier<*>): Supplier<*> {
            if (delegate !is NonSerializableMemoizingSupplier && delegate !is MemoizingSupplier) {
                return if (delegate is Serializable) {
                    MemoizingSupplier(delegate)
                } else {
                    val memoizing = NonSerializableMemoizingSupplier()
                    memoizing.delegate = delegate
                    memoizing
                }
            }
            return delegate
        }

        /**
         * Reads the int presence marker first. A value of 0 means null was written and nothing
         * more is consumed. Any other value lets the creator read the object from the data that
         * follows.
         */
        @JvmStatic
        fun readTypedObject(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        /**
         * Returns the cached vector, or builds it on the first call in a 24 by 24 viewport. The
         * shape is three round dots at x = 4 and three 14-unit bars from x = 7 to 21.
         */
        @JvmStatic
        fun getFormatListBulletedIcon(): ImageVector {
            var value: ImageVector? = formatListBulletedIcon
            if (value != null) {
                return value
            }
            val builder = ImageVector.Builder(
                name = "Filled.FormatListBulleted", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f
            )
            val fillColor = SolidColor(Color.Black)
            val pathBuilder = PathBuilder()
            pathBuilder.moveTo(4f, 10.5f)
            pathBuilder.curveToRelative(-0.83f, 0f, -1.5f, 0.67f, -1.5f, 1.5f)
            pathBuilder.reflectiveCurveToRelative(0.67f, 1.5f, 1.5f, 1.5f)
            pathBuilder.reflectiveCurveToRelative(1.5f, -0.67f, 1.5f, -1.5f)
            pathBuilder.reflectiveCurveToRelative(-0.67f, -1.5f, -1.5f, -1.5f)
            pathBuilder.close()
            pathBuilder.moveTo(4f, 4.5f)
            pathBuilder.curveToRelative(-0.83f, 0f, -1.5f, 0.67f, -1.5f, 1.5f)
            pathBuilder.reflectiveCurveTo(3.17f, 7.5f, 4f, 7.5f)
            pathBuilder.reflectiveCurveTo(5.5f, 6.83f, 5.5f, 6f)
            pathBuilder.reflectiveCurveTo(4.83f, 4.5f, 4f, 4.5f)
            pathBuilder.close()
            pathBuilder.moveTo(4f, 16.5f)
            pathBuilder.curveToRelative(-0.83f, 0f, -1.5f, 0.68f, -1.5f, 1.5f)
            pathBuilder.reflectiveCurveToRelative(0.68f, 1.5f, 1.5f, 1.5f)
            pathBuilder.reflectiveCurveToRelative(1.5f, -0.68f, 1.5f, -1.5f)
            pathBuilder.reflectiveCurveToRelative(-0.67f, -1.5f, -1.5f, -1.5f)
            pathBuilder.close()
            pathBuilder.moveTo(7f, 19f)
            pathBuilder.horizontalLineToRelative(14f)
            pathBuilder.verticalLineToRelative(-2f)
            pathBuilder.lineTo(7f, 17f)
            pathBuilder.verticalLineToRelative(2f)
            pathBuilder.close()
            pathBuilder.moveTo(7f, 13f)
            pathBuilder.horizontalLineToRelative(14f)
            pathBuilder.verticalLineToRelative(-2f)
            pathBuilder.lineTo(7f, 11f)
            pathBuilder.verticalLineToRelative(2f)
            pathBuilder.close()
            pathBuilder.moveTo(7f, 5f)
            pathBuilder.verticalLineToRelative(2f)
            pathBuilder.horizontalLineToRelative(14f)
            pathBuilder.lineTo(21f, 5f)
            pathBuilder.lineTo(7f, 5f)
            pathBuilder.close()
            // The path is added with NonZero fill and solid black, then built once and stored in
            // the companion field.
            builder.addPath(pathData = pathBuilder.nodes, pathFillType = PathFillType.NonZero, fill = fillColor)
            value = builder.build()
            formatListBulletedIcon = value
            return value
        }

        /**
         * Built once in the same way as the other icons: a 10 by 2 bar from (7, 11), an outer
         * circle of radius 10 around (12, 12), and an inner circle of radius 8.
         */
        @JvmStatic
        fun getRemoveCircleOutlineIcon(): ImageVector {
            var value: ImageVector? = removeCircleOutlineIcon
            if (value != null) {
                return value
            }
            val builder = ImageVector.Builder(
                name = "Filled.RemoveCircleOutline", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f
            )
            val fillColor = SolidColor(Color.Black)
            val pathBuilder = PathBuilder()
            pathBuilder.moveTo(7f, 11f)
            pathBuilder.verticalLineToRelative(2f)
            pathBuilder.horizontalLineToRelative(10f)
            pathBuilder.verticalLineToRelative(-2f)
            pathBuilder.lineTo(7f, 11f)
            pathBuilder.close()
            pathBuilder.moveTo(12f, 2f)
            pathBuilder.curveTo(6.48f, 2f, 2f, 6.48f, 2f, 12f)
            pathBuilder.reflectiveCurveToRelative(4.48f, 10f, 10f, 10f)
            pathBuilder.reflectiveCurveToRelative(10f, -4.48f, 10f, -10f)
            pathBuilder.reflectiveCurveTo(17.52f, 2f, 12f, 2f)
            pathBuilder.close()
            pathBuilder.moveTo(12f, 20f)
            pathBuilder.curveToRelative(-4.41f, 0f, -8f, -3.59f, -8f, -8f)
            pathBuilder.reflectiveCurveToRelative(3.59f, -8f, 8f, -8f)
            pathBuilder.reflectiveCurveToRelative(8f, 3.59f, 8f, 8f)
            pathBuilder.reflectiveCurveToRelative(-3.59f, 8f, -8f, 8f)
            pathBuilder.close()
            builder.addPath(pathData = pathBuilder.nodes, pathFillType = PathFillType.NonZero, fill = fillColor)
            value = builder.build()
            removeCircleOutlineIcon = value
            return value
        }

        /**
         * Built once in the same way. It consists of two head circles and two shoulder shapes, all
         * filled NonZero and cached in supervisorAccountIcon.
         */
        @JvmStatic
        fun getSupervisorAccountIcon(): ImageVector {
            var value: ImageVector? = supervisorAccountIcon
            if (value != null) {
                return value
            }
            val builder = ImageVector.Builder(
                name = "Filled.SupervisorAccount", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f
            )
            val fillColor = SolidColor(Color.Black)
            val pathBuilder = PathBuilder()
            pathBuilder.moveTo(16.5f, 12f)
            pathBuilder.curveToRelative(1.38f, 0f, 2.49f, -1.12f, 2.49f, -2.5f)
            pathBuilder.reflectiveCurveTo(17.88f, 7f, 16.5f, 7f)
            pathBuilder.curveTo(15.12f, 7f, 14f, 8.12f, 14f, 9.5f)
            pathBuilder.reflectiveCurveToRelative(1.12f, 2.5f, 2.5f, 2.5f)
            pathBuilder.close()
            pathBuilder.moveTo(9f, 11f)
            pathBuilder.curveToRelative(1.66f, 0f, 2.99f, -1.34f, 2.99f, -3f)
            pathBuilder.reflectiveCurveTo(10.66f, 5f, 9f, 5f)
            pathBuilder.curveTo(7.34f, 5f, 6f, 6.34f, 6f, 8f)
            pathBuilder.reflectiveCurveToRelative(1.34f, 3f, 3f, 3f)
            pathBuilder.close()
            pathBuilder.moveTo(16.5f, 14f)
            pathBuilder.curveToRelative(-1.83f, 0f, -5.5f, 0.92f, -5.5f, 2.75f)
            pathBuilder.lineTo(11f, 19f)
            pathBuilder.horizontalLineToRelative(11f)
            pathBuilder.verticalLineToRelative(-2.25f)
            pathBuilder.curveToRelative(0f, -1.83f, -3.67f, -2.75f, -5.5f, -2.75f)
            pathBuilder.close()
            pathBuilder.moveTo(9f, 13f)
            pathBuilder.curveToRelative(-2.33f, 0f, -7f, 1.17f, -7f, 3.5f)
            pathBuilder.lineTo(2f, 19f)
            pathBuilder.horizontalLineToRelative(7f)
            pathBuilder.verticalLineToRelative(-2.25f)
            pathBuilder.curveToRelative(0f, -0.85f, 0.33f, -2.34f, 2.37f, -3.47f)
            pathBuilder.curveTo(10.5f, 13.1f, 9.66f, 13f, 9f, 13f)
            pathBuilder.close()
            builder.addPath(pathData = pathBuilder.nodes, pathFillType = PathFillType.NonZero, fill = fillColor)
            value = builder.build()
            supervisorAccountIcon = value
            return value
        }

        /**
         * Built once in the same way. The shape is a single closed outline, which is cached in
         * audiotrackIcon.
         */
        @JvmStatic
        fun getAudiotrackIcon(): ImageVector {
            var value: ImageVector? = audiotrackIcon
            if (value != null) {
                return value
            }
            val builder = ImageVector.Builder(
                name = "Filled.Audiotrack", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f
            )
            val fillColor = SolidColor(Color.Black)
            val pathBuilder = PathBuilder()
            pathBuilder.moveTo(12f, 3f)
            pathBuilder.verticalLineToRelative(9.28f)
            pathBuilder.curveToRelative(-0.47f, -0.17f, -0.97f, -0.28f, -1.5f, -0.28f)
            pathBuilder.curveTo(8.01f, 12f, 6f, 14.01f, 6f, 16.5f)
            pathBuilder.reflectiveCurveTo(8.01f, 21f, 10.5f, 21f)
            pathBuilder.curveToRelative(2.31f, 0f, 4.2f, -1.75f, 4.45f, -4f)
            pathBuilder.horizontalLineTo(15f)
            pathBuilder.verticalLineTo(6f)
            pathBuilder.horizontalLineToRelative(4f)
            pathBuilder.verticalLineTo(3f)
            pathBuilder.horizontalLineToRelative(-7f)
            pathBuilder.close()
            builder.addPath(pathData = pathBuilder.nodes, pathFillType = PathFillType.NonZero, fill = fillColor)
            value = builder.build()
            audiotrackIcon = value
            return value
        }

        /**
         * Built once in the same way. It consists of a body from y = 7 to 21 and a lid bar from y
         * = 4 to 6, cached in deleteIcon.
         */
        @JvmStatic
        fun getDeleteIcon(): ImageVector {
            var value: ImageVector? = deleteIcon
            if (value != null) {
                return value
            }
            val builder = ImageVector.Builder(
                name = "Filled.Delete", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f
            )
            val fillColor = SolidColor(Color.Black)
            val pathBuilder = PathBuilder()
            pathBuilder.moveTo(6f, 19f)
            pathBuilder.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
            pathBuilder.horizontalLineToRelative(8f)
            pathBuilder.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
            pathBuilder.verticalLineTo(7f)
            pathBuilder.horizontalLineTo(6f)
            pathBuilder.verticalLineToRelative(12f)
            pathBuilder.close()
            pathBuilder.moveTo(19f, 4f)
            pathBuilder.horizontalLineToRelative(-3.5f)
            pathBuilder.lineToRelative(-1f, -1f)
            pathBuilder.horizontalLineToRelative(-5f)
            pathBuilder.lineToRelative(-1f, 1f)
            pathBuilder.horizontalLineTo(5f)
            pathBuilder.verticalLineToRelative(2f)
            pathBuilder.horizontalLineToRelative(14f)
            pathBuilder.verticalLineTo(4f)
            pathBuilder.close()
            builder.addPath(pathData = pathBuilder.nodes, pathFillType = PathFillType.NonZero, fill = fillColor)
            value = builder.build()
            deleteIcon = value
            return value
        }

        /**
         * Fraction of a program window elapsed now, with all times in epoch seconds. An invalid
         * window (start not positive, or end not after start) returns the fixed value 0.35.
         * Example: start 1000, end 4600 and now 2800 give 1800 / 3600 = 0.5.
         */
        @JvmStatic
        fun progressFraction(startTime: Long, endTime: Long): Float {
            if (startTime <= 0 || endTime <= startTime) return 0.35f
            // Converts milliseconds to seconds so the value compares with the seconds-based start
            // and end.
            val now = System.currentTimeMillis() / 1000
            return when {
                now < startTime -> 0.0f
                now > endTime   -> 1.0f
                else            -> ((now - startTime).toFloat() / (endTime - startTime).toFloat())
                    .coerceIn(0f, 1f)
            }
        }
        /**
         * The window is inclusive at both ends. It uses the same validity rule as
         * progressFraction, but returns false for an invalid window instead of 0.35.
         */
        @JvmStatic
        fun isWithinWindow(startTime: Long, endTime: Long): Boolean {
            if (startTime <= 0 || endTime <= startTime) return false
            val now = System.currentTimeMillis() / 1000
            return now in startTime..endTime
        }
        /**
         * Prefers a positive numeric startTimestamp, read as seconds. Otherwise it parses
         * startTime as yyyy-MM-dd HH:mm:ss in the default zone and locale and returns seconds.
         * Missing, blank or unparsable input gives 0, and "0" or a negative number falls through
         * to startTime.
         */
        @JvmStatic
        fun parseTimestamp(startTimestamp: String?, startTime: String?): Long {
            startTimestamp?.toLongOrNull()
                ?.takeIf { it > 0 }
                ?.let { return it }

            if (!startTime.isNullOrBlank()) {
                return try {
                    java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                        .parse(startTime.trim())?.time?.div(1000) ?: 0L
                } catch (_: Exception) { 0L }
            }
            return 0L
        }
        /**
         * Renders a time as hours, the letter h, then minutes, so 14:05 becomes 14h05. If date
         * parsing throws, it treats the text as epoch seconds. If neither works, it returns the
         * input unchanged. Blank input gives an empty string.
         */
        @JvmStatic
        fun formatTimeString(timeStr: String?): String {
            if (timeStr.isNullOrBlank()) return ""
            return try {
                val sdf = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                val date = sdf.parse(timeStr)
                // SimpleDateFormat.parse with a String throws ParseException on failure rather
                // than returning null. The epoch fallback is therefore reached through the catch
                // block.
                if (date != null) {
                    java.text.SimpleDateFormat("HH'h'mm", java.util.Locale.FRENCH).format(date)
                } else {
                    timeStr
                }
            } catch (e: Exception) {
                try {
                    val ts = timeStr.toLongOrNull()
                    if (ts != null) {
                        // Multiplies seconds by 1000 because Date takes milliseconds.
                        val date = java.util.Date(ts * 1000)
                        java.text.SimpleDateFormat("HH'h'mm", java.util.Locale.FRENCH).format(date)
                    } else {
                        timeStr
                    }
                } catch (ex: Exception) {
                    timeStr
                }
            }
        }
        /**
         * Builds a two-item schedule for a channel without guide data. The current item is a
         * 60-minute block starting at the last half hour, and the next item covers the following
         * 90 minutes. Titles and texts come from the channel's keyword category, in the language
         * chosen by SystemUtils.t.
         */
        @JvmStatic
        fun buildFallbackPrograms(channelName: String): List<ChannelEpgProgram> {
            val calendar = Calendar.getInstance()
            val minutes = calendar.get(Calendar.MINUTE)

            // Rounds down to the half hour: 14:47 becomes 14:30, and 14:12 becomes 14:00.
            calendar.set(Calendar.MINUTE, if (minutes < 30) 0 else 30)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            // Each boundary is a separate clone, so the add calls don't stack. Starting from
            // 14:30, the current block runs 14h30 to 15h30 and the next runs 15h30 to 17h00.
            val nowStart = calendar.clone() as Calendar
            val nowEnd = (calendar.clone() as Calendar).apply { add(Calendar.MINUTE, 60) }
            val nextEnd = (calendar.clone() as Calendar).apply { add(Calendar.MINUTE, 150) }

            val sdf = SimpleDateFormat("HH'h'mm", Locale.FRENCH)
            val nowStartStr = sdf.format(nowStart.time)
            val nowEndStr = sdf.format(nowEnd.time)
            val nextEndStr = sdf.format(nextEnd.time)

            val nowStartTs = nowStart.timeInMillis / 1000
            val nowEndTs = nowEnd.timeInMillis / 1000
            val nextEndTs = nextEnd.timeInMillis / 1000

            // Progress through the current block. At 14:45 within 14:30 to 15:30, this is 900 /
            // 3600 = 0.25.
            val progress = progressFraction(nowStartTs, nowEndTs)

            // Removes one leading prefix, ignoring case. The prefix is either a |…| tag with
            // trailing spaces, or FR followed by :, | or - with optional spaces around it. For
            // example, "FR: X" becomes "X". The anchor means only a prefix at the very start is
            // affected.
            val safeName = channelName.replace(Regex("^\\|.*?\\|\\s*|^FR\\s*[:|-]\\s*", RegexOption.IGNORE_CASE), "").trim()

            // Categories are case-insensitive substring matches on the cleaned name. The when
            // below tests sport, then movie, then news, so a name matching several lists takes the
            // first category that matches.
            val isSport = safeName.contains("SPORT", true) ||
                    safeName.contains("CANAL+ FOOT", true) ||
                    safeName.contains("BEIN", true) ||
                    safeName.contains("DAZN", true) ||
                    safeName.contains("EUROSPORT", true)

            val isMovie = safeName.contains("CINE", true) ||
                    safeName.contains("CINÉ", true) ||
                    safeName.contains("OCS", true) ||
                    safeName.contains("ACTION", true) ||
                    safeName.contains("BOX OFFICE", true)

            val isNews = safeName.contains("BFM", true) ||
                    safeName.contains("CNEWS", true) ||
                    safeName.contains("LCI", true) ||
                    safeName.contains("FRANCEINFO", true)

            // Texts per language: fr, en, es, de, it, ar
            val (desc1, desc2, title3) = when {
                // Destructured as the current title, the current description and the next title.
                // The sport and movie titles append the cleaned name in parentheses.
                isSport -> Triple(
                    SystemUtils.t(
                        "Direct Sport • Grand Format ($safeName)",
                        "Live Sports • Main Event ($safeName)",
                        "Deporte en Vivo • Gran Formato ($safeName)",
                        "Live-Sport • Hauptprogramm ($safeName)",
                        "Sport Live • Grande Formato ($safeName)",
                        "بث رياضي مباشر ($safeName)"
                    ),
                    SystemUtils.t(
                        "Suivez la diffusion en direct haute définition avec commentaires et analyses plateau.",
                        "Watch the high-definition live broadcast with commentary and studio analysis.",
                        "Sigue la transmisión en vivo en alta definición con comentarios y análisis.",
                        "Verfolgen Sie die Live-Übertragung in High Definition mit Kommentar und Analyse.",
                        "Segui la diretta in alta definizione con commenti e analisi in studio.",
                        "تابع البث المباشر عالي الدقة مع التعليق والتحليل."
                    ),
                    SystemUtils.t(
                        "Magazine & Temps Forts Sport",
                        "Sports Highlights & Magazine",
                        "Resumen y Lo Mejor del Deporte",
                        "Sport-Magazin & Highlights",
                        "Magazine & Highlights Sport",
                        "أبرز اللقطات والمجلة الرياضية"
                    )
                )
                isMovie -> Triple(
                    SystemUtils.t(
                        "Grand Cinéma • Sélection Prime ($safeName)",
                        "Prime Cinema • Featured Movie ($safeName)",
                        "Gran Cine • Selección Prime ($safeName)",
                        "Prime Kino • Filmauswahl ($safeName)",
                        "Grande Cinema • Selezione Prime ($safeName)",
                        "سينما السهرة ($safeName)"
                    ),
                    SystemUtils.t(
                        "Long-métrage diffusé en haute définition avec son multicanal VO/VF.",
                        "Feature film broadcast in high definition with multi-channel audio.",
                        "Largometraje emitido en alta definición con sonido multicanal.",
                        "Spielfilm in High Definition mit Mehrkanalton.",
                        "Lungometraggio trasmesso in alta definizione con audio multicanale.",
                        "فيلم روائي طويل يبث بجودة عالية وصوت متعدد القنوات."
                    ),
                    SystemUtils.t(
                        "Séance Suivante • Cinéma",
                        "Next Screening • Cinema",
                        "Próxima Sesión • Cine",
                        "Nächste Vorstellung • Kino",
                        "Prossima Proiezione • Cinema",
                        "العرض السينمائي التالي"
                    )
                )
                // Unlike the other branches, none of the news texts embed the channel name.
                isNews -> Triple(
                    SystemUtils.t(
                        "Édition Spéciale • Le Direct Info",
                        "Special Edition • Live News",
                        "Edición Especial • Noticias en Vivo",
                        "Sonderausgabe • Live-Nachrichten",
                        "Edizione Speciale • Diretta News",
                        "نشرة خاصة • أخبار مباشرة"
                    ),
                    SystemUtils.t(
                        "Toute l'actualité nationale et internationale en continu, débats et envoyés spéciaux.",
                        "Continuous national and international news, debates and live correspondents.",
                        "Toda la actualidad nacional e internacional en continuo, debates y corresponsales.",
                        "Nationale und internationale Nachrichten rund um die Uhr, Debatten und Reporter.",
                        "Tutte le notizie nazionali e internazionali in tempo reale, dibattiti e inviati.",
                        "جميع الأخبار الوطنية والدولية على مدار الساعة."
                    ),
                    SystemUtils.t(
                        "Le Grand Décryptage de l'Info",
                        "News In-Depth Analysis",
                        "Análisis a Fondo de la Actualidad",
                        "Nachrichten-Analyse & Fokus",
                        "L'Approfondimento delle Notizie",
                        "تحليل معمق للأخبار"
                    )
                )
                else -> Triple(
                    SystemUtils.t(
                        "Programme en direct • $safeName",
                        "Live Program • $safeName",
                        "Programa en vivo • $safeName",
                        "Live-Programm • $safeName",
                        "Programma in diretta • $safeName",
                        "برنامج مباشر • $safeName"
                    ),
                    SystemUtils.t(
                        "Diffusion en direct sur $safeName en qualité optimale.",
                        "Live broadcast on $safeName in optimal quality.",
                        "Transmisión en vivo en $safeName en calidad óptima.",
                        "Live-Übertragung auf $safeName in optimaler Qualität.",
                        "Trasmissione in diretta su $safeName in qualità ottimale.",
                        "بث مباشر على $safeName بجودة فائقة."
                    ),
                    SystemUtils.t(
                        "À suivre sur $safeName",
                        "Up next on $safeName",
                        "A continuación en $safeName",
                        "Als Nächstes auf $safeName",
                        "A seguire su $safeName",
                        "التالي على $safeName"
                    )
                )
            }

            // The id combines a fixed prefix with the cleaned name, so repeated calls for the same
            // channel produce the same id. The trailing 60 matches the block length in minutes,
            // and the formatted time is the rounded start.
            val currentProg = ChannelEpgProgram(
                "fallback_now_$safeName",
                desc1,
                desc2,
                nowStartStr,
                nowEndStr,
                nowStartTs,
                nowEndTs,
                progress,
                true,
                false,
                java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(calendar.time),
                60
            )

            // The next block starts at the current block's end, gets progress 0 and false for its
            // first flag, unlike the current block. Its 90 matches the 150 minus 60 minute span.
            val nextProg = ChannelEpgProgram(
                "fallback_next_$safeName",
                title3,
                SystemUtils.t(
                    "Programme suivant prévu de $nowEndStr à $nextEndStr sur $safeName.",
                    "Next program scheduled from $nowEndStr to $nextEndStr on $safeName.",
                    "Próximo programa previsto de $nowEndStr a $nextEndStr en $safeName.",
                    "Nächstes Programm geplant von $nowEndStr bis $nextEndStr auf $safeName.",
                    "Prossimo programma previsto dalle $nowEndStr alle $nextEndStr su $safeName.",
                    "البرنامج التالي مقرر من $nowEndStr إلى $nextEndStr على $safeName."
                ),
                nowEndStr,
                nextEndStr,
                nowEndTs,
                nextEndTs,
                0.0f,
                false,
                false,
                java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(nowEnd.time),
                90
            )

            return listOf(currentProg, nextProg)
        }
        /**
         * Returns ten half-hour slots starting one hour before the current half hour, each with
         * epoch seconds and a label. At 14:47 the slots run from 13h30 to 18h00.
         */
        @JvmStatic
        fun buildTimeSlots(): ArrayList<Pair<Long, String>> {
            val calendar = Calendar.getInstance()
            val minutes = calendar.get(Calendar.MINUTE)
            calendar.set(Calendar.MINUTE, if (minutes < 30) 0 else 30)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.add(Calendar.MINUTE, -60)
            val sdf = SimpleDateFormat("HH'h'mm", java.util.Locale.FRENCH)
            val list = ArrayList<Pair<Long, String>>()
            for (i in 0 until 10) {
                val timestampSecondes = calendar.timeInMillis / 1000
                val titreAffiche = sdf.format(calendar.time)
                list.add(Pair(timestampSecondes, titreAffiche))
                calendar.add(Calendar.MINUTE, 30)
            }
            return list
        }
        /**
         * Returns decoded text when the input plausibly is Base64 and decodes to UTF-8 containing
         * at least one letter. Otherwise it returns the trimmed input. Null or blank input gives
         * an empty string, and inputs under 4 characters come back unchanged.
         */
        @JvmStatic
        fun decodeIfBase64(input: String?): String {
            if (input.isNullOrBlank()) return ""
            val trimmedInput = input.trim()
            if (trimmedInput.length < 4) return trimmedInput
            // Treats input as Base64 if it ends with = padding or contains no space. A single word
            // without spaces therefore also qualifies and is tried.
            val looksLikeBase64 = trimmedInput.endsWith("=") || !trimmedInput.contains(" ")
            if (looksLikeBase64) {
                try {
                    // Base64.decode throws IllegalArgumentException on malformed input. The empty
                    // catch swallows it, and the trimmed input is returned.
                    val decodedBytes = Base64.decode(trimmedInput, Base64.DEFAULT)
                    val decodedString = String(decodedBytes, Charsets.UTF_8).trim()
                    if (decodedString.isNotEmpty() && decodedString.any { it.isLetter() }) {
                        return decodedString
                    }
                } catch (e: Exception) {}
            }

            return trimmedInput
        }

        /**
         * Density and font scale are both 1, so one dp and one sp each map to one pixel.
         */
        @JvmStatic
        fun defaultScale(): Density {
            return Density(1.0f, 1.0f)
        }

        /**
         * Binary search over lines sorted by character range, with the start inclusive and the end
         * exclusive. Returns the index of the line containing offset, or -(insertion point + 1)
         * when none does. An empty list throws from last(), and an offset beyond the last end
         * throws IllegalArgumentException.
         */
        @JvmStatic
        fun findLineIndexByOffset(offset: Int, lines: List<ParagraphInfo>): Int {
            val lastEnd = lines.last().endIndex
            if (offset > lines.last().endIndex) {
                throw IllegalArgumentException(
                    "Index $offset should be less or equal than last line's end $lastEnd"
                )
            }
            var low = 0
            var high = lines.size - 1
            while (low <= high) {
                // Unsigned shift halves the sum without going negative if low + high exceeds
                // Int.MAX_VALUE.
                val mid = (low + high) ushr 1
                val line = lines[mid]
                val comparison = when {
                    line.startIndex > offset -> 1
                    line.endIndex <= offset -> -1
                    else -> 0
                }
                when {
                    comparison < 0 -> low = mid + 1
                    comparison > 0 -> high = mid - 1
                    else -> return mid
                }
            }
            // An offset equal to the last end passes the check above and lands here. With lines
            // [0,5) and [5,9), offset 9 returns -3, and callers recover 2 with -(i + 1).
            return -(low + 1)
        }

        /**
         * Same search keyed on startLineIndex and endLineIndex, treating offset as a line number.
         * There is no bounds check, so an empty list returns -1.
         */
        @JvmStatic
        fun findLineIndex(list: ArrayList<ParagraphInfo>, offset: Int): Int {
            var low = 0
            var high = list.lastIndex

            while (low <= high) {
                val mid = (low + high) ushr 1
                val line = list.get(mid)

                when {
                    line.startLineIndex > offset -> high = mid - 1
                    line.endLineIndex <= offset -> low = mid + 1
                    else -> return mid
                }
            }

            return -(low + 1)
        }

        /**
         * Locates a line by vertical position. A value at or above 0 gives the first line, and one
         * at or below the last bottom gives the last. Between those, it binary-searches with top
         * inclusive and bottom exclusive. An empty list throws from last() unless fraction is 0 or
         * less.
         */
        @JvmStatic
        fun findLineIndexByFraction(list: ArrayList<ParagraphInfo>, fraction: Float): Int {
            if (fraction <= 0f) return 0
            if (fraction >= list.last().bottom) return list.lastIndex

            var low = 0
            var high = list.lastIndex

            while (low <= high) {
                val mid = (low + high) ushr 1
                val line = list[mid]

                when {
                    line.top > fraction -> high = mid - 1
                    line.bottom <= fraction -> low = mid + 1
                    else -> return mid
                }
            }

            // Reached only for a position that falls in a gap between lines, or before the first
            // line's top.
            return -(low + 1)
        }

        /**
         * On API 28 and above it delegates to B_2. Earlier versions reflectively call the
         * three-argument Handler constructor with a null callback and true. If that constructor
         * cannot be called, it logs and falls back to a plain Handler(looper).
         */
        @JvmStatic
        fun createHandler(looper: Looper): Handler {
            return if (Build.VERSION.SDK_INT >= 28) {
                B_2.b(looper)
            } else {
                try {
                    Handler::class.java
                        .getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        )
                        .newInstance(looper, null, java.lang.Boolean.TRUE)
                } catch (e: IllegalAccessException) {
                    Log.w(
                        "HandlerCompat",
                        "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                        e
                    )
                    Handler(looper)
                } catch (e: InstantiationException) {
                    Log.w(
                        "HandlerCompat",
                        "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                        e
                    )
                    Handler(looper)
                } catch (e: NoSuchMethodException) {
                    Log.w(
                        "HandlerCompat",
                        "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                        e
                    )
                    Handler(looper)
                } catch (e: InvocationTargetException) {
                    // Exceptions thrown inside the constructor are unwrapped. Runtime exceptions
                    // and errors are rethrown as they are, and any other cause is wrapped in a
                    // RuntimeException.
                    val cause = e.cause

                    if (cause is RuntimeException) {
                        throw cause
                    }

                    if (cause is Error) {
                        throw cause
                    }

                    throw RuntimeException(cause)
                }
            }
        }

        /**
         * Starts at the line containing selection.min, or at the insertion point when none does.
         * It calls action on each non-empty line until a line starts at or after selection.max.
         * With lines [0,5), [5,5), [5,9) and selection 3..6, it acts on the first and third lines.
         */
        @JvmStatic
        fun forEachLineInRange(list: ArrayList<ParagraphInfo>, selection: TextRange, action: (ParagraphInfo) -> Unit) {
            var i = findLineIndexByOffset(selection.min, list)
            // Converts a negative search result back to the index of the first line after the gap.
            if (i < 0) i = -(i + 1)

            val lastIndex = list.size

            while (i < lastIndex) {
                val lineRange = list[i]
                // A line that starts exactly at selection.max is excluded, so the range end is
                // treated as exclusive.
                if (lineRange.startIndex >= selection.max) break

                // Zero-length lines are skipped but do not stop the loop.
                if (lineRange.startIndex != lineRange.endIndex) {
                    action(lineRange)
                }

                i++
            }
        }

        /**
         * Checks bounds first, then order. (-1, 2, 5) throws IndexOutOfBoundsException, and (3, 2,
         * 5) throws IllegalArgumentException. start equal to end is allowed as an empty range, and
         * end may equal size.
         */
        @JvmStatic
        fun checkStartEndIndex(startIndex: Int, endIndex: Int, size: Int) {
            if (startIndex < 0 || endIndex > size) {
                throw IndexOutOfBoundsException("startIndex: $startIndex, endIndex: $endIndex, size: $size")
            }
            if (startIndex > endIndex) {
                throw IllegalArgumentException("startIndex: $startIndex > endIndex: $endIndex")
            }
        }

        /**
         * Follows the same rules as checkStartEndIndex, with from and to wording in its messages.
         */
        @JvmStatic
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        /**
         * Throws IllegalArgumentException when the character at index is not '-'. An index outside
         * the text throws StringIndexOutOfBoundsException from the lookup instead.
         */
        @JvmStatic
        fun checkHyphenAt(index: Int, text: String) {
            if (text[index] != '-') {
                throw IllegalArgumentException("Expected '-' (hyphen) at index 8, but was ${text[index]}")
            }
        }

        // Writes byteCount bytes of value as hex digits, lowest byte last
        @JvmStatic
        fun encodeHex(value: Long, dest: ByteArray, offset: Int, byteCount: Int) {
            // Fills dest backwards from offset + 2 × byteCount, so exactly the range from offset
            // to that end is written. Each table entry packs two characters into an Int: its low
            // byte goes to the later position and the next byte to the one before. For example,
            // byteCount 2 at offset 0 writes dest[0..3], with the lowest value byte in dest[2..3].
            var v = value
            var off = offset + (byteCount * 2)
            for (i in 0..<byteCount) {
                val digits = HexDigits.byteToDigits[(v and 0xffL).toInt()]
                dest[--off] = digits.toByte()
                dest[--off] = (digits shr 8).toByte()
                // Shifts the next byte into place. Bits above byteCount × 8 are never read, so
                // larger values are cut to their low bytes.
                v = v shr 8
            }
        }
    }
}
