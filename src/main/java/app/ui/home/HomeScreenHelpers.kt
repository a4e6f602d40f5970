/*
 * Collects home-screen support code: an abstract class that derives two-step neighbour lookups
 * from one-step ones, and a companion of static helpers for Compose layouts, media routes,
 * parcels, accessibility, logging and formatting. Vector icons are built on first request and kept
 * in nullable companion fields, so later calls reuse the same object. Each composable here first
 * folds its parameters into bitmasks of three-bit fields. It rebuilds a remembered slot only when
 * the field for a relevant argument reports a change or the slot is still empty, and finally hands
 * an object holding the same arguments to whatever impl.t() returns. HomeSidebar draws its search,
 * favorites and settings buttons through SidebarIconButton and reads focus through isStateOn,
 * while setCollectionItemInfo asks isClusteredTogether how the siblings are spread.
 */
package app.ui.home

import A.n_2
import A3.O_2
import B.C_2
import C.Z_2
import C.a0_2
import C0.d1_2
import C0.y0
import C3.x1_2
import I0.o_2
import I1.F_2
import K0.K_2
import Q.U_2
import Q.X0_2
import Q.c0_2
import Q.l_2
import Q.m_2
import Q.q_2
import Q.y_2
import S4.p_2
import W0.k_2
import a1.s_2
import android.content.Context
import android.media.MediaRoute2Info
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EdgeEffect
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.core.app.I_2
import app.ui3.HomeSection
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.license.LicenseManager
import ui.graphics.Q_2
import ui.graphics.Y_2
import ui.graphics.v_2
import app.movies.z_2
import m.q1_2
import m.s1_2
import app.ui3.D0
import app.ui3.V3_2
import app.ui3.W3_2
import app.ui3.X3_2
import app.ui3.Y3_2
import app.ui3.Z3
import app.ui3.a4
import app.ui3.b4
import app.ui3.c4_2
import app.ui3.d4_2
import app.ui3.j0_2
import app.ui3.s0_2
import app.home.w_2
import scrolling.T_2
import z.d0_2
import z.h0_2

/**
 * Subclasses supply only findNextNode and findPreviousNode, each returning -1 when there is no
 * neighbour. The four overrides below are built on those two lookups, so their behaviour at either
 * end of the sequence follows directly from what the subclass reports.
 */
abstract class HomeScreenHelpers : M0.e_2 {

    /**
     * Returns the next node only when a node also exists one step beyond it. With nodes 0 to 4 and
     * findNextNode(4) == -1, a(2) gives 3, but a(3) gives -1 even though node 4 exists, because
     * node 4 has no successor.
     */
    override fun a(index: Int): Int {
        val next = findNextNode(index)
        if (next == -1) return -1
        val nextNext = findNextNode(next)
        if (nextNext == -1) return -1
        return next
    }

    /**
     * Mirror of a: the previous node counts only if it has a predecessor too. With nodes 0 to 4,
     * c(2) gives 1 while c(1) gives -1, because findPreviousNode(0) reports -1.
     */
    override fun c(index: Int): Int {
        val prev = findPreviousNode(index)
        if (prev == -1) return -1
        val prevPrev = findPreviousNode(prev)
        if (prevPrev == -1) return -1
        return prev
    }

    /**
     * Single-step variant without the second check, so f(1) returns 0 where c(1) returns -1.
     */
    override fun f(index: Int): Int {
        return findPreviousNode(index)
    }

    /**
     * Unlike a, g also returns the last node: with nodes 0 to 4, g(3) gives 4.
     */
    override fun g(index: Int): Int {
        return findNextNode(index)
    }

    /**
     * Must answer -1 when index has no successor. a and c treat -1, and only -1, as the end
     * marker, so any other negative value is passed on as if it were a node.
     */
    abstract fun findNextNode(index: Int): Int

    abstract fun findPreviousNode(index: Int): Int

    companion object {
        @JvmField
        var holder: X4.h_2? = null

        @JvmField
        var flag: Boolean = false

        @JvmField
        var cachedIconOne: p0.f_2? = null

        @JvmField
        var cachedIconTwo: p0.f_2? = null

        /**
         * Stays null until getFullscreenIcon first builds the icon; from then on that same
         * instance is returned on every call. movieIcon, replayIcon and swapHorizIcon follow the
         * same pattern, the last one being filled inside HomeSidebar.
         */
        @JvmField
        var fullscreenIcon: p0.f_2? = null

        @JvmField
        var movieIcon: p0.f_2? = null

        @JvmField
        var replayIcon: p0.f_2? = null

        @JvmField
        var swapHorizIcon: p0.f_2? = null

        /**
         * Prefixes the tag with TransportRuntime. and formats exactly one argument. A format with
         * two specifiers therefore throws MissingFormatArgumentException, and there is no way to
         * pass more arguments.
         */
        @JvmStatic
        fun logDebugLine(tag: String, format: String, arg: Any?) {
            Log.d("TransportRuntime.$tag", String.format(format, arg))
        }

        @JvmStatic
        fun intsEqual(a: Int, b: Int): Boolean {
            return a == b
        }

        /**
         * Places the separator only between items, never before the first or after the last. With
         * a comma as separator, the list ["a", null, 3] becomes a,null,3, and an empty list yields
         * an empty string.
         */
        @JvmStatic
        fun joinWithSeparator(separator: String, items: List<*>): String {
            val builder = StringBuilder()
            builder.append("")
            var count = 0
            for (item in items) {
                count++
                if (count > 1) builder.append(separator)
                when {
                    // null falls into the CharSequence branch, and StringBuilder.append with a
                    // null CharSequence writes the four letters null. A Char uses the char
                    // overload; everything else goes through toString.
                    item == null || item is CharSequence -> builder.append(item as CharSequence?)
                    item is Char -> builder.append(item)
                    else -> builder.append(item.toString())
                }
            }
            builder.append("")
            return builder.toString()
        }

        /**
         * Applies operation exactly once, with initial as the accumulator and this single element,
         * and returns whatever operation produces.
         */
        @JvmStatic
        fun fold(element: R3.g_2, initial: Any?, operation: (Any?, R3.g_2) -> Any?): Any? {
            return operation.invoke(initial, element)
        }

        /**
         * Rounds to the nearest whole microsecond, millisecond or second, halves away from zero.
         * Each threshold sits at a rounding boundary: 999499 ns becomes (999499 + 500) / 1000 =
         * 999 in the µs branch, while 999500 ns moves to the ms branch and becomes (999500 +
         * 500000) / 1000000 = 1.
         */
        @JvmStatic
        fun formatDuration(nanos: Long): String {
            val st = when {
                // Negative inputs subtract half a unit because Long division truncates toward
                // zero. For example, -1500000 ns gives (-1500000 - 500000) / 1000000 = -2 ms
                // rather than -1. Zero takes the µs branch, where (0 - 500) / 1000 = 0.
                nanos <= -999500000L -> p_2.g((nanos - 500000000) / 1000000000, " s ", StringBuilder())
                nanos <= -999500L -> p_2.g((nanos - 500000) / 1000000, " ms", StringBuilder())
                nanos <= 0L -> p_2.g((nanos - 500) / 1000, " \u00b5s", StringBuilder())
                nanos < 999500L -> p_2.g((nanos + 500) / 1000, " \u00b5s", StringBuilder())
                nanos < 999500000L -> p_2.g((nanos + 500000) / 1000000, " ms", StringBuilder())
                else -> p_2.g((nanos + 500000000) / 1000000000, " s ", StringBuilder())
            }
            // %6s pads the string from p_2.g on the left to at least six characters and never
            // shortens a longer one.
            return String.format("%6s", st)
        }

        /**
         * Compares keys with equals, not identity. It hands back the element itself on a match and
         * null otherwise.
         */
        @JvmStatic
        fun getElement(element: R3.g_2, key: R3.h_2<*>): R3.g_2? {
            return if (element.key != key) null else element
        }

        /**
         * API 31 and newer read the value through p1.c_2.b; older releases always get 0f.
         */
        @JvmStatic
        fun getEdgeDistance(effect: EdgeEffect): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                p1.c_2.b(effect)
            } else {
                0f
            }
        }

        /**
         * The first call assembles a 24 by 24 vector named Filled.Fullscreen from four groups of
         * path calls, each closed by path.d(), and fills it with Y_2(v_2.b). It then stores the
         * result in fullscreenIcon and returns it; later calls return the cached object without
         * rebuilding.
         */
        @JvmStatic
        fun getFullscreenIcon(): p0.f_2 {
            val cached = fullscreenIcon
            if (cached != null) return cached
            val builder = p0.e_2("Filled.Fullscreen", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = Y_2(v_2.b)
            val path = C4.h_2(3)
            path.k(7.0f, 14.0f)
            path.i(5.0f, 14.0f)
            path.o(5.0f)
            path.h(5.0f)
            path.o(-2.0f)
            path.i(7.0f, 17.0f)
            path.o(-3.0f)
            path.d()
            path.k(5.0f, 10.0f)
            path.h(2.0f)
            path.i(7.0f, 7.0f)
            path.h(3.0f)
            path.i(10.0f, 5.0f)
            path.i(5.0f, 5.0f)
            path.o(5.0f)
            path.d()
            path.k(17.0f, 17.0f)
            path.h(-3.0f)
            path.o(2.0f)
            path.h(5.0f)
            path.o(-5.0f)
            path.h(-2.0f)
            path.o(3.0f)
            path.d()
            path.k(14.0f, 5.0f)
            path.o(2.0f)
            path.h(3.0f)
            path.o(3.0f)
            path.h(2.0f)
            path.i(19.0f, 5.0f)
            path.h(-5.0f)
            path.d()
            p0.e_2.a(builder, path.a, 0, fill)
            val icon = builder.b()
            fullscreenIcon = icon
            return icon
        }

        /**
         * Same build-once scheme as getFullscreenIcon, but for Filled.Movie, whose path calls form
         * a single group closed by one path.d().
         */
        @JvmStatic
        fun getMovieIcon(): p0.f_2 {
            val cached = movieIcon
            if (cached != null) return cached
            val builder = p0.e_2("Filled.Movie", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = Y_2(v_2.b)
            val path = C4.h_2(3)
            path.k(18.0f, 4.0f)
            path.j(2.0f, 4.0f)
            path.h(-3.0f)
            path.j(-2.0f, -4.0f)
            path.h(-2.0f)
            path.j(2.0f, 4.0f)
            path.h(-3.0f)
            path.j(-2.0f, -4.0f)
            path.g(8.0f)
            path.j(2.0f, 4.0f)
            path.g(7.0f)
            path.i(5.0f, 4.0f)
            path.g(4.0f)
            path.f(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
            path.i(2.0f, 18.0f)
            path.f(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.h(16.0f)
            path.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.n(4.0f)
            path.h(-4.0f)
            path.d()
            p0.e_2.a(builder, path.a, 0, fill)
            val icon = builder.b()
            movieIcon = icon
            return icon
        }

        /**
         * Builds Filled.Replay once into replayIcon. Its single group of path calls mixes the
         * six-number f calls with four-number m calls and ends with one path.d().
         */
        @JvmStatic
        fun getReplayIcon(): p0.f_2 {
            val cached = replayIcon
            if (cached != null) return cached
            val builder = p0.e_2("Filled.Replay", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = Y_2(v_2.b)
            val path = C4.h_2(3)
            path.k(12.0f, 5.0f)
            path.n(1.0f)
            path.i(7.0f, 6.0f)
            path.j(5.0f, 5.0f)
            path.n(7.0f)
            path.f(3.31f, 0.0f, 6.0f, 2.69f, 6.0f, 6.0f)
            path.m(-2.69f, 6.0f, -6.0f, 6.0f)
            path.m(-6.0f, -2.69f, -6.0f, -6.0f)
            path.g(4.0f)
            path.f(0.0f, 4.42f, 3.58f, 8.0f, 8.0f, 8.0f)
            path.m(8.0f, -3.58f, 8.0f, -8.0f)
            path.m(-3.58f, -8.0f, -8.0f, -8.0f)
            path.d()
            p0.e_2.a(builder, path.a, 0, fill)
            val icon = builder.b()
            replayIcon = icon
            return icon
        }

        /**
         * A null list yields a new empty list rather than null, and null entries are skipped. The
         * remaining ids keep list order and duplicates stay, so two routes with the same id around
         * a null entry give that id twice.
         */
        @JvmStatic
        fun collectRouteIds(list: List<MediaRoute2Info?>?): ArrayList<String> {
            if (list == null) return ArrayList()
            val ids = ArrayList<String>()
            for (info in list) {
                if (info == null) continue
                ids.add(info.id)
            }
            return ids
        }

        /**
         * Extracts a five-bit field: the value is shifted right arithmetically, then masked to
         * 0..31. For value 992 and shift 5, 992 shr 5 = 31 and 31 and 0x1F = 31. Because of the
         * mask, negative values still land in 0..31.
         */
        @JvmStatic
        fun shiftAndMask(value: Int, shift: Int): Int = (value shr shift) and 0x1F

        /**
         * Counterpart of getElement: when the keys match it returns R3.j.a instead of the element,
         * otherwise the element unchanged.
         */
        @JvmStatic
        fun minusKey(element: R3.g_2, key: R3.h_2<*>): R3.i_2 {
            return if (element.key == key) R3.j.a else element
        }

        /**
         * On API 31 and newer the return value comes from p1.c_2.c. Older releases call p1.b_2.a
         * and then return deltaDistance exactly as given, whatever that call did.
         */
        @JvmStatic
        fun onPullDistance(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return p1.c_2.c(effect, deltaDistance, displacement)
            } else {
                p1.b_2.a(effect, deltaDistance, displacement)
                return deltaDistance
            }
        }

        /**
         * When context is R3.j.a, the element stands alone. Otherwise the element is folded into
         * context through context.fold with R3.b_2.c, and the result must be an R3.i_2 or the cast
         * throws.
         */
        @JvmStatic
        fun plus(element: R3.g_2, context: R3.i_2): R3.i_2 {
            return if (context !== R3.j.a) context.fold(element, R3.b_2.c) as R3.i_2 else element
        }

        /** Fills the collection item info of a list item from its position among its parent's selectable children. */
        @JvmStatic
        fun setCollectionItemInfo(info: n1.d_2, node: o_2) {
            val config = node.i()
            val itemInfo = config.a.get(I0.r_2.g)
            if (itemInfo != null) {
                throw ClassCastException()
            }
            // Without a parent there is nothing to count against, so the node gets no collection
            // item info at all.
            val parent = node.j() ?: return
            val collectionInfo = parent.i().a.get(I0.r_2.e)
            if (collectionInfo != null) {
                // A parent range whose a or b is negative stops the method early. So does a node
                // that lacks the I0.r_2.A entry checked next.
                val range = parent.i().a.get(I0.r_2.f) as I0.b_2?
                if (range != null && (range.a < 0 || range.b < 0)) {
                    return
                }
                if (!node.i().a.containsKey(I0.r_2.A)) {
                    return
                }
                // Collects every child of the parent that carries I0.r_2.A, including node itself,
                // and counts how many of them have a smaller c.u() than node; that count becomes
                // the node's position. For example, three such children with c.u() values 10, 20
                // and 30 give the node with 20 a count of 1.
                val items = ArrayList<o_2>()
                val children = o_2.h(parent, true, 4)
                var precedingCount = 0
                for (i in 0 until children.size) {
                    val child = children[i] as o_2
                    if (child.i().a.containsKey(I0.r_2.A)) {
                        items.add(child)
                        if (child.c.u() < node.c.u()) {
                            precedingCount++
                        }
                    }
                }
                if (!items.isEmpty()) {
                    // The count goes into the column when isClusteredTogether returns true, and
                    // into the row otherwise. For the example above, true yields row 0, column 1,
                    // and false yields row 1, column 0.
                    val horizontal = isClusteredTogether(items)
                    val rowIndex = if (horizontal) 0 else precedingCount
                    val columnIndex = if (horizontal) precedingCount else 0
                    val selected = node.i().a.get(I0.r_2.A)
                    // Each item spans one row and one column and is not a heading. It is marked
                    // selected from the I0.r_2.A value, with a missing value treated as false.
                    val item = AccessibilityNodeInfo.CollectionItemInfo.obtain(
                        rowIndex, 1, columnIndex, 1, false, (selected ?: false) as Boolean
                    )
                    info.a.setCollectionItemInfo(item)
                }
            }
        }

        /**
         * API 26 and newer delegate to q1_2.a. On older releases the static s1_2.k and s1_2.l
         * entries are checked first, so a pending or active entry for this same view is cleared
         * before the view is reconfigured; entries belonging to other views are left alone.
         */
        @JvmStatic
        fun setTooltipText(view: View, text: CharSequence?) {
            if (Build.VERSION.SDK_INT >= 26) {
                q1_2.a(view, text)
            } else {
                val pending = s1_2.k
                if (pending != null && pending.a === view) {
                    s1_2.b(null)
                }
                // Empty or null text removes the behaviour entirely: the long-click and hover
                // listeners are set to null and the view stops being long-clickable. Non-empty
                // text only constructs an s1_2 for the view, and no reference to it is kept here.
                if (TextUtils.isEmpty(text)) {
                    val active = s1_2.l
                    if (active != null && active.a === view) {
                        active.a()
                    }
                    view.setOnLongClickListener(null)
                    view.setLongClickable(false)
                    view.setOnHoverListener(null)
                } else {
                    s1_2(view, text)
                }
            }
        }

        /**
         * Produces an I1.j only when the route's extras hold all three androidx.mediarouter keys;
         * for every other route, and for null, the result is null even though the bundle has
         * already been filled. Values go into builder.a in a fixed order and later writes win. The
         * extras key shows this: it is first filled from the route's extras and then replaced by
         * the nested KEY_EXTRAS bundle.
         */
        @JvmStatic
        fun toMediaRouteDescriptor(info: MediaRoute2Info?): I1.j? {
            if (info == null) return null
            val mid = info.id
            val mname = info.name.toString()
            val builder = I1.i_2(mid, mname)
            val extrasBundle = builder.a
            extrasBundle.putInt("connectionState", info.connectionState)
            extrasBundle.putInt("volumeHandling", info.volumeHandling)
            extrasBundle.putInt("volumeMax", info.volumeMax)
            extrasBundle.putInt("volume", info.volume)
            val extras = info.extras
            // Bundle(extras) makes a shallow copy, so adding or removing top-level keys on the
            // stored bundle leaves the route's own extras untouched.
            if (extras == null) {
                extrasBundle.putBundle("extras", null)
            } else {
                extrasBundle.putBundle("extras", Bundle(extras))
            }
            // enabled is always stored as true and canDisconnect always as false.
            val enabledVal = true
            extrasBundle.putBoolean("enabled", enabledVal)
            val canDisconnectVal = false && false
            extrasBundle.putBoolean("canDisconnect", canDisconnectVal)
            val deviceType: Int
            // API 34 and newer add the deduplication ids, copied into an ArrayList because
            // putStringArrayList takes only that type. They also translate F_2.c(info) into a
            // device type: 2000 becomes 1000, 1001 and 1002 become 1 and 2, 1003 through 1009
            // become 4 through 10, and anything else becomes 0. Earlier releases always start from
            // 0.
            if (Build.VERSION.SDK_INT >= 34) {
                val deduplicationIds = F_2.b(info)
                extrasBundle.putStringArrayList("deduplicationIds", ArrayList<String>(deduplicationIds))
                val type = F_2.c(info)
                deviceType = if (type == 2000) {
                    1000
                } else {
                    when (type) {
                        1001 -> 1
                        1002 -> 2
                        1003 -> 4
                        1004 -> 5
                        1005 -> 6
                        1006 -> 7
                        1007 -> 8
                        1008 -> 9
                        1009 -> 10
                        else -> 0
                    }
                }
            } else {
                deviceType = 0
            }
            val desc = info.description
            if (desc != null) {
                extrasBundle.putString("status", desc.toString())
            }
            val iconUri = info.iconUri
            if (iconUri != null) {
                extrasBundle.putString("iconUri", iconUri.toString())
            }
            val routeExtras = info.extras
            if (routeExtras != null && routeExtras.containsKey("androidx.mediarouter.media.KEY_EXTRAS")
                && routeExtras.containsKey("androidx.mediarouter.media.KEY_DEVICE_TYPE")
                && routeExtras.containsKey("androidx.mediarouter.media.KEY_CONTROL_FILTERS")
            ) {
                val bundle = routeExtras.getBundle("androidx.mediarouter.media.KEY_EXTRAS")
                if (bundle == null) {
                    extrasBundle.putBundle("extras", null)
                } else {
                    extrasBundle.putBundle("extras", Bundle(bundle))
                }
                // A computed device type of 0, whether from an unmapped value or from an older
                // release, defers to KEY_DEVICE_TYPE in the route extras, which defaults to 0. For
                // example, type 1003 stores 4, while a computed 0 with KEY_DEVICE_TYPE 3 stores 3.
                extrasBundle.putInt(
                    "deviceType",
                    if (deviceType == 0) routeExtras.getInt("androidx.mediarouter.media.KEY_DEVICE_TYPE", 0) else deviceType
                )
                // A route without KEY_PLAYBACK_TYPE is recorded with playback type 1.
                extrasBundle.putInt("playbackType", routeExtras.getInt("androidx.mediarouter.media.KEY_PLAYBACK_TYPE", 1))
                val controlFilters =
                    routeExtras.getParcelableArrayList<Parcelable>("androidx.mediarouter.media.KEY_CONTROL_FILTERS")
                // Control filters are added only when the list is present; a missing list leaves
                // the builder without them instead of failing.
                if (controlFilters != null) {
                    builder.a(controlFilters)
                }
                return builder.b()
            }
            return null
        }

        /**
         * Writes a presence flag before the object: either 1 followed by writeToParcel with flags
         * 1, or a lone 0 for null. readParcelable reads the same int first, so both sides must
         * keep this order for the parcel to stay aligned.
         */
        @JvmStatic
        fun writeParcelable(parcel: Parcel, parcelable: Parcelable?) {
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, 1)
            } else {
                parcel.writeInt(0)
            }
        }

        /** Murmur3-style scramble of a single int. */
        @JvmStatic
        fun mixHash(value: Int): Int {
            // Both multiplications run in Long and are truncated with toInt, which keeps the low
            // 32 bits exactly as an overflowing Int multiplication would; the rotation by 15 sits
            // between them. An input of 0 stays 0.
            return (Integer.rotateLeft((value * -862048943L).toInt(), 15) * 461845907L).toInt()
        }

        /**
         * Builds the licence dialog in three stages. It turns nine LicenseManager sources into
         * state objects through Q.d_2.w, creates the form's remembered fields and focus objects
         * once, and derives a prefill value from the account e-mail or licence key on every pass.
         * An effect made by j0_2 is rebuilt whenever prefill changes, and the content block D0
         * receives every piece of state. A second block, D3.u_2, is passed to another K4.d_2.c
         * call only while showSubDialog is true.
         */
        @JvmStatic
        fun LicenseDialog(
            repository: PlaylistRepository,
            onRestored: () -> Unit,
            onDismiss: () -> Unit,
            composer: m_2,
            changed: Int
        ) {
            val impl = composer as q_2
            impl.W(-393524217)
            // Each parameter owns a field of changed: repository uses bits 1 and 2, onRestored
            // bits 4 and 5, and onDismiss bits 7 and 8. A field the caller left at zero is filled
            // from impl.h: 4 when it returns true, otherwise 2, 16 or 128. With changed 0 and all
            // three checks false, dirty1 becomes 2 + 16 + 128 = 146.
            var dirty = if ((changed and 6) == 0) (if (impl.h(repository)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.h(onRestored)) 32 else 16)
            }
            val dirty1 = if ((changed and 0x180) == 0) dirty or (if (impl.h(onDismiss)) 256 else 128) else dirty
            // 0x93 keeps bit 0 and the low bit of each of the three fields. The value 146 requires
            // bit 0 clear and each field at its 2, 16 or 128 value, as in the example above. Only
            // then, and when impl.B() also holds, does the impl.O() path replace the whole body.
            if ((dirty1 and 0x93) == 146 && impl.B()) {
                impl.O()
            } else {
                val context = impl.k(AndroidCompositionLocals_androidKt.b) as Context
                val rememberedScope = impl.K()
                val empty = l_2.a
                // The slot is read once. Only when it still holds l_2.a is a new value produced by
                // p_2.c from Q.d_2.A(impl); either way, the a field of the y_2 wrapper becomes
                // scope.
                val scope = ((if (rememberedScope === empty) p_2.c(Q.d_2.A(impl), impl) else rememberedScope) as y_2).a
                val keyboardController = impl.k(y0.n) as d1_2
                val focusManager = impl.k(y0.g) as h0.g_2
                val view = impl.k(AndroidCompositionLocals_androidKt.f) as View
                // Each of the nine LicenseManager values goes through Q.d_2.w with impl, and the
                // rest of the body reads only the .value of the returned objects.
                val isPremium = Q.d_2.w(LicenseManager.isPremium, impl)
                val isTrial = Q.d_2.w(LicenseManager.isTrial, impl)
                val trialDaysRemaining = Q.d_2.w(LicenseManager.trialDaysRemaining, impl)
                val trialExpired = Q.d_2.w(LicenseManager.trialExpired, impl)
                val accountEmail = Q.d_2.w(LicenseManager.accountEmail, impl)
                val licenseKey = Q.d_2.w(LicenseManager.licenseKey, impl)
                val accountPassword = Q.d_2.w(LicenseManager.accountPassword, impl)
                val displayName = Q.d_2.w(LicenseManager.displayName, impl)
                val deviceCount = Q.d_2.w(LicenseManager.deviceCount, impl)
                impl.U(-659761248)
                // The e-mail field's initial text is chosen once, when the slot is empty:
                // accountEmail, else licenseKey, else an empty string. Because this runs only for
                // an empty slot, later changes of those sources do not overwrite what the slot
                // already holds.
                var emailSlot = impl.K()
                val structural = U_2.f
                if (emailSlot === empty) {
                    var value = accountEmail.value as String?
                    if (value == null) {
                        value = licenseKey.value as String?
                        if (value == null) {
                            value = ""
                        }
                    }
                    emailSlot = Q.d_2.O(value, structural)
                    impl.e0(emailSlot)
                }
                val emailState = emailSlot as c0_2<String>
                // Each following B.a_2.e call passes a distinct int key and is followed by the
                // same empty-slot test, so each state is created once and reused after that. The
                // password field starts from accountPassword or an empty string, and the name
                // field from displayName, possibly null. The remaining fields start as false, an
                // empty string or null.
                var passwordSlot = B.a_2.e(impl, false, -659758217)
                if (passwordSlot === empty) {
                    val value = accountPassword.value as String?
                    passwordSlot = Q.d_2.O(value ?: "", structural)
                    impl.e0(passwordSlot)
                }
                val passwordState = passwordSlot as c0_2<String>
                var nameSlot = B.a_2.e(impl, false, -659755532)
                if (nameSlot === empty) {
                    nameSlot = Q.d_2.O(displayName.value as String?, structural)
                    impl.e0(nameSlot)
                }
                val displayNameState = nameSlot as c0_2<String?>
                var passwordVisibleSlot = B.a_2.e(impl, false, -659752771)
                if (passwordVisibleSlot === empty) {
                    passwordVisibleSlot = Q.d_2.O(false, structural)
                    impl.e0(passwordVisibleSlot)
                }
                val passwordVisible = passwordVisibleSlot as c0_2<Boolean>
                var loadingSlot = B.a_2.e(impl, false, -659750947)
                if (loadingSlot === empty) {
                    loadingSlot = Q.d_2.O(false, structural)
                    impl.e0(loadingSlot)
                }
                val isLoading = loadingSlot as c0_2<Boolean>
                var messageSlot = B.a_2.e(impl, false, -659748955)
                var prefill: String? = null
                if (messageSlot === empty) {
                    messageSlot = Q.d_2.O(null, structural)
                    impl.e0(messageSlot)
                }
                val errorMessage = messageSlot as c0_2<String?>
                var restoringSlot = B.a_2.e(impl, false, -659746979)
                if (restoringSlot === empty) {
                    restoringSlot = Q.d_2.O(false, structural)
                    impl.e0(restoringSlot)
                }
                val isRestoring = restoringSlot as c0_2<Boolean>
                var confirmSlot = B.a_2.e(impl, false, -659744963)
                if (confirmSlot === empty) {
                    confirmSlot = Q.d_2.O(false, structural)
                    impl.e0(confirmSlot)
                }
                val showConfirm = confirmSlot as c0_2<Boolean>
                var confirmInputSlot = B.a_2.e(impl, false, -659743078)
                if (confirmInputSlot === empty) {
                    confirmInputSlot = Q.d_2.O("", structural)
                    impl.e0(confirmInputSlot)
                }
                val confirmInput = confirmInputSlot as c0_2<String>
                var subDialogSlot = B.a_2.e(impl, false, -659740867)
                if (subDialogSlot === empty) {
                    subDialogSlot = Q.d_2.O(false, structural)
                    impl.e0(subDialogSlot)
                }
                val showSubDialog = subDialogSlot as c0_2<Boolean>
                var subInputSlot = B.a_2.e(impl, false, -659738758)
                if (subInputSlot === empty) {
                    subInputSlot = Q.d_2.O("", structural)
                    impl.e0(subInputSlot)
                }
                val subDialogInput = subInputSlot as c0_2<String>
                var subBusySlot = B.a_2.e(impl, false, -659736611)
                if (subBusySlot === empty) {
                    subBusySlot = Q.d_2.O(false, structural)
                    impl.e0(subBusySlot)
                }
                val subDialogBusy = subBusySlot as c0_2<Boolean>
                var subErrorSlot = B.a_2.e(impl, false, -659734395)
                if (subErrorSlot === empty) {
                    subErrorSlot = Q.d_2.O(null, structural)
                    impl.e0(subErrorSlot)
                }
                val subDialogError = subErrorSlot as c0_2<String?>
                // Nine focus objects come from the same slot pattern and are created through
                // B.a_2.c only when their slot is empty. All of them go to D0; primaryButtonFocus
                // and emailFocus also go to the effect.
                val focusSlot1 = B.a_2.e(impl, false, -659732040)
                val emailFocus = (if (focusSlot1 === empty) B.a_2.c(impl) else focusSlot1) as h0.o_2
                val focusSlot2 = B.a_2.e(impl, false, -659730024)
                val passwordFocus = (if (focusSlot2 === empty) B.a_2.c(impl) else focusSlot2) as h0.o_2
                val focusSlot3 = B.a_2.e(impl, false, -659728072)
                val nameFocus = (if (focusSlot3 === empty) B.a_2.c(impl) else focusSlot3) as h0.o_2
                val focusSlot4 = B.a_2.e(impl, false, -659726088)
                val confirmFocus = (if (focusSlot4 === empty) B.a_2.c(impl) else focusSlot4) as h0.o_2
                var secondarySlot = B.a_2.e(impl, false, -659724259)
                if (secondarySlot === empty) {
                    secondarySlot = Q.d_2.O(false, structural)
                    impl.e0(secondarySlot)
                }
                val secondaryVisible = secondarySlot as c0_2<Boolean>
                val focusSlot5 = B.a_2.e(impl, false, -659722056)
                val confirmButtonFocus = (if (focusSlot5 === empty) B.a_2.c(impl) else focusSlot5) as h0.o_2
                val focusSlot6 = B.a_2.e(impl, false, -659719976)
                val primaryButtonFocus = (if (focusSlot6 === empty) B.a_2.c(impl) else focusSlot6) as h0.o_2
                val focusSlot7 = B.a_2.e(impl, false, -659717928)
                val secondaryButtonFocus = (if (focusSlot7 === empty) B.a_2.c(impl) else focusSlot7) as h0.o_2
                val focusSlot8 = B.a_2.e(impl, false, -659715912)
                val closeFocus = (if (focusSlot8 === empty) B.a_2.c(impl) else focusSlot8) as h0.o_2
                val focusSlot9 = B.a_2.e(impl, false, -659713800)
                val extraFocus = (if (focusSlot9 === empty) B.a_2.c(impl) else focusSlot9) as h0.o_2
                impl.p(false)
                // The account e-mail (or the licence key) pre-fills the form when it isn't blank.
                var account = accountEmail.value as String?
                if (account == null) {
                    account = licenseKey.value as String?
                }
                if (account != null) {
                    // Unlike the e-mail field's one-time initial text, this is recomputed on every
                    // pass, so prefill follows the current accountEmail or licenseKey. A blank
                    // accountEmail does not fall back to licenseKey, because the fallback tests
                    // only for null; it simply leaves prefill null.
                    val trimmed = l4.p_2.f1(account).toString()
                    if (!l4.p_2.z0(trimmed)) {
                        prefill = trimmed
                    }
                }
                impl.U(-659701283)
                // autoLoginStarted starts false and is handed to both the effect and D0, so they
                // share the same flag object.
                var autoSlot = impl.K()
                if (autoSlot === empty) {
                    autoSlot = Q.d_2.O(false, structural)
                    impl.e0(autoSlot)
                }
                val autoLoginStarted = autoSlot as c0_2<Boolean>
                impl.p(false)
                val effectKey = N3.F_2.a
                impl.U(-659699018)
                // impl.f(prefill) decides whether j0_2 is rebuilt from the current prefill, the
                // focus objects, autoLoginStarted and both text fields; otherwise the stored
                // effect is reused. Either way it is passed to Q.d_2.e together with the key
                // N3.F_2.a.
                val prefillChanged = impl.f(prefill)
                var effectSlot = impl.K()
                if (prefillChanged || effectSlot === empty) {
                    effectSlot = j0_2(prefill, primaryButtonFocus, emailFocus, autoLoginStarted, emailState, passwordState, null)
                    impl.e0(effectSlot)
                }
                val effect = effectSlot as (Any?, Any?) -> Any?
                impl.p(false)
                Q.d_2.e(impl, effect, effectKey)
                // The flags argument moves onDismiss's field from bits 7 and 8 down to bits 1 to 3
                // and ors in 0x1b0. With dirty1 at 146, 146 shr 6 = 2, 2 and 0xe = 2, and 2 or
                // 0x1b0 = 434.
                K4.d_2.c(
                    onDismiss, s_2(3),
                    Y.c_2.c(
                        366243216,
                        D0(
                            context, repository, onRestored, closeFocus, prefill, onDismiss, isPremium, isTrial,
                            trialDaysRemaining, trialExpired, primaryButtonFocus, emailFocus, autoLoginStarted,
                            deviceCount, scope, isLoading, isRestoring, errorMessage, view, keyboardController,
                            focusManager, passwordFocus, nameFocus, extraFocus, emailState, secondaryButtonFocus,
                            passwordState, passwordVisible, displayNameState, confirmFocus, secondaryVisible,
                            confirmButtonFocus, subDialogInput, subDialogError, showSubDialog, showConfirm, confirmInput
                        ), impl
                    ), impl, ((dirty1 shr 6) and 0xe) or 0x1b0, 0
                )
                // The back and dismiss lambdas are both built from showSubDialog by x1_2, with
                // selectors 27 and 28, and each is created only once. K4.l_2.d receives the back
                // lambda before the second K4.d_2.c call receives the dismiss lambda and the
                // D3.u_2 content.
                if (showSubDialog.value as Boolean) {
                    impl.U(-657515297)
                    var backSlot = impl.K()
                    if (backSlot === empty) {
                        backSlot = x1_2(showSubDialog, 27)
                        impl.e0(backSlot)
                    }
                    val onBack = backSlot as () -> Any?
                    impl.p(false)
                    K4.l_2.d(false, onBack, impl, 48, 1)
                    impl.U(-657512161)
                    var dismissSlot = impl.K()
                    if (dismissSlot === empty) {
                        dismissSlot = x1_2(showSubDialog, 28)
                        impl.e0(dismissSlot)
                    }
                    val onSubDismiss = dismissSlot as () -> Any?
                    impl.p(false)
                    K4.d_2.c(
                        onSubDismiss, null,
                        Y.c_2.c(-552856427, D3.u_2(showSubDialog, subDialogInput, subDialogError, scope, subDialogBusy), impl),
                        impl, 390, 2
                    )
                }
            }
            // Runs on both paths. When impl.t() returns an object, its d field receives an A3.r_2
            // holding the three arguments and the original changed, not dirty1.
            val recomposeScope = impl.t()
            if (recomposeScope != null) {
                recomposeScope.d = A3.r_2(repository, onRestored, onDismiss, changed, 1)
            }
        }

        /**
         * Plain setter with the same body as setFlag and setStateValue.
         */
        @JvmStatic
        fun setOnState(state: c0_2<Boolean>, value: Boolean) {
            state.value = value
        }

        /** Packs two floats into one long, the first in the high 32 bits. */
        @JvmStatic
        fun packFloats(a: Float, b: Float): Long {
            val v1Int = java.lang.Float.floatToRawIntBits(a).toLong()
            val v2Int = java.lang.Float.floatToRawIntBits(b)
            // The mask stops the second value from sign-extending. For b = -1f the bits are
            // 0xBF800000, and toLong alone would give 0xFFFFFFFFBF800000, wiping out the high
            // half. With the mask, a = 1f and b = -1f pack to 0x3F800000BF800000. Raw bits keep
            // NaN payloads unchanged.
            return (v1Int shl 32) or (v2Int.toLong() and 0xffffffffL)
        }

        /**
         * Assembles a vertically oriented lazy layout from the given state. It builds an item
         * provider from content and state, a semantic state, a measure policy and a beyond-bounds
         * state, each in its own slot and rebuilt only when the arguments it depends on report a
         * change. The modifier chain, built from modifier, state.i, state.j and state.k.i, goes to
         * K4.l_2.k along with the item provider, state.m and the measure policy.
         */
        @JvmStatic
        fun LazyVerticalList(
            modifier: c0.o_2,
            state: C_2,
            horizontalAlignment: B.d_2,
            contentPadding: d0_2,
            reverseLayout: Boolean,
            flingBehavior: w.m_2,
            userScrollEnabled: Boolean,
            verticalArrangement: z.h_2,
            arrangement: z.f_2,
            content: (Any?) -> Any?,
            composer: m_2,
            changed: Int,
            changed1: Int
        ) {
            val impl = composer as q_2
            impl.W(-649686062)
            // dirty holds ten three-bit fields starting at bits 1, 4, 7 and so on up to 28. In
            // order they are modifier, state, horizontalAlignment, contentPadding, reverseLayout,
            // a field filled from impl.g(true), flingBehavior, userScrollEnabled,
            // verticalArrangement and arrangement. content has its own field in dirty1.
            var dirty = if ((changed and 6) == 0) (if (impl.f(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.f(state)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                // Bit 9 of changed picks the test for horizontalAlignment: impl.f when it is
                // clear, impl.h when it is set.
                dirty = dirty or
                    (if (if ((changed and 0x200) == 0) impl.f(horizontalAlignment) else impl.h(horizontalAlignment)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (impl.f(contentPadding)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (impl.g(reverseLayout)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (impl.g(true)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (impl.f(flingBehavior)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (impl.g(userScrollEnabled)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (impl.f(verticalArrangement)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (impl.f(arrangement)) 536870912 else 268435456)
            }
            val dirty1 = if ((changed1 and 6) == 0) changed1 or (if (impl.h(content)) 4 else 2) else changed1
            // 0x12492493 keeps bit 0 plus the low bit of each of the ten fields. 306783378 = 2 +
            // 16 + 128 + 1024 + 8192 + 65536 + 524288 + 4194304 + 33554432 + 268435456, so it
            // demands bit 0 clear and every field at its low value. Together with content's field
            // at 2 and impl.B(), that selects the impl.O() path.
            if ((dirty and 0x12492493) == 306783378 && (dirty1 and 3) == 2 && impl.B()) {
                impl.O()
            } else {
                impl.Q()
                if ((changed and 1) != 0 && !impl.z()) {
                    impl.O()
                }
                impl.q()
                val shifted3 = dirty shr 3
                val stateBits = shifted3 and 0xe
                // stateBits moves state's field from bits 4 to 6 down to bits 1 to 3, and
                // content's field from dirty1 is shifted into bits 4 to 6. providerChanged then
                // reads only the state part.
                val providerBits = stateBits or ((dirty1 shl 3) and 0x70)
                val latestContent = Q.d_2.V(content, impl)
                // For a field value v in bits 1 to 3, (v xor 6) > 4 holds for 0 and for any v with
                // bit 3 set, and in those cases impl.f(state) decides. v = 4 counts as changed
                // without asking, and v = 2 as unchanged. So 2 reuses, 4 rebuilds, and 0 or 8 asks
                // state itself. The same three-way test recurs for every field below.
                val providerChanged =
                    (((providerBits and 0xe) xor 6) > 4 && impl.f(state)) || (providerBits and 6) == 4
                var providerSlot = impl.K()
                val empty = l_2.a
                // On rebuild, latestContent is wrapped by A.o_2 into a state made by Q.d_2.E with
                // policy U_2.d, and B.l_2 combines that with state into a second one. n_2 then
                // receives the second state together with the X0_2 class and the value getter's
                // name and signature, and becomes the item provider.
                if (providerChanged || providerSlot === empty) {
                    val stateClass = X0_2::class.java
                    val policy = U_2.d
                    val intervalContent = Q.d_2.E(policy, A.o_2(latestContent, 1))
                    val itemProviderState = Q.d_2.E(policy, B.l_2(intervalContent, state, 0))
                    providerSlot = n_2(0, 1, stateClass, itemProviderState, "value", "getValue()Ljava/lang/Object;")
                    impl.e0(providerSlot)
                }
                val itemProvider = providerSlot as j4.l_2<*>
                val shifted9 = dirty shr 9
                // semanticBits pairs state's field in bits 1 to 3 with reverseLayout's field,
                // moved from bits 13 to 15 down to 4 to 6 by shr 9, so B.E_2 is rebuilt when
                // either one reports a change.
                val semanticBits = stateBits or (shifted9 and 0x70)
                val stateChanged =
                    (((semanticBits and 0xe) xor 6) > 4 && impl.f(state)) || (semanticBits and 6) == 4
                val semanticChanged =
                    ((((semanticBits and 0x70) xor 0x30) > 32 && impl.g(reverseLayout)) || (semanticBits and 0x30) == 32) or stateChanged
                var semanticSlot = impl.K()
                if (semanticChanged || semanticSlot === empty) {
                    semanticSlot = B.E_2(state)
                    impl.e0(semanticSlot)
                }
                val semanticState = semanticSlot as B.E_2
                val scopeSlot = impl.K()
                val scope = ((if (scopeSlot === empty) p_2.c(Q.d_2.A(impl), impl) else scopeSlot) as y_2).a
                val graphicsContext = impl.k(y0.e) as j0.E_2
                // policyBits keeps dirty's bits 4 to 18 (state through the impl.g(true) field) and
                // drops flingBehavior's field at bits 19 to 21. It puts arrangement there, moved
                // down by 9, and verticalArrangement at bits 22 to 24, moved down by 3.
                // flingBehavior therefore plays no part in rebuilding the measure policy.
                val policyBits = (dirty and 0x7fff0) or (shifted9 and 0x380000) or (shifted3 and 0x1c00000)
                val policyStateChanged =
                    (((policyBits and 0x70) xor 0x30) > 32 && impl.f(state)) || (policyBits and 0x30) == 32
                val policyChanged =
                    ((((policyBits and 0x380) xor 0x180) > 256 && impl.f(horizontalAlignment)) || (policyBits and 0x180) == 256) or
                        policyStateChanged or
                        ((((policyBits and 0x1c00) xor 0xc00) > 2048 && impl.f(contentPadding)) || (policyBits and 0xc00) == 2048) or
                        ((((0xe000 and policyBits) xor 0x6000) > 16384 && impl.g(reverseLayout)) || (policyBits and 0x6000) == 16384) or
                        ((((0x70000 and policyBits) xor 0x30000) > 131072 && impl.g(true)) || (policyBits and 0x30000) == 131072) or
                        ((((policyBits and 0x380000) xor 0x180000) > 1048576 && impl.f(arrangement)) || (policyBits and 0x180000) == 1048576)
                // The measure policy also rebuilds whenever impl.f(graphicsContext) reports a
                // change; graphicsContext is read from y0.e through impl.k on every pass.
                val measureChanged =
                    ((((0x1c00000 and policyBits) xor 0xc00000) > 8388608 && impl.f(verticalArrangement)) || (policyBits and 0xc00000) == 8388608) or
                        policyChanged or impl.f(graphicsContext)
                var measureSlot = impl.K()
                if (measureChanged || measureSlot === empty) {
                    val measurePolicy = B.q_2(
                        state, contentPadding, reverseLayout, itemProvider, horizontalAlignment,
                        verticalArrangement, arrangement, scope, graphicsContext
                    )
                    impl.e0(measurePolicy)
                    measureSlot = measurePolicy
                }
                val measurePolicy = measureSlot as (Any?, Any?) -> Any?
                val orientation = T_2.Vertical
                // The semantics chain starts from modifier, followed by state.i and state.j. c_2.a
                // also receives userScrollEnabled and reverseLayout along with the fixed vertical
                // orientation.
                val semanticsModifier = androidx.compose.foundation.lazy.layout.c_2.a(
                    modifier.then(state.i).then(state.j), itemProvider, semanticState, orientation,
                    userScrollEnabled, reverseLayout
                )
                // This test uses stateBits alone, so B.e_2 depends only on state.
                val beyondBoundsChanged = ((stateBits xor 6) > 4 && impl.f(state)) || (shifted3 and 6) == 4
                var beyondBoundsSlot = impl.K()
                if (beyondBoundsChanged || beyondBoundsSlot === empty) {
                    beyondBoundsSlot = B.e_2(state)
                    impl.e0(beyondBoundsSlot)
                }
                val beyondBoundsState = beyondBoundsSlot as B.e_2
                val layoutDirection = impl.k(y0.l) as k_2
                // The final modifier adds z_2.P's result and state.k.i, then E2.b_2.e with
                // flingBehavior and state.d; this is the only place flingBehavior is used.
                K4.l_2.k(
                    itemProvider,
                    E2.b_2.e(
                        z_2.P(
                            semanticsModifier, beyondBoundsState, state.l, reverseLayout, layoutDirection,
                            orientation, userScrollEnabled, impl,
                            (shifted3 and 0x1c00) or 0x200 or (shifted3 and 0x380000)
                        ).then(state.k.i),
                        state, orientation, userScrollEnabled, reverseLayout, flingBehavior, state.d, impl
                    ),
                    state.m, measurePolicy, impl, 0
                )
            }
            // The object stored in d holds all ten parameters plus the original changed and
            // changed1.
            val recomposeScope = impl.t()
            if (recomposeScope != null) {
                recomposeScope.d = B.f_2(
                    modifier, state, horizontalAlignment, contentPadding, reverseLayout, flingBehavior,
                    userScrollEnabled, verticalArrangement, arrangement, content, changed, changed1
                )
            }
        }

        /**
         * Reads the registry from Z.l_2.a and puts it in a one-element array passed to H2.a_2.R;
         * the same registry goes into the restore function Z_2. The holder's factory A0.c_2 is
         * built again whenever impl.h(registry) reports a change. The holder is then provided
         * through registryLocal.a to content, wrapped by C.z_2, via Q.d_2.a.
         */
        @JvmStatic
        fun SaveableStateHolderProvider(content: Y.b_2, composer: m_2, changed: Int) {
            val impl = composer as q_2
            impl.W(674185128)
            // The skip test looks only at content's field. With changed 0 and impl.h(content)
            // false the field is 2, 2 and 3 = 2, and impl.O() runs if impl.B() also holds. A field
            // of 4, or bit 0 set, forces the full body.
            if (((if ((changed and 6) == 0) (if (impl.h(content)) 4 else 2) or changed else changed) and 3) == 2 && impl.B()) {
                impl.O()
            } else {
                val keys = arrayOfNulls<Any>(1)
                val registryLocal = Z.l_2.a
                val registry = impl.k(registryLocal) as Z.j
                keys[0] = registry
                val save = a0_2.a
                val restore = Z_2(registry, 1)
                val saver = I.u_2(23, save, restore, false)
                val registryChanged = impl.h(registry)
                var factorySlot = impl.K()
                if (registryChanged || factorySlot === l_2.a) {
                    factorySlot = A0.c_2(6, registry)
                    impl.e0(factorySlot)
                }
                val holder = H2.a_2.R(keys, saver, factorySlot as () -> Any?, impl, 0, 4) as C.c0_2
                Q.d_2.a(registryLocal.a(holder), Y.c_2.c(1863926504, C.z_2(holder, content, 2), impl), impl, 56)
            }
            val recomposeScope = impl.t()
            if (recomposeScope != null) {
                recomposeScope.d = C.d0_2(content, changed, 0)
            }
        }

        /**
         * Bit 0x20 of defaults swaps spanStyles for O3.v_2.a, the same object also passed as the
         * placeholder list. So defaults = 0x20 drops any given styles, defaults = 0 keeps them,
         * and other bits of defaults are ignored. maxLines and constraints go straight to K0.a_2,
         * with false passed between them.
         */
        @JvmStatic
        fun createParagraph(
            text: String,
            style: K_2,
            constraints: Long,
            density: W0.b_2,
            fontFamilyResolver: P0.d_2,
            spanStyles: List<Any?>,
            maxLines: Int,
            defaults: Int
        ): K0.a_2 {
            val noPlaceholders = O3.v_2.a
            val styles = if ((defaults and 0x20) != 0) noPlaceholders else spanStyles
            return K0.a_2(S0.c_2(text, style, styles, noPlaceholders, fontFamilyResolver, density), maxLines, false, constraints)
        }

        /**
         * Lays out the sidebar as nested containers: an outer one holding a logo container built
         * by z_2.d; a navigation strip with search, the visible sections, an optional favorites
         * button and settings; and an actions strip with an optional source switch and the exit
         * button. Focus requesters for home, favorites, series and each section come from
         * focusRequesters when present, otherwise from local slots. Every button's props and key
         * handlers link it to its neighbours, and every focus-properties lambda depends on
         * focusLocked.
         */
        @JvmStatic
        fun HomeSidebar(
            currentSection: HomeSection,
            onSectionSelected: (HomeSection) -> Unit,
            onProfileClick: () -> Unit,
            onSearchClick: () -> Unit,
            onExitClick: () -> Unit,
            focusRequesters: Map<HomeSection, h0.o_2>,
            onFocusChanged: (Boolean) -> Unit,
            onNavigateOut: () -> Unit,
            focusLocked: Boolean,
            compactSections: Boolean,
            hiddenSections: Set<HomeSection>,
            showSourceSwitch: Boolean,
            iptvSource: Boolean,
            onSwitchSource: (() -> Unit)?,
            modifier: c0.o_2?,
            composer: m_2,
            changed: Int,
            changed1: Int
        ) {
            val impl = composer as q_2
            impl.W(-1383108667)
            // dirty fields, three bits each from bit 1, are currentSection, onSectionSelected,
            // onProfileClick, onSearchClick, onExitClick, focusRequesters, onFocusChanged,
            // onNavigateOut, focusLocked and compactSections. dirty1 holds hiddenSections,
            // showSourceSwitch, iptvSource and onSwitchSource at bits 1, 4, 7 and 10, and 0x6000
            // fills the modifier field without testing modifier.
            var flags = if ((changed and 6) == 0) changed or (if (impl.f(currentSection)) 4 else 2) else changed
            if ((changed and 0x30) == 0) {
                flags = flags or (if (impl.h(onSectionSelected)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                flags = flags or (if (impl.h(onProfileClick)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                flags = flags or (if (impl.h(onSearchClick)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                flags = flags or (if (impl.h(onExitClick)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                flags = flags or (if (impl.h(focusRequesters)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                flags = flags or (if (impl.h(onFocusChanged)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                flags = flags or (if (impl.h(onNavigateOut)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                flags = flags or (if (impl.g(focusLocked)) 67108864 else 33554432)
            }
            val dirty = if ((changed and 0x30000000) == 0) flags or (if (impl.g(compactSections)) 536870912 else 268435456) else flags
            var flags1 = if ((changed1 and 6) == 0) changed1 or (if (impl.h(hiddenSections)) 4 else 2) else changed1
            if ((changed1 and 0x30) == 0) {
                flags1 = flags1 or (if (impl.g(showSourceSwitch)) 32 else 16)
            }
            if ((changed1 and 0x180) == 0) {
                flags1 = flags1 or (if (impl.g(iptvSource)) 256 else 128)
            }
            val dirty1 = (if ((changed1 and 0xc00) == 0) flags1 or (if (impl.h(onSwitchSource)) 2048 else 1024) else flags1) or 0x6000
            // The dirty test uses the same 306783378 pattern as LazyVerticalList. 9362 = 2 + 16 +
            // 128 + 1024 + 8192 needs the four dirty1 fields at their low values, and bit 13 is
            // always set by the forced 0x6000.
            val resultModifier: c0.o_2?
            if ((dirty and 0x12492493) == 306783378 && (dirty1 and 0x2493) == 9362 && impl.B()) {
                impl.O()
                resultModifier = modifier
            } else {
                val empty = l_2.a
                val companion = c0.l_2.a
                impl.U(427042366)
                // Search, settings, source switch and exit always use requesters from local slots.
                // Home, favorites and series take the map entry when one exists and fall back to a
                // local slot only when the entry is missing.
                val searchSlot = impl.K()
                val searchFocus = (if (searchSlot === empty) B.a_2.c(impl) else searchSlot) as h0.o_2
                impl.s()
                val home = HomeSection.HOME
                var homeFocus = focusRequesters[home]
                impl.U(427044137)
                if (homeFocus == null) {
                    impl.U(427045470)
                    val slot = impl.K()
                    homeFocus = (if (slot === empty) B.a_2.c(impl) else slot) as h0.o_2
                    impl.s()
                }
                impl.s()
                var favoritesFocus = focusRequesters[HomeSection.FAVORITES]
                impl.U(427047214)
                if (favoritesFocus == null) {
                    impl.U(427048702)
                    val slot = impl.K()
                    favoritesFocus = (if (slot === empty) B.a_2.c(impl) else slot) as h0.o_2
                    impl.s()
                }
                impl.s()
                val series = HomeSection.SERIES
                var seriesFocus = focusRequesters[series]
                impl.U(427050539)
                if (seriesFocus == null) {
                    impl.U(427051934)
                    val slot = impl.K()
                    seriesFocus = (if (slot === empty) B.a_2.c(impl) else slot) as h0.o_2
                    impl.s()
                }
                val settingsSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 427053790)
                val settingsFocus = (if (settingsSlot === empty) B.a_2.c(impl) else settingsSlot) as h0.o_2
                val switchSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 427055774)
                val switchFocus = (if (switchSlot === empty) B.a_2.c(impl) else switchSlot) as h0.o_2
                val exitSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 427057502)
                val exitFocus = (if (exitSlot === empty) B.a_2.c(impl) else exitSlot) as h0.o_2
                impl.s()
                // The outer modifier chain grows in a fixed order: c_2.f on the companion, then
                // the C3.F_2 handler built from homeFocus, E3.n_2 focus properties from
                // focusLocked, a focus-event callback wrapping onFocusChanged, and finally padding
                // of 32 and 14.
                val fillHeight = androidx.compose.foundation.layout.c_2.f(companion)
                impl.U(427061840)
                val homeChanged = impl.f(homeFocus)
                var enterSlot = impl.K()
                if (homeChanged || enterSlot === empty) {
                    enterSlot = C3.F_2(homeFocus, 3)
                    impl.e0(enterSlot)
                }
                val withEnter = org.bouncycastle.jcajce.provider.digest.a_2.D(impl, fillHeight, enterSlot as (Any?) -> Any?, 427072355)
                val lockedBits = dirty and 0xe000000
                // focusLocked sits in bits 25 to 27, so its field value 4 reads as 4 shl 24 =
                // 67108864. Only that value rebuilds the props; 2 shl 24 = 33554432 keeps the
                // stored lambda. The same test gates every other focusLocked lambda below.
                val lockedChanged = lockedBits == 67108864
                var propsSlot = impl.K()
                if (lockedChanged || propsSlot === empty) {
                    propsSlot = E3.n_2(focusLocked, 2)
                    impl.e0(propsSlot)
                }
                val withProps = org.bouncycastle.jcajce.provider.digest.a_2.g(impl, withEnter, propsSlot as (Any?) -> Any?, 427078400)
                // onFocusChanged's field in bits 19 to 21 reads 1048576 when it holds 4, and only
                // then is the callback rebuilt.
                val focusCallbackChanged = (dirty and 0x380000) == 1048576
                var focusSlot = impl.K()
                if (focusCallbackChanged || focusSlot === empty) {
                    focusSlot = io.ktor.client.plugins.api.a_2(5, onFocusChanged)
                    impl.e0(focusSlot)
                }
                val onFocusEvent = focusSlot as (Any?) -> Any?
                impl.s()
                val withFocusEvent = androidx.compose.ui.focus.a_2.c(withProps, onFocusEvent)
                val logoSize = 32f
                val outerPadded = androidx.compose.foundation.layout.a_2.j(withFocusEvent, logoSize, 14f)
                val spaceBetween = z.j.b()
                val centerVertically = c0.b_2.k
                val outerPolicy = h0_2.b(spaceBetween, centerVertically, impl, 54)
                val outerHash = Q.d_2.H(impl)
                val outerLocals = impl.x()
                val outerModifier = c0.a_2.d(impl, outerPadded)
                val outerFactory = org.bouncycastle.jcajce.provider.digest.a_2.d(B0.k_2.o, impl)
                // Each container below follows the same steps. impl.l gets the factory when
                // impl.A() is true, otherwise impl.h0() runs. Then comes the setter for policy and
                // locals, and s0_2.m only when impl.A() holds or the next slot differs from the
                // hash taken by Q.d_2.H. Last, the materialized modifier goes through B0.j.d().
                // Each such opening is matched by a later impl.r().
                if (impl.A()) {
                    impl.l(outerFactory)
                } else {
                    impl.h0()
                }
                val outerSetter = org.bouncycastle.jcajce.provider.digest.a_2.b(impl, outerPolicy, impl, outerLocals)
                if (impl.A() || impl.K() != outerHash) {
                    s0_2.m(outerHash, impl, outerHash, outerSetter)
                }
                Q.d_2.Z(impl, B0.j.d(), outerModifier)
                val gap = 4f
                val logoPadded = androidx.compose.foundation.layout.a_2.m(companion, gap, 0.0f, 0.0f, 0.0f, 14)
                val logoPolicy = h0_2.b(z.j.a, centerVertically, impl, 48)
                val logoHash = Q.d_2.H(impl)
                val logoLocals = impl.x()
                val logoModifier = c0.a_2.d(impl, logoPadded)
                val logoFactory = B0.j.a()
                impl.Y()
                if (impl.A()) {
                    impl.l(logoFactory)
                } else {
                    impl.h0()
                }
                val logoSetter = org.bouncycastle.jcajce.provider.digest.a_2.b(impl, logoPolicy, impl, logoLocals)
                if (impl.A() || impl.K() != logoHash) {
                    s0_2.m(logoHash, impl, logoHash, logoSetter)
                }
                Q.d_2.Z(impl, B0.j.d(), logoModifier)
                z_2.d(logoSize, true, null, impl, 54, 4)
                impl.r()
                impl.U(6884004)
                // The section list rebuilds when compactSections's field reads 4 (4 shl 27 =
                // 536870912) or impl.f(hiddenSections) reports a change. HOME is never filtered
                // out: with compactSections false and hiddenSections {HOME, LIVE}, the list is
                // HOME, REPLAY, MOVIES, SERIES. FAVORITES never appears here; it gets its own
                // button further down.
                val sectionsChanged = ((dirty and 0x70000000) == 536870912) or impl.f(hiddenSections)
                var sectionsSlot = impl.K()
                if (sectionsChanged || sectionsSlot === empty) {
                    val iterable = (if (compactSections) O3.o_2.g0(arrayOf(home, HomeSection.MOVIES, series))
                    else O3.o_2.g0(arrayOf(home, HomeSection.LIVE, HomeSection.REPLAY, HomeSection.MOVIES, series))) as Iterable<*>
                    val visible = ArrayList<Any?>()
                    sectionsSlot = visible
                    for (item in iterable) {
                        val candidate = item as HomeSection
                        if (candidate != HomeSection.HOME && hiddenSections.contains(candidate)) {
                            continue
                        }
                        visible.add(item)
                    }
                    impl.e0(sectionsSlot)
                }
                val sections = sectionsSlot as List<*>
                impl.s()
                val navClipped = J2.f_2.s(companion, E3.c_2.r())
                impl.U(6909094)
                val navLockedChanged = lockedBits == 67108864
                var navPropsSlot = impl.K()
                if (navLockedChanged || navPropsSlot === empty) {
                    navPropsSlot = E3.n_2(focusLocked, 3)
                    impl.e0(navPropsSlot)
                }
                val navProps = navPropsSlot as (Any?) -> Any?
                impl.s()
                val navWithProps = androidx.compose.ui.focus.a_2.a(navClipped, navProps)
                // E3.a_2.e() picks between Q_2.u() and a fixed colour for the strip. The same
                // check also shapes the exit button's background and border width.
                val navBackground = if (E3.a_2.e()) {
                    Q_2.u()
                } else {
                    Q_2.d(3122273572L)
                }
                val navFilled = androidx.compose.foundation.a_2.c(navWithProps, navBackground)
                // borderWidth starts at 1f for the strip and the switch. It is adjusted only
                // later, for the exit button, after the switch has already read it.
                var borderWidth = 1f
                val navPadded = androidx.compose.foundation.layout.a_2.j(
                    u.s_2.b(navFilled, borderWidth, E3.c_2.p(Q_2.c(687865855)), E3.c_2.r()), 10f, 5f
                )
                val navPolicy = h0_2.b(z.j.i(gap), centerVertically, impl, 54)
                val navHash = Q.d_2.H(impl)
                val navLocals = impl.x()
                val navModifier = c0.a_2.d(impl, navPadded)
                val navFactory = org.bouncycastle.jcajce.provider.digest.a_2.d(B0.k_2.o, impl)
                if (impl.A()) {
                    impl.l(navFactory)
                } else {
                    impl.h0()
                }
                val navSetter = org.bouncycastle.jcajce.provider.digest.a_2.b(impl, navPolicy, impl, navLocals)
                if (impl.A() || impl.K() != navHash) {
                    s0_2.m(navHash, impl, navHash, navSetter)
                }
                Q.d_2.Z(impl, B0.j.d(), navModifier)
                val searchIcon = com.google.android.gms.internal.cast.o_2.O()
                val canFocus = !focusLocked
                val defaultRequester = h0.o_2.c
                // labelBits moves onNavigateOut's field from bits 22 to 24 down to bits 1 to 3,
                // where SidebarIconButton expects onNavigateOut in changed1. (dirty shr 6) and
                // 0x70 likewise moves onSearchClick from bits 10 to 12 into the onClick field at
                // bits 4 to 6.
                val labelBits = (dirty shr 21) and 0xe
                // The search button has no right requester, uses h0.o_2.c for left and up, and has
                // homeFocus below it. defaults 148 = 128 + 16 + 4 contains the value 4, so
                // SidebarIconButton treats selected as defaulted and uses false.
                SidebarIconButton(
                    searchIcon, "Rechercher", false, searchFocus, null, canFocus, defaultRequester, null,
                    defaultRequester, homeFocus, onNavigateOut, onSearchClick, impl, 3120,
                    labelBits or ((dirty shr 6) and 0x70), 148
                )
                impl.U(1412058211)
                var index = 0
                // index counts only visible sections, so with compactSections true and nothing
                // hidden, SERIES has index 2. That index goes into the props and key handlers,
                // which also receive the full sections list.
                for (item in sections) {
                    val nextIndex = index + 1
                    val section = item as HomeSection
                    val isSelected = section == currentSection
                    impl.U(-1330875410)
                    // A new interaction source is made whenever impl.f(section) reports a change,
                    // giving each item its own focus state.
                    val sectionChanged = impl.f(section)
                    var interactionSlot = impl.K()
                    if (sectionChanged || interactionSlot === empty) {
                        interactionSlot = w_2.b()
                        impl.e0(interactionSlot)
                    }
                    val interactionSource = interactionSlot as y.k_2
                    impl.s()
                    val focusState = u.s_2.e(interactionSource, impl, 0)
                    var sectionFocus = focusRequesters[section]
                    impl.U(1412062299)
                    if (sectionFocus == null) {
                        impl.U(-1330869349)
                        var created = impl.K()
                        if (created === empty) {
                            created = B.a_2.c(impl)
                        }
                        sectionFocus = created as h0.o_2
                        impl.s()
                    }
                    impl.s()
                    // Focus takes precedence over selection for background, content colour,
                    // border, icon tint and label weight, so a focused selected item looks
                    // identical to a focused unselected one.
                    val background = if (isStateOn(focusState)) {
                        Q_2.v()
                    } else if (isSelected) {
                        Q_2.c(956301311)
                    } else {
                        Q_2.u()
                    }
                    val contentColor = if (isStateOn(focusState)) {
                        Q_2.t()
                    } else if (isSelected) {
                        Q_2.v()
                    } else {
                        Q_2.d(3439329279L)
                    }
                    val withRequester = androidx.compose.ui.focus.a_2.b(companion, sectionFocus)
                    impl.U(-1330850248)
                    // Besides focusLocked, the props lambda depends on the item's index, the map,
                    // the section list and favoritesFocus, so reordering or hiding sections
                    // rebuilds it.
                    val itemPropsChanged = (lockedBits == 67108864) or impl.d(index) or impl.h(focusRequesters) or
                        impl.h(sections) or impl.f(favoritesFocus)
                    var itemPropsSlot = impl.K()
                    if (itemPropsChanged || itemPropsSlot === empty) {
                        val itemProps = Y3_2(focusLocked, index, searchFocus, focusRequesters, sections, favoritesFocus, settingsFocus)
                        impl.e0(itemProps)
                        itemPropsSlot = itemProps
                    }
                    val withItemProps = org.bouncycastle.jcajce.provider.digest.a_2.g(
                        impl, withRequester, itemPropsSlot as (Any?) -> Any?, -1330826339
                    )
                    val currentBits = dirty and 0xe
                    val selectBits = dirty and 0x70
                    val navigateBits = dirty and 0x1c00000
                    // currentBits == 4, selectBits == 32 and navigateBits == 8388608 are the
                    // value-4 readings of currentSection, onSectionSelected and onNavigateOut (4,
                    // 4 shl 3 and 4 shl 21).
                    val keyChanged = (currentBits == 4) or impl.f(section) or (selectBits == 32) or
                        (navigateBits == 8388608) or impl.d(index) or impl.h(focusRequesters) or
                        impl.h(sections) or impl.f(favoritesFocus)
                    var keySlot = impl.K()
                    if (keyChanged || keySlot === empty) {
                        val keyHandler = c4_2(
                            currentSection, section, onSectionSelected, onNavigateOut, index, searchFocus,
                            focusRequesters, sections, favoritesFocus, settingsFocus
                        )
                        impl.e0(keyHandler)
                        keySlot = keyHandler
                    }
                    val onKey = keySlot as (Any?) -> Any?
                    impl.s()
                    val filled = androidx.compose.foundation.a_2.c(
                        J2.f_2.s(androidx.compose.ui.input.key.a_2.b(withItemProps, onKey), E3.c_2.r()), background
                    )
                    // Focused items get a 2f border in E3.c_2.d(); all others get a zero-width
                    // border in Q_2.u().
                    val itemBorderWidth = if (isStateOn(focusState)) 2f else 0f
                    val itemBorderColor = if (isStateOn(focusState)) {
                        E3.c_2.d()
                    } else {
                        Q_2.u()
                    }
                    val bordered = u.s_2.b(filled, itemBorderWidth, itemBorderColor, E3.c_2.r())
                    impl.U(-1330750042)
                    // The click handler is built by C3.n_2 from currentSection, section,
                    // onSectionSelected and onNavigateOut, and depends on neither focus nor index.
                    val clickChanged = (currentBits == 4) or impl.f(section) or (selectBits == 32) or (navigateBits == 8388608)
                    var clickSlot = impl.K()
                    if (clickChanged || clickSlot === empty) {
                        val clickHandler = C3.n_2(currentSection, section, onSectionSelected, onNavigateOut, 13)
                        impl.e0(clickHandler)
                        clickSlot = clickHandler
                    }
                    val onClick = clickSlot as () -> Any?
                    impl.s()
                    val clickable = H2.a_2.U(bordered, interactionSource, null, onClick, impl, 0, 2)
                    val itemGap = 7f
                    val itemPadded = androidx.compose.foundation.layout.a_2.j(clickable, 15f, itemGap)
                    val itemPolicy = h0_2.b(z.j.a, centerVertically, impl, 48)
                    val itemHash = Q.d_2.H(impl)
                    val itemLocals = impl.x()
                    val itemModifier = c0.a_2.d(impl, itemPadded)
                    val itemFactory = org.bouncycastle.jcajce.provider.digest.a_2.d(B0.k_2.o, impl)
                    if (impl.A()) {
                        impl.l(itemFactory)
                    } else {
                        impl.h0()
                    }
                    val itemSetter = org.bouncycastle.jcajce.provider.digest.a_2.b(impl, itemPolicy, impl, itemLocals)
                    if (impl.A() || impl.K() != itemHash) {
                        s0_2.m(itemHash, impl, itemHash, itemSetter)
                    }
                    Q.d_2.Z(impl, B0.j.d(), itemModifier)
                    val sectionIcon = section.icon
                    val sectionLabel = section.label
                    val iconTint = if (isStateOn(focusState)) E3.c_2.d() else contentColor
                    N.E_2.a(sectionIcon, sectionLabel, androidx.compose.foundation.layout.c_2.l(companion, 16f), iconTint, impl, 384, 0)
                    impl.U(-1354193005)
                    // Home shows its label only while selected or focused; the other sections always do.
                    if (section != HomeSection.HOME || isSelected || isStateOn(focusState)) {
                        z.c_2.b(impl, androidx.compose.foundation.layout.c_2.o(companion, itemGap))
                        val text = section.label
                        // Labels use J2.f_2.F() when neither selected nor focused and J2.f_2.B()
                        // otherwise, always at size 13.
                        val weight = if (!isSelected && !isStateOn(focusState)) {
                            J2.f_2.F()
                        } else {
                            J2.f_2.B()
                        }
                        U1.i_2.b(
                            text, null, contentColor, z_2.G(13), null, weight, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, null, impl, 3072, 0, 131026
                        )
                    }
                    impl.s()
                    // Closes the item container opened above, so each loop pass opens and closes
                    // exactly one.
                    impl.r()
                    index = nextIndex
                }
                impl.s()
                // Favorites appear only when FAVORITES is not hidden and either the licence is
                // premium or the build is the beta flavour. For example, premium false with beta
                // true and FAVORITES visible shows the button, while premium true with FAVORITES
                // hidden does not.
                val showFavorites = !((!(LicenseManager.isPremium.value as Boolean) && !LicenseManager.isBetaFlavor()) ||
                    hiddenSections.contains(HomeSection.FAVORITES))
                impl.U(1412235872)
                if (showFavorites) {
                    val favoritesSelected = currentSection == HomeSection.FAVORITES
                    val favoritesIcon = J2.f_2.E()
                    val favoritesDefault = h0.o_2.c
                    impl.U(1412252160)
                    val currentBits = dirty and 0xe
                    val selectBits = dirty and 0x70
                    val navigateChanged = (currentBits == 4) or (selectBits == 32) or ((dirty and 0x1c00000) == 8388608)
                    var navigateSlot = impl.K()
                    if (navigateChanged || navigateSlot === empty) {
                        // Both favorites lambdas are rebuilt on a value-4 reading of
                        // currentSection or onSectionSelected; the navigate lambda is also rebuilt
                        // on one for onNavigateOut.
                        navigateSlot = D3.d_2(currentSection, onSectionSelected, onNavigateOut, 10)
                        impl.e0(navigateSlot)
                    }
                    val onFavoritesNavigate = navigateSlot as () -> Any?
                    impl.s()
                    impl.U(1412260210)
                    val selectChanged = (currentBits == 4) or (selectBits == 32)
                    var selectSlot = impl.K()
                    if (selectChanged || selectSlot === empty) {
                        selectSlot = Z3(currentSection, onSectionSelected)
                        impl.e0(selectSlot)
                    }
                    val onFavoritesClick = selectSlot as () -> Any?
                    impl.s()
                    // Favorites sits between seriesFocus above and settingsFocus below. defaults
                    // 144 = 128 + 16 lacks the value 4, so favoritesSelected is honoured here.
                    SidebarIconButton(
                        favoritesIcon, "Ma Liste & Favoris", favoritesSelected, favoritesFocus, null, canFocus,
                        favoritesDefault, null, seriesFocus, settingsFocus, onFavoritesNavigate, onFavoritesClick,
                        impl, 805306416, 0, 144
                    )
                }
                impl.s()
                val settingsIcon = t0.c_2.B()
                val settingsDefault = h0.o_2.c
                val shifted3 = dirty shr 3
                // Settings' up neighbour is favoritesFocus when the favorites button exists and
                // seriesFocus otherwise. Its down neighbour is switchFocus only when the switch is
                // shown, and exitFocus otherwise. Its onClick is onProfileClick, whose field moves
                // from bits 7 to 9 into bits 4 to 6 through shifted3 and 0x70.
                SidebarIconButton(
                    settingsIcon, "Param\u00e8tres", false, settingsFocus, null, canFocus, settingsDefault, null,
                    if (showFavorites) favoritesFocus else seriesFocus,
                    if (showSourceSwitch && onSwitchSource != null) switchFocus else exitFocus,
                    onNavigateOut, onProfileClick, impl, 3120, labelBits or (shifted3 and 0x70), 148
                )
                // Closes the navigation strip before the actions strip opens.
                impl.r()
                val actionsPadded = androidx.compose.foundation.layout.a_2.m(companion, 0.0f, 0.0f, gap, 0.0f, 11)
                val actionsPolicy = h0_2.b(z.j.i(8f), centerVertically, impl, 54)
                val actionsHash = Q.d_2.H(impl)
                val actionsLocals = impl.x()
                val actionsModifier = c0.a_2.d(impl, actionsPadded)
                val actionsFactory = org.bouncycastle.jcajce.provider.digest.a_2.d(B0.k_2.o, impl)
                if (impl.A()) {
                    impl.l(actionsFactory)
                } else {
                    impl.h0()
                }
                val actionsSetter = org.bouncycastle.jcajce.provider.digest.a_2.b(impl, actionsPolicy, impl, actionsLocals)
                if (impl.A() || impl.K() != actionsHash) {
                    s0_2.m(actionsHash, impl, actionsHash, actionsSetter)
                }
                Q.d_2.Z(impl, B0.j.d(), actionsModifier)
                impl.U(1412300000)
                // The switch is drawn only when showSourceSwitch is true and onSwitchSource is
                // non-null. The settings button uses the same condition to choose its down
                // neighbour, and the exit lambdas receive both values.
                if (showSourceSwitch && onSwitchSource != null) {
                    impl.U(1412299622)
                    var switchInteractionSlot = impl.K()
                    if (switchInteractionSlot === empty) {
                        switchInteractionSlot = w_2.b()
                        impl.e0(switchInteractionSlot)
                    }
                    val switchInteraction = switchInteractionSlot as y.k_2
                    impl.s()
                    val switchFocused = u.s_2.e(switchInteraction, impl, 6)
                    val switchRequester = androidx.compose.ui.focus.a_2.b(companion, switchFocus)
                    impl.U(1412308844)
                    val switchLockedChanged = lockedBits == 67108864
                    var switchPropsSlot = impl.K()
                    if (switchLockedChanged || switchPropsSlot === empty) {
                        // Both switch lambdas take settingsFocus and exitFocus as neighbours. a4
                        // and d4_2 get selector 0 here, while SidebarIconButton builds d4_2 with
                        // selector 1.
                        switchPropsSlot = a4(0, settingsFocus, exitFocus, focusLocked)
                        impl.e0(switchPropsSlot)
                    }
                    val switchWithProps = org.bouncycastle.jcajce.provider.digest.a_2.g(
                        impl, switchRequester, switchPropsSlot as (Any?) -> Any?, 1412318641
                    )
                    val switchNavigateChanged = (dirty and 0x1c00000) == 8388608
                    var switchKeySlot = impl.K()
                    if (switchNavigateChanged || switchKeySlot === empty) {
                        switchKeySlot = d4_2(onNavigateOut, settingsFocus, exitFocus, 0)
                        impl.e0(switchKeySlot)
                    }
                    val onSwitchKey = switchKeySlot as (Any?) -> Any?
                    impl.s()
                    val switchClipped = J2.f_2.s(androidx.compose.ui.input.key.a_2.b(switchWithProps, onSwitchKey), E3.c_2.r())
                    // When focused, the switch background is Q_2.v(). Otherwise iptvSource picks
                    // v_2.c with 0.28f over E3.c_2.d(), and the other source gets a fixed colour.
                    val switchBackground = if (switchFocused.value as Boolean) {
                        Q_2.v()
                    } else {
                        if (iptvSource) v_2.c(0.28f, E3.c_2.d()) else Q_2.d(3122273572L)
                    }
                    // An unfocused switch uses borderWidth while it still holds 1f. The clickable
                    // receives onSwitchSource with its dirty1 field at bits 10 to 12 passed
                    // through unchanged.
                    val switchPadded = androidx.compose.foundation.layout.a_2.j(
                        H2.a_2.U(
                            u.s_2.b(
                                androidx.compose.foundation.a_2.c(switchClipped, switchBackground),
                                if (switchFocused.value as Boolean) 2f else borderWidth,
                                if (switchFocused.value as Boolean) E3.c_2.d() else E3.c_2.p(Q_2.c(687865855)),
                                E3.c_2.r()
                            ),
                            switchInteraction, null, onSwitchSource, impl, (dirty1 and 0x1c00) or 0x30, 2
                        ), 12f, 7f
                    )
                    val switchPolicy = h0_2.b(z.j.i(6f), centerVertically, impl, 54)
                    val switchHash = Q.d_2.H(impl)
                    val switchLocals = impl.x()
                    val switchModifier = c0.a_2.d(impl, switchPadded)
                    val switchFactory = B0.j.a()
                    impl.Y()
                    if (impl.A()) {
                        impl.l(switchFactory)
                    } else {
                        impl.h0()
                    }
                    val switchSetter = org.bouncycastle.jcajce.provider.digest.a_2.b(impl, switchPolicy, impl, switchLocals)
                    if (impl.A() || impl.K() != switchHash) {
                        s0_2.m(switchHash, impl, switchHash, switchSetter)
                    }
                    Q.d_2.Z(impl, B0.j.d(), switchModifier)
                    // First use builds Filled.SwapHoriz from two groups of path calls, each closed
                    // by path.d(), and caches it in swapHorizIcon so later passes reuse that
                    // instance.
                    var swapIcon = swapHorizIcon
                    if (swapIcon == null) {
                        val builder = p0.e_2("Filled.SwapHoriz", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = Y_2(v_2.b)
                        val path = C4.h_2(3)
                        path.k(6.99f, 11.0f)
                        path.i(3.0f, 15.0f)
                        path.j(3.99f, 4.0f)
                        path.o(-3.0f)
                        path.g(14.0f)
                        path.o(-2.0f)
                        path.g(6.99f)
                        path.o(-3.0f)
                        path.d()
                        path.k(21.0f, 9.0f)
                        path.j(-3.99f, -4.0f)
                        path.o(3.0f)
                        path.g(10.0f)
                        path.o(2.0f)
                        path.h(7.01f)
                        path.o(3.0f)
                        path.i(21.0f, 9.0f)
                        path.d()
                        p0.e_2.a(builder, path.a, 0, fill)
                        swapIcon = builder.b()
                        swapHorizIcon = swapIcon
                    }
                    val swapTint = if (switchFocused.value as Boolean) {
                        Q_2.t()
                    } else {
                        Q_2.v()
                    }
                    N.E_2.a(swapIcon, null, androidx.compose.foundation.layout.c_2.l(companion, 16f), swapTint, impl, 432, 0)
                    // The label depends only on iptvSource: IPTV when true and the other fixed
                    // text otherwise. It is drawn with J2.f_2.B() at size 12 and coloured by
                    // focus.
                    val sourceLabel = if (iptvSource) "IPTV" else "Jellyfin"
                    val labelColor = if (switchFocused.value as Boolean) Q_2.t() else Q_2.v()
                    val labelSize = z_2.G(12)
                    U1.i_2.b(
                        sourceLabel, null, labelColor, labelSize, null, J2.f_2.B(), null, 0L, null, null, 0L, 0,
                        false, 1, 0, null, null, impl, 199680, 3456, 118738
                    )
                    impl.r()
                }
                var exitInteractionSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 1412405382)
                if (exitInteractionSlot === empty) {
                    exitInteractionSlot = w_2.b()
                    impl.e0(exitInteractionSlot)
                }
                val exitInteraction = exitInteractionSlot as y.k_2
                impl.s()
                val exitFocused = u.s_2.e(exitInteraction, impl, 6)
                // The exit button's base modifier is c_2.j(36f) rather than the companion, and the
                // requester is attached to it.
                val exitRequester = androidx.compose.ui.focus.a_2.b(androidx.compose.foundation.layout.c_2.j(36f), exitFocus)
                impl.U(1412415184)
                val switchShownBits = dirty1 and 0x70
                val switchActionBits = dirty1 and 0x1c00
                // switchShownBits == 32 and switchActionBits == 2048 are the value-4 readings of
                // showSourceSwitch (4 shl 3) and onSwitchSource (4 shl 9) in dirty1.
                val exitPropsChanged = (lockedBits == 67108864) or (switchShownBits == 32) or (switchActionBits == 2048)
                var exitPropsSlot = impl.K()
                if (exitPropsChanged || exitPropsSlot === empty) {
                    val exitProps = b4(focusLocked, showSourceSwitch, onSwitchSource, switchFocus, settingsFocus)
                    impl.e0(exitProps)
                    exitPropsSlot = exitProps
                }
                val exitWithProps = org.bouncycastle.jcajce.provider.digest.a_2.g(
                    impl, exitRequester, exitPropsSlot as (Any?) -> Any?, 1412426899
                )
                val exitKeyChanged = ((dirty and 0x1c00000) == 8388608) or (switchShownBits == 32) or (switchActionBits == 2048)
                var exitKeySlot = impl.K()
                if (exitKeyChanged || exitKeySlot === empty) {
                    val exitKeyHandler = O_2(onNavigateOut, showSourceSwitch, onSwitchSource, switchFocus, settingsFocus)
                    impl.e0(exitKeyHandler)
                    exitKeySlot = exitKeyHandler
                }
                val onExitKey = exitKeySlot as (Any?) -> Any?
                impl.s()
                val exitClipped = J2.f_2.s(androidx.compose.ui.input.key.a_2.b(exitWithProps, onExitKey), F.e_2.d())
                // When focused, the exit background is a fixed colour; otherwise E3.a_2.e()
                // chooses between Q_2.u() and another fixed colour.
                val exitBackground = if (exitFocused.value as Boolean) {
                    Q_2.d(4293200148L)
                } else if (E3.a_2.e()) {
                    Q_2.u()
                } else {
                    Q_2.c(872415231)
                }
                val exitFilled = androidx.compose.foundation.a_2.c(exitClipped, exitBackground)
                // borderWidth becomes 2f when the exit button is focused and 0f when E3.a_2.e()
                // holds; otherwise it keeps the 1f set earlier.
                if (exitFocused.value as Boolean) {
                    borderWidth = 2f
                } else if (E3.a_2.e()) {
                    borderWidth = 0f
                }
                val exitBorderColor = if (exitFocused.value as Boolean) {
                    Q_2.v()
                } else {
                    E3.c_2.p(Q_2.c(687865855))
                }
                // shifted3 and 0x1c00 moves onExitClick's field from bits 13 to 15 into bits 10 to
                // 12, the same position the other H2.a_2.U calls use for their click lambda.
                val exitClickable = H2.a_2.U(
                    u.s_2.b(exitFilled, borderWidth, exitBorderColor, F.e_2.d()), exitInteraction, null,
                    onExitClick, impl, (shifted3 and 0x1c00) or 0x30, 2
                )
                // The exit container takes its policy from z.o_2.e with c0.b_2.e and uses the
                // a_2.c setter rather than a_2.b.
                val exitPolicy = z.o_2.e(c0.b_2.e, false)
                val exitHash = Q.d_2.H(impl)
                val exitLocals = impl.x()
                val exitModifier = c0.a_2.d(impl, exitClickable)
                val exitFactory = B0.j.a()
                impl.Y()
                if (impl.A()) {
                    impl.l(exitFactory)
                } else {
                    impl.h0()
                }
                val exitSetter = org.bouncycastle.jcajce.provider.digest.a_2.c(impl, exitPolicy, impl, exitLocals)
                if (impl.A() || impl.K() != exitHash) {
                    s0_2.m(exitHash, impl, exitHash, exitSetter)
                }
                Q.d_2.Z(impl, B0.j.d(), exitModifier)
                val exitIcon = t2.e_2.z()
                val exitTint = if (exitFocused.value as Boolean) {
                    Q_2.v()
                } else {
                    Q_2.d(4009754623L)
                }
                // The exit icon is drawn at size 19 with the description Quitter l'application,
                // and focus switches its tint to Q_2.v().
                N.E_2.a(exitIcon, "Quitter l'application", androidx.compose.foundation.layout.c_2.l(companion, 19f), exitTint, impl, 432, 0)
                // These three calls close, in order, the exit container, the actions strip and the
                // outer container. Adding or removing an opening above without a matching close
                // would leave them mismatched.
                impl.r()
                impl.r()
                impl.r()
                // After a full pass, the restart receives the companion modifier, not the caller's
                // modifier.
                resultModifier = companion
            }
            val recomposeScope = impl.t()
            if (recomposeScope != null) {
                // Unlike the other composables here, this one passes V3_2 through f instead of
                // assigning d.
                recomposeScope.f(
                    V3_2(
                        currentSection, onSectionSelected, onProfileClick, onSearchClick, onExitClick,
                        focusRequesters, onFocusChanged, onNavigateOut, focusLocked, compactSections,
                        hiddenSections, showSourceSwitch, iptvSource, onSwitchSource, resultModifier, changed, changed1
                    )
                )
            }
        }

        /**
         * Casts state.value to Boolean, so a null value throws NullPointerException and a
         * non-Boolean one throws ClassCastException.
         */
        @JvmStatic
        fun isStateOn(state: c0_2<*>): Boolean {
            return state.value as Boolean
        }

        /**
         * Draws one sidebar button. It applies size 34 to the modifier and attaches an optional
         * focus requester. W3_2 supplies focus properties linking canFocus and the four neighbour
         * requesters, and d4_2 supplies a key handler for up, down and onNavigateOut. Background,
         * clipping and click handling follow, with a size-17 icon inside. Focus beats selection
         * for both background and tint.
         */
        @JvmStatic
        fun SidebarIconButton(
            icon: p0.f_2,
            label: String?,
            selected: Boolean,
            focusRequester: h0.o_2?,
            modifier: c0.o_2?,
            canFocus: Boolean,
            leftRequester: h0.o_2,
            rightRequester: h0.o_2?,
            upRequester: h0.o_2,
            downRequester: h0.o_2,
            onNavigateOut: () -> Unit,
            onClick: () -> Unit,
            composer: m_2,
            changed: Int,
            changed1: Int,
            defaults: Int
        ) {
            val impl = composer as q_2
            impl.W(-733202441)
            var isSelected = selected
            var flags = if ((changed and 6) == 0) (if (impl.f(icon)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                flags = flags or (if (impl.f(label)) 32 else 16)
            }
            // The value 4 in defaults marks selected as defaulted: its field is forced to 0x180
            // without testing it, and selected becomes false before drawing. HomeSidebar's search
            // and settings calls pass 148, which contains it.
            val selectedDefault = defaults and 4
            if (selectedDefault != 0) {
                flags = flags or 0x180
            } else if ((changed and 0x180) == 0) {
                flags = flags or (if (impl.g(isSelected)) 256 else 128)
            }
            // 0x6000 fills the modifier field without testing modifier, and below,
            // rightRequester's field is set to 0x400000 without testing it.
            var dirty = (if ((changed and 0xc00) == 0) flags or (if (impl.f(focusRequester)) 2048 else 1024) else flags) or 0x6000
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (impl.g(canFocus)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (impl.f(leftRequester)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or 0x400000
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (impl.f(upRequester)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (impl.f(downRequester)) 536870912 else 268435456)
            }
            var dirty1 = if ((changed1 and 6) == 0) changed1 or (if (impl.h(onNavigateOut)) 4 else 2) else changed1
            if ((changed1 and 0x30) == 0) {
                dirty1 = dirty1 or (if (impl.h(onClick)) 32 else 16)
            }
            // The skip test needs all dirty fields at their low values, as in LazyVerticalList,
            // both lambda fields in dirty1 at 2 and 16 (together 18) with bit 0 clear, and
            // impl.B().
            val resultModifier: c0.o_2?
            val resultRight: h0.o_2?
            if ((dirty and 0x12492493) == 306783378 && (dirty1 and 0x13) == 18 && impl.B()) {
                impl.O()
                resultModifier = modifier
                resultRight = rightRequester
            } else {
                impl.Q()
                val companion = c0.l_2.a
                val right: h0.o_2?
                val maskedDirty: Int
                // When bit 0 of changed is set and impl.z() is false, the caller's rightRequester
                // and modifier are kept. Otherwise they are replaced by h0.o_2.b and the
                // companion, and a defaulted selected becomes false. Both branches clear bits 22
                // to 24 with 0xfe3fffff, which removes rightRequester's field from later tests.
                if ((changed and 1) != 0 && !impl.z()) {
                    impl.O()
                    right = rightRequester
                    maskedDirty = dirty and 0xfe3fffff.toInt()
                    resultModifier = modifier
                } else {
                    isSelected = if (selectedDefault != 0) false else isSelected
                    right = h0.o_2.b
                    maskedDirty = dirty and 0xfe3fffff.toInt()
                    resultModifier = companion
                }
                impl.q()
                impl.U(1144712440)
                val interactionSlot = impl.K()
                val empty = l_2.a
                val interactionSource = (if (interactionSlot === empty) s0_2.k(impl) else interactionSlot) as y.k_2
                impl.p(false)
                val focused = u.s_2.e(interactionSource, impl, 6)
                // Background and tint both check focus first, then isSelected; an unfocused,
                // unselected button gets v_2.f and a fixed tint.
                val background = if (focused.value as Boolean) v_2.c else if (isSelected) Q_2.c(956301311) else v_2.f
                val tint = if (focused.value as Boolean) E3.c_2.d() else if (isSelected) v_2.c else Q_2.d(3724541951L)
                // Size 34 applies to resultModifier, which is the companion unless the caller's
                // modifier was kept; a null focusRequester adds nothing to the chain.
                val sized = androidx.compose.foundation.layout.c_2.l(resultModifier, 34f)
                val withRequester = if (focusRequester != null) {
                    androidx.compose.ui.focus.a_2.b(companion, focusRequester)
                } else {
                    companion
                }
                val combined = sized.then(withRequester)
                impl.U(1144730463)
                // canFocus counts as changed only on its value-4 reading, 131072 = 4 shl 15, while
                // leftRequester uses the three-way test described in LazyVerticalList.
                // impl.f(right) is always evaluated, because right's field was cleared.
                val baseChanged = ((maskedDirty and 0x70000) == 131072) or
                    ((((maskedDirty and 0x380000) xor 0x180000) > 1048576 && impl.f(leftRequester)) || (maskedDirty and 0x180000) == 1048576) or
                    impl.f(right)
                // upBits and downBits are computed once and reused by the key-handler test below,
                // so both lambdas react to the up and down requesters.
                val upBits = (maskedDirty and 0xe000000) xor 0x6000000
                val upChanged = (upBits > 67108864 && impl.f(upRequester)) || (maskedDirty and 0x6000000) == 67108864
                val partChanged = baseChanged or upChanged
                val downBits = (maskedDirty and 0x70000000) xor 0x30000000
                val downChanged = (downBits > 536870912 && impl.f(downRequester)) || (maskedDirty and 0x30000000) == 536870912
                val propsChanged = partChanged or downChanged
                var propsSlot = impl.K()
                if (propsChanged || propsSlot === empty) {
                    propsSlot = W3_2(canFocus, leftRequester, right, upRequester, downRequester)
                    impl.e0(propsSlot)
                }
                resultRight = right
                val focusProps = propsSlot as (Any?) -> Any?
                impl.p(false)
                val withProps = androidx.compose.ui.focus.a_2.a(combined, focusProps)
                impl.U(1144738888)
                // The key handler depends on onNavigateOut's field, where 4 means changed, and on
                // upRequester and downRequester; left and right play no part.
                val keyChanged = ((dirty1 and 0xe) == 4) or
                    ((upBits > 67108864 && impl.f(upRequester)) || (maskedDirty and 0x6000000) == 67108864) or
                    ((downBits > 536870912 && impl.f(downRequester)) || (maskedDirty and 0x30000000) == 536870912)
                var keySlot = impl.K()
                if (keyChanged || keySlot === empty) {
                    keySlot = d4_2(onNavigateOut, upRequester, downRequester, 1)
                    impl.e0(keySlot)
                }
                val onKey = keySlot as (Any?) -> Any?
                impl.p(false)
                // (dirty1 shl 6) and 0x1c00 moves onClick's field from bits 4 to 6 into bits 10 to
                // 12 for H2.a_2.U. The background is applied with Q_2.a_3 after the key handler
                // and after J2.f_2.s with F.e_2.a.
                val clickable = H2.a_2.U(
                    androidx.compose.foundation.a_2.b(
                        J2.f_2.s(androidx.compose.ui.input.key.a_2.b(withProps, onKey), F.e_2.a), background, Q_2.a_3
                    ),
                    interactionSource, null, onClick, impl, ((dirty1 shl 6) and 0x1c00) or 0x30, 2
                )
                val boxPolicy = z.o_2.e(c0.b_2.e, false)
                // Same container steps as in HomeSidebar, spelled out: impl.P serves as the hash
                // and impl.m() as the locals. The policy, locals, hash setter and modifier are
                // written through B0.j.f, B0.j.e, B0.j.g and B0.j.d, and impl.p(true) below closes
                // the container.
                val hash = impl.P
                val locals = impl.m()
                val materialized = c0.a_2.d(impl, clickable)
                val factory = B0.j.b
                impl.Y()
                if (impl.O) {
                    impl.l(factory)
                } else {
                    impl.h0()
                }
                Q.d_2.Z(impl, B0.j.f, boxPolicy)
                Q.d_2.Z(impl, B0.j.e, locals)
                val hashSetter = B0.j.g
                if (impl.O || impl.K() != hash) {
                    s0_2.m(hash, impl, hash, hashSetter)
                }
                Q.d_2.Z(impl, B0.j.d, materialized)
                // The icon takes icon's and label's fields straight from maskedDirty, plus 0x180
                // for its third argument, and is drawn at size 17 with the tint chosen by focus
                // and selection.
                N.E_2.a(
                    icon, label, androidx.compose.foundation.layout.c_2.l(companion, 17f), tint, impl,
                    (maskedDirty and 0xe) or 0x180 or (maskedDirty and 0x70), 0
                )
                impl.p(true)
            }
            val recomposeScope = impl.t()
            if (recomposeScope != null) {
                // X3_2 gets isSelected after any defaulting, so a defaulted value is stored as
                // false, together with resultModifier, resultRight and the original flags.
                recomposeScope.d = X3_2(
                    icon, label, isSelected, focusRequester, resultModifier, canFocus, leftRequester, resultRight,
                    upRequester, downRequester, onNavigateOut, onClick, changed, changed1, defaults
                )
            }
        }

        /**
         * Reads the presence int written by writeParcelable. Any non-zero value means an object
         * follows and creator builds it; zero yields null without reading further.
         */
        @JvmStatic
        fun readParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            return if (parcel.readInt() != 0) {
                creator.createFromParcel(parcel)
            } else null
        }

        /**
         * Casts the state value to String?, so null passes through and a non-String value throws
         * ClassCastException. getTitleValue, getTextValue and getStringValue have the same body.
         */
        @JvmStatic
        fun getLabelValue(state: c0_2<*>): String? {
            return state.value as String?
        }

        @JvmStatic
        fun getTitleValue(state: c0_2<*>): String? {
            return state.value as String?
        }

        @JvmStatic
        fun getTextValue(state: c0_2<*>): String? {
            return state.value as String?
        }

        /**
         * A null value throws NullPointerException on the cast to Boolean, as in isStateOn.
         */
        @JvmStatic
        fun getBooleanValue(state: c0_2<*>): Boolean {
            return state.value as Boolean
        }

        @JvmStatic
        fun setFlag(state: c0_2<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun setStateValue(state: c0_2<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getStringValue(state: c0_2<*>): String? {
            return state.value as String?
        }

        @JvmStatic
        fun logTask(task: F4.a_2, queue: F4.c_2, message: String) {
            // Passes to F4.d_2.i.fine, in this order: queue.b, a space, message left-aligned in 22
            // columns, a colon and task.a. A nine-character message such as scheduled gets 13
            // trailing spaces; longer messages are not cut.
            F4.d_2.i.fine(queue.b + " " + String.format("%-22s", message) + ": " + task.a)
        }

        /** True when the summed gaps between consecutive nodes are wider than they are tall. */
        @JvmStatic
        fun isClusteredTogether(list: ArrayList<*>): Boolean {
            val size = list.size
            // Fewer than two nodes return true at once, so setCollectionItemInfo puts the node's
            // count in the column.
            if (size < 2) {
                return true
            }
            val distances: List<*>
            if (list.size != 0 && list.size != 1) {
                val deltas = ArrayList<Any?>()
                distances = deltas
                var previous = list[0]
                val lastIndex = O3.o_2.f0(list)
                var i = 0
                // The loop visits indices 1 to lastIndex, so n nodes give n - 1 deltas. Each delta
                // is built by t2.e_2.a from the absolute differences of neighbouring nodes' d and
                // e components.
                while (i < lastIndex) {
                    i++
                    val current = list[i]
                    val currentNode = current as o_2
                    val previousNode = previous as o_2
                    val delta = t2.e_2.a(
                        Math.abs(i0.c_2.d(previousNode.e().a()) - i0.c_2.d(currentNode.e().a())),
                        Math.abs(i0.c_2.e(previousNode.e().a()) - i0.c_2.e(currentNode.e().a()))
                    )
                    deltas.add(i0.c_2(delta))
                    previous = current
                }
            } else {
                distances = O3.v_2.a
            }
            val total: Long
            // A single delta is used as it is; longer lists are summed pairwise with i0.c_2.h,
            // starting from the first element.
            if (distances.size == 1) {
                total = (O3.n_2.F0(distances) as i0.c_2).a
            } else {
                if (distances.isEmpty()) {
                    throw UnsupportedOperationException("Empty collection can't be reduced.")
                }
                var accumulated: Any? = O3.n_2.F0(distances)
                val lastIndex = O3.o_2.f0(distances)
                if (1 <= lastIndex) {
                    var i = 1
                    while (true) {
                        val next = (distances[i] as i0.c_2).a
                        val sum = i0.c_2.h((accumulated as i0.c_2).a, next)
                        accumulated = i0.c_2(sum)
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }
                total = (accumulated as i0.c_2).a
            }
            // Returns true only when i0.c_2.e of the total is smaller than i0.c_2.d of it; equal
            // values give false.
            val x = i0.c_2.d(total)
            return i0.c_2.e(total) < x
        }

        /**
         * A null permission throws at once with a fixed message. Before API 33, POST_NOTIFICATIONS
         * is answered from areNotificationsEnabled on I_2(context).b, mapping true to 0 and false
         * to -1, the values PackageManager uses for granted and denied. Every other case asks
         * context.checkPermission with this process's pid and uid.
         */
        @JvmStatic
        fun checkSelfPermission(context: Context, permission: String?): Int {
            if (permission == null) {
                throw NullPointerException("permission must be non-null")
            }
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                return if (I_2(context).b.areNotificationsEnabled()) 0 else -1
            }
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
        }

        /**
         * All four bounds are inclusive. With rect.a = 0, rect.b = 0, rect.c = 10 and rect.d = 10,
         * the point (10, 10) is inside and (10.5, 10) is not.
         */
        @JvmStatic
        fun containsPoint(rect: i0.d_2, x: Float, y: Float): Boolean {
            val left = rect.a
            return x <= rect.c && left <= x && y <= rect.d && rect.b <= y
        }

        /**
         * Checks only the upper bound and allows toIndex equal to size: toIndex 5 with size 5
         * passes, while 6 throws with both numbers in the message. Negative values are not
         * rejected here.
         */
        @JvmStatic
        fun checkRange(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }
    }
}
