/*
 * Gathers many unrelated helpers under one abstract class. The instance side creates Typeface
 * objects by copying font data into a temporary file and loading it from there. The companion
 * holds the rest: cached vector icons, packed text-unit and offset arithmetic, path-root
 * splitting, conversion of Kotlin-style types to Java reflection types, keyboard hiding, and
 * channel and lazy factories. Its composable functions open groups on a GroupComposer with fixed
 * integer keys and work out from the caller's changed bits whether their inputs changed. They
 * reuse values stored in composer slots unless those inputs changed, and they end the groups they
 * start. moviesScreen is the largest: it collects repository flows, derives filtered and sorted
 * lists, remembers focus requesters and state holders, launches effects keyed on the current
 * selection, and lays out either a cinema view or a lazy grid with a sliding category panel.
 */
package reflection

import actions.KeyboardCallbacks
import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.IBinder
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.util.TypedValue
import android.util.Xml
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import backnav.BackHandling
import builders.SetBuilderView
import buttons.IconButtons
import byteutil.ByteStrings
import bytes.ByteStringValue
import bytes.ScopeFactories
import channels.BufferedChannel
import channels.ChannelDefaults
import channels.ConflatedChannel
import channels.Overflow
import clipping.Clip
import collectionutil.CollectionOps
import collectionutil.CollectionSizes
import collectionutil.EmptyLists
import collectionutil.IndexErrors
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.StreamType
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodMovie
import compat.CompatUtils
import composing.ComposeOps
import composing.ComposerHandle
import composing.GroupComposer
import composing.LocalBinding
import composing.MutableValue
import composing.ScopeHolder
import composing.Slots
import devices.DeviceDetection
import dialogs.BackHandlers
import drawscope.DrawParams
import errors.ResolutionError
import extras.EmptyExtras
import factories.DefaultFactories
import files.FilePathParts
import focus.FocusController
import focus.FocusRequest
import focushandlers.FocusStateHandler
import fonts.FontInfo
import functions.Func0
import functions.Func1
import functions.Func2
import geometry.PackedOffsets
import graphics.BitmapImage
import graphics.ColorConversions
import graphics.Colors
import graphics.DrawTarget
import graphics.PaintBrush
import graphics.ShaderBrush
import graphics.SolidBrush
import grids.LazyColumns
import helpers.Formatting
import holders.HolderViewModel
import input.GroupRestarter
import input.InputOptions
import input.InputState
import input.KeyboardModifierElement
import input.ProvidedContent
import input.ProviderRestarter
import insets.ViewRegistry
import insets.WindowControllers
import insets.WindowInsetsControl
import java.io.File
import java.io.InputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.security.cert.X509Certificate
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import keyboardactions.KeyboardActionSet
import lambdas.ComposableBlock
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.BoxMeasures
import layout.RowMeasures
import layout.Spacers
import layoutbase.ScaleModes
import lazyvalues.LazyMode
import lazyvalues.LazyValue
import lazyvalues.PublicationLazy
import lazyvalues.SynchronizedLazy
import lazyvalues.UninitializedMarker
import lazyvalues.UnitValue
import lazyvalues.UnsafeLazy
import listbuilding.Builders
import lists.GridStates
import localization.Localizer
import modifiers.Alignments
import modifiers.EmptyModifier
import modifiers.ModifierFactories
import modifiers.UiModifier
import moviescreen.BackKeyHandler
import app.series.CategoryPanelContent
import moviescreen.CategoryStepAction
import moviescreen.ConstantTransform
import moviescreen.FocusIndexHandler
import moviescreen.GridScrollAction
import moviescreen.MovieIndexHandler
import moviescreen.ResetBrowseAction
import moviescreen.StateAction
import moviescreenparts.FocusGate
import moviescreenparts.ScreenRestarter
import movieeffects.CategoriesEffect
import movieeffects.CategorySelectionEffect
import movieeffects.CinemaCategoryEffect
import movieeffects.FocusRestoreEffect
import movieeffects.ListSizeEffect
import movieeffects.MovieActionHandler
import movieeffects.MovieComparators
import movieeffects.MovieGridContent
import movieeffects.MovieListEffect
import movieeffects.RefreshEffect
import movieeffects.ResumeRequestEffect
import movieeffects.ScrollResetEffect
import movieeffects.SelectedMovieEffect
import moviewidgets.CinemaItem
import moviewidgets.CinemaLayout
import moviewidgets.ComposeHelpers
import moviewidgets.KeyboardHideAction
import moviewidgets.KeyboardKeyHandler
import moviewidgets.LogoRestarter
import moviewidgets.MovieDialogState
import moviewidgets.ToggleIcon
import moviewidgets.ToggleRestarter
import navigation.BackStackEntry
import app.modifier.NodeFactory
import app.modifier.NodeSetters
import org.xmlpull.v1.XmlPullParserException
import owners.OwnerLocals
import painters.DrawablePainter
import painters.ImagePainter
import pathing.PathCommands
import pathparse.PathDataParser
import platform.ComparatorAdapter
import platform.DefaultSoftwareKeyboard
import platform.PlatformLocals
import platform.SoftwareKeyboard
import repository.MovieRepository
import resourcecache.CachedVector
import resourcecache.ResourceIdCache
import vector.ThemeKey
import resourcecache.VectorCache
import resutil.AttributeReader
import resutil.ColorStateLists
import resutil.FamilyEntry
import runnables.DelayedHide
import saveable.SaveableHolder
import savedstate.SavedStateLocals
import sequence.BuilderIterator
import sequence.Sequences
import shapes.RoundedShapes
import sqlite.DatabaseWrapper
import sqlite.WrapperRef
import support.Helpers
import textinput.KeyboardOptionsSpec
import textutil.TextNumbers
import textutil.TextSearch
import textutil.TextTransforms
import texts.Labels
import themes.DeviceClass
import themes.ThemeColors
import titles.TitleParser
import transitions.Transitions
import typography.Weight
import uibase.Errors
import uibase.ImageComposable
import units.DensityScale
import units.SizeSpec
import units.TextUnitType
import units.TextUnits
import vectors.GroupParams
import vectors.MoveToNode
import vectors.PathNodes
import vectors.RelLineNode
import vectors.RelVerticalNode
import vectors.VectorDefaults
import vectors.VectorGroupNode
import vectors.VectorImage
import vectors.VectorImageBuilder
import vectors.VectorPainters
import vectors.VectorPathNode
import vectorxml.VectorStyleables
import vectorxml.XmlAttrReader
import windows.WindowAppearance

/**
 * Subclasses must supply the two abstract typeface builders and may override the open ones. The
 * temp-file route in createFromStream and createFromResourceFile needs nothing from a subclass.
 */
abstract class CommonHelpers {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(mode: Int)

    /**
     * The base version throws IllegalStateException on every call, so it may be reached only
     * through a subclass that overrides it. The message names the API 29+ variant.
     */
    open fun createWithFallback(context: Context, list: List<*>, style: Int): Typeface? {
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    /**
     * The stream is copied into a temporary file from CompatUtils.tempFileFor because
     * Typeface.createFromFile takes a path. Null comes back in three cases: no temp file can be
     * made, the copy reports failure, or createFromFile throws a RuntimeException.
     */
    open fun createFromStream(context: Context, stream: InputStream): Typeface? {
        val file = CompatUtils.tempFileFor(context) ?: return null
        try {
            if (!CompatUtils.copyStreamTo(file, stream)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // The finally block deletes the temp file on every exit, including the early null
            // return and a caught exception, so no copy is left behind.
            file.delete()
        }
    }

    /**
     * Same temp-file route as createFromStream, except that CompatUtils.copyResourceTo copies the
     * bytes of resource resId into the file.
     */
    open fun createFromResourceFile(context: Context, resources: Resources, resId: Int, path: String?, style: Int): Typeface? {
        val file = CompatUtils.tempFileFor(context) ?: return null
        try {
            if (!CompatUtils.copyResourceTo(file, resources, resId)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    // Picks the font whose weight and slant are closest to the requested style.
    open fun findBestFont(fonts: Array<FontInfo>, style: Int): FontInfo? {
        androidx.core.app.K_2(6)
        // Bit 0 of style selects the target weight: 0 asks for 400 and 1 asks for 700. Bit 1 asks
        // for italic.
        val weight = if ((style and 1) == 0) 400 else 700
        val italic = (style and 2) != 0
        var best: FontInfo? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // Weight distance counts double and a slant mismatch adds only 1, so weight decides
            // first. For style 3 (bold italic), a 700 upright font scores 1 and a 600 italic font
            // scores 200, so the upright one wins.
            val score = Math.abs(font.weight - weight) * 2 + (if (font.italic == italic) 0 else 1)
            // The strict comparison keeps the earliest font when two scores tie. An empty array
            // leaves best null.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    /**
     * Subclasses provide both builders below; this class offers no fallback for them.
     */
    abstract fun createFromFamilyEntry(context: Context, entry: FamilyEntry, resources: Resources, style: Int): Typeface?

    abstract fun createFromFontInfo(context: Context, fonts: Array<FontInfo>, style: Int): Typeface?

    companion object {
        @JvmField
        var bitmapCache: BitmapImage? = null

        @JvmField
        var drawTargetCache: DrawTarget? = null

        @JvmField
        var drawParamsCache: DrawParams? = null

        // Filled by checkCircleIcon on its first call; every later call returns this instance.
        @JvmField
        var checkCircleCache: VectorImage? = null

        @JvmField
        var cachedIcon: VectorImage? = null

        // Filled by historyIcon on its first call; later calls return this instance instead of
        // rebuilding the path.
        @JvmField
        var historyCache: VectorImage? = null

        // Filled by playArrowIcon on its first call and reused afterwards.
        @JvmField
        var playArrowCache: VectorImage? = null

        @JvmField
        var reservedIcon: VectorImage? = null

        // Filled by videoLibraryIcon on its first call and reused afterwards.
        @JvmField
        var videoLibraryCache: VectorImage? = null

        // Looks up android.text.EmojiConsistency.getEmojiConsistencySet by reflection, so nothing
        // here depends on the class at compile time. Any Throwable during lookup or invocation,
        // such as ClassNotFoundException or NoSuchMethodException, yields an empty set, and so
        // does a null result.
        @JvmStatic
        fun emojiConsistencySet(): Set<*> {
            try {
                val result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
                    .invoke(null) ?: return Collections.emptySet<Any>()
                val set = result as Set<*>
                // Every element is checked before the set is returned, so a caller can cast its
                // elements to IntArray. A single element of another type makes the whole result
                // empty.
                for (item in set) {
                    if (item !is IntArray) {
                        return Collections.emptySet<Any>()
                    }
                }
                return set
            } catch (e: Throwable) {
                return Collections.emptySet<Any>()
            }
        }

        // On the first call, builds a filled icon with a 24 by 24 default size and a 24-unit
        // viewport and stores it in historyCache. Later calls return that same object. Two closed
        // subpaths are drawn, and all coordinates are in viewport units.
        @JvmStatic
        fun historyIcon(): VectorImage {
            val cached = historyCache
            if (cached != null) {
                return cached
            }
            val builder = VectorImageBuilder("Filled.History", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultFillType = VectorDefaults.FILL_TYPE
            val brush = SolidBrush(Colors.BLACK)
            val path = PathCommands(3)
            path.moveTo(13.0f, 3.0f)
            path.curveToRel(-4.97f, 0.0f, -9.0f, 4.03f, -9.0f, 9.0f)
            path.lineTo(1.0f, 12.0f)
            path.lineToRel(3.89f, 3.89f)
            path.lineToRel(0.07f, 0.14f)
            path.lineTo(9.0f, 12.0f)
            path.lineTo(6.0f, 12.0f)
            path.curveToRel(0.0f, -3.87f, 3.13f, -7.0f, 7.0f, -7.0f)
            path.smoothCurveToRel(7.0f, 3.13f, 7.0f, 7.0f)
            path.smoothCurveToRel(-3.13f, 7.0f, -7.0f, 7.0f)
            path.curveToRel(-1.93f, 0.0f, -3.68f, -0.79f, -4.94f, -2.06f)
            path.lineToRel(-1.42f, 1.42f)
            path.curveTo(8.27f, 19.99f, 10.51f, 21.0f, 13.0f, 21.0f)
            path.curveToRel(4.97f, 0.0f, 9.0f, -4.03f, 9.0f, -9.0f)
            path.smoothCurveToRel(-4.03f, -9.0f, -9.0f, -9.0f)
            path.close()
            path.moveTo(12.0f, 8.0f)
            path.verticalToRel(5.0f)
            path.lineToRel(4.28f, 2.54f)
            path.lineToRel(0.72f, -1.21f)
            path.lineToRel(-3.5f, -2.08f)
            path.lineTo(13.5f, 8.0f)
            path.lineTo(12.0f, 8.0f)
            path.close()
            // The nodes of both subpaths go in as one path filled with the solid black brush.
            // build is called once, after the last path has been appended.
            VectorImageBuilder.appendPath(builder, path.nodes, 0, brush)
            val icon = builder.build()
            historyCache = icon
            return icon
        }

        // Converts one type projection to a Java Type. A null variance is the star projection and
        // returns the shared WildcardTypeValue.STAR before type is read. Otherwise the variance
        // ordinal picks the form: 0 returns the argument's Java type itself, 1 passes it as the
        // second WildcardTypeValue argument, 2 passes it as the first, and any other ordinal
        // throws ResolutionError.
        @JvmStatic
        fun projectionJavaType(projection: TypeProjection): Type {
            val variance = projection.variance ?: return WildcardTypeValue.STAR
            val type = projection.type!!
            val ordinal = variance.ordinal
            val result: Type
            // Arguments are resolved with forceWrapper true because a Java type argument can't be
            // a primitive class; an Int argument therefore becomes the boxed class.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw ResolutionError(0)
                    }
                    result = WildcardTypeValue(javaTypeOf(type, true), null)
                } else {
                    result = WildcardTypeValue(null, javaTypeOf(type, true))
                }
            } else {
                result = javaTypeOf(type, true)
            }
            return result
        }

        // Same build-once caching as historyIcon. Here the nodes are created directly as node
        // objects instead of through PathCommands: one move, one relative vertical line, one
        // relative line and a close.
        @JvmStatic
        fun playArrowIcon(): VectorImage {
            val cached = playArrowCache
            if (cached != null) {
                return cached
            }
            val builder = VectorImageBuilder("Filled.PlayArrow", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultFillType = VectorDefaults.FILL_TYPE
            val brush = SolidBrush(Colors.BLACK)
            val nodes = ArrayList<Any?>(32)
            nodes.add(MoveToNode(8.0f, 5.0f))
            // Relative nodes are offsets from the previous point. From (8, 5), the vertical 14
            // reaches (8, 19) and the line (11, -7) reaches (19, 12); close then returns to the
            // start, which gives a triangle.
            nodes.add(RelVerticalNode(14.0f))
            nodes.add(RelLineNode(11.0f, -7.0f))
            nodes.add(PathNodes.CLOSE)
            VectorImageBuilder.appendPath(builder, nodes, 0, brush)
            val icon = builder.build()
            playArrowCache = icon
            return icon
        }

        // Length of the root prefix of a path: a drive ("C:"), a UNC share or a leading separator.
        @JvmStatic
        fun rootLength(path: String): Int {
            val separatorChar = File.separatorChar
            // Every search looks for File.separatorChar. The position of the first separator
            // decides which kind of root, if any, the path has.
            val first = TextSearch.indexOfChar(path, separatorChar, 0, false, 4)
            if (first == 0) {
                // A doubled leading separator starts a share-style root that runs through the
                // separator after the share name. For "//host/share/dir", the next separators
                // after index 2 are at 6 and 12, so the root length is 13 and covers
                // "//host/share/".
                if (path.length > 1 && path[1] == separatorChar) {
                    val second = TextSearch.indexOfChar(path, separatorChar, 2, false, 4)
                    if (second >= 0) {
                        val third = TextSearch.indexOfChar(path, separatorChar, second + 1, false, 4)
                        if (third >= 0) {
                            return third + 1
                        }
                        // With no separator after the share name, as in "//host/share", the whole
                        // path counts as root.
                        return path.length
                    }
                }
                // A single leading separator gives a root of length 1. So does "//host" with
                // nothing after the host, because the second search fails and control falls
                // through to here.
                return 1
            }
            // A separator right after a colon marks a drive root. "C:/x" with separator '/' has
            // its first separator at 2, so the root length is 3 and covers "C:/".
            if (first > 0 && path[first - 1] == ':') {
                return first + 1
            }
            // A path with a colon but no separator, such as "C:", is treated as all root. Anything
            // else, like "a/b", has no root and returns 0.
            if (first == -1 && TextSearch.containsChar(path, ':')) {
                return path.length
            }
            return 0
        }

        // Packs the value with unit type 1 shl 32 (4294967296). textUnitToPx and setSizeSpan treat
        // that type as their first case. The double is narrowed to Float first, so precision
        // beyond Float is lost.
        @JvmStatic
        fun spFromDouble(value: Double): Long {
            return packUnit(value.toFloat(), 4294967296L)
        }

        @JvmStatic
        fun spFromInt(value: Int): Long {
            // Same packing as spFromDouble; the Int becomes a Float first, so values beyond 2^24
            // may lose their low digits.
            return packUnit(value.toFloat(), 4294967296L)
        }

        // Same build-once caching as historyIcon. Three closed subpaths are appended together as
        // one path with a solid black fill.
        @JvmStatic
        fun videoLibraryIcon(): VectorImage {
            val cached = videoLibraryCache
            if (cached != null) {
                return cached
            }
            val builder = VectorImageBuilder("Filled.VideoLibrary", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultFillType = VectorDefaults.FILL_TYPE
            val brush = SolidBrush(Colors.BLACK)
            val path = PathCommands(3)
            path.moveTo(4.0f, 6.0f)
            path.lineTo(2.0f, 6.0f)
            path.verticalToRel(14.0f)
            path.curveToRel(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.horizontalToRel(14.0f)
            path.verticalToRel(-2.0f)
            path.lineTo(4.0f, 20.0f)
            path.lineTo(4.0f, 6.0f)
            path.close()
            path.moveTo(20.0f, 2.0f)
            path.lineTo(8.0f, 2.0f)
            path.curveToRel(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            path.verticalToRel(12.0f)
            path.curveToRel(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.horizontalToRel(12.0f)
            path.curveToRel(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.lineTo(22.0f, 4.0f)
            path.curveToRel(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.close()
            path.moveTo(12.0f, 14.5f)
            path.verticalToRel(-9.0f)
            path.lineToRel(6.0f, 4.5f)
            path.lineToRel(-6.0f, 4.5f)
            path.close()
            VectorImageBuilder.appendPath(builder, path.nodes, 0, brush)
            val icon = builder.build()
            videoLibraryCache = icon
            return icon
        }

        // Reuses the DatabaseWrapper stored in refHolder while it wraps a database equal to the
        // one passed in. A null slot or a different database creates a new wrapper, which replaces
        // the old one in refHolder so later calls find it.
        @JvmStatic
        fun wrapperFor(refHolder: WrapperRef, sqLiteDatabase: SQLiteDatabase): DatabaseWrapper {
            var wrapper = refHolder.wrapper
            if (wrapper == null || wrapper.database != sqLiteDatabase) {
                wrapper = DatabaseWrapper(sqLiteDatabase)
                refHolder.wrapper = wrapper
            }
            return wrapper
        }

        // Hides the soft keyboard by three routes, in this order: the SoftwareKeyboard passed in
        // (when not null), a window insets controller, and InputMethodManager. Any Throwable from
        // the insets route is caught and handed to CompatUtils.failureOf, so the
        // InputMethodManager calls still run after it fails.
        @JvmStatic
        fun hideKeyboard(view: View, keyboard: SoftwareKeyboard?) {
            if (keyboard != null) {
                (keyboard as DefaultSoftwareKeyboard).hide()
            }
            var manager: InputMethodManager? = null
            try {
                val viewTags = ViewRegistry.TAGS
                val controller: WindowInsetsControl?
                if (Build.VERSION.SDK_INT < 30) {
                    var context: Context? = view.context
                    var found: WindowInsetsControl? = null
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            val window = context.window
                            if (window != null) {
                                found = WindowInsetsControl(window, view)
                            }
                            // The walk stops at the first Activity it meets, even when that
                            // Activity's window is null.
                            break
                        }
                        context = context.baseContext
                    }
                    controller = found
                } else {
                    controller = WindowControllers.forView(view)
                }
                if (controller != null) {
                    // 8 is the IME inset type
                    controller.impl.hide(8)
                }
            } catch (e: Throwable) {
                CompatUtils.failureOf(e)
            }
            // "input_method" is the Context.INPUT_METHOD_SERVICE name. manager stays null when the
            // service is missing or of another type, and both hide calls are then skipped.
            val systemService = view.context.getSystemService("input_method")
            if (systemService is InputMethodManager) {
                manager = systemService
            }
            manager?.hideSoftInputFromWindow(view.windowToken, 0)
            val rootView: View? = view.rootView
            if (rootView != null) {
                val windowToken: IBinder? = rootView.windowToken
                // The second request uses the root view's window token and runs only when both
                // that token and the manager exist.
                if (windowToken != null && manager != null) {
                    manager.hideSoftInputFromWindow(windowToken, 0)
                }
            }
        }

        @JvmStatic
        fun isTelevision(context: Context): Boolean {
            // "uimode" is the Context.UI_MODE_SERVICE name. A missing service, or one that isn't a
            // UiModeManager, makes the check return false.
            val systemService = context.getSystemService("uimode")
            val manager: UiModeManager? = if (systemService is UiModeManager) systemService else null
            // 4 is the television UI mode
            return manager != null && manager.currentModeType == 4
        }

        @JvmStatic
        fun isUnspecifiedUnit(packed: Long): Boolean {
            val types = TextUnits.TYPES
            // The unit type sits in bits 32 to 39 of the packed value, and the result is true only
            // when all of them are zero. A value packed with type 1 shl 32 returns false; one
            // packed with type 0 returns true.
            return (packed and 0xff00000000L) == 0L
        }

        @JvmStatic
        fun sequenceIterator(block: Func2): BuilderIterator {
            // Wraps block in a BuilderIterator whose first step comes from Helpers.createStep,
            // with the iterator passed as both of its first two arguments. nextStep is set before
            // the iterator is handed out, so iteration begins with that step.
            val iterator = BuilderIterator()
            iterator.nextStep = Helpers.createStep(iterator, iterator, block)
            return iterator
        }

        @JvmStatic
        fun createLazy(mode: LazyMode, initializer: Func0): LazyValue {
            // Chooses the lazy holder by mode ordinal: 0 gives SynchronizedLazy, 1 gives
            // PublicationLazy, 2 gives UnsafeLazy, and any other ordinal throws ResolutionError.
            // The last two keep the initializer and start with UninitializedMarker.INSTANCE as
            // their stored value.
            val ordinal = mode.ordinal
            val lazy: LazyValue
            if (ordinal != 0) {
                val marker = UninitializedMarker.INSTANCE
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw ResolutionError(0)
                    }
                    val unsafe = UnsafeLazy()
                    lazy = unsafe
                    unsafe.initializer = initializer
                    unsafe.value = marker
                } else {
                    val publication = PublicationLazy()
                    lazy = publication
                    publication.initializer = initializer
                    publication.value = marker
                }
            } else {
                lazy = SynchronizedLazy(initializer)
            }
            return lazy
        }

        @JvmStatic
        fun synchronizedLazy(initializer: Func0): SynchronizedLazy {
            return SynchronizedLazy(initializer)
        }

        // Appends a KeyboardModifierElement to modifier when active is true and returns modifier
        // untouched otherwise. Each branch opens its own replace group with a different key, so
        // switching active replaces the group instead of reading the other branch's slots.
        @JvmStatic
        fun keyboardAwareModifier(
            modifier: UiModifier,
            state: InputState,
            options: InputOptions,
            enabled: Boolean,
            size: SizeSpec,
            keyboardOptions: KeyboardOptionsSpec,
            active: Boolean,
            composerHandle: ComposerHandle,
            changed: Int
        ): UiModifier {
            var result = modifier
            if (!active) {
                val composer = composerHandle as GroupComposer
                composer.startReplace(-1890658823)
                composer.endGroup(false)
            } else {
                val composer = composerHandle as GroupComposer
                composer.startReplace(-1890632411)
                // Each input has a field in changed: 0x70 for state, 0x380 for options, 0x1c00 for
                // enabled, 0xe000 for size and 0x70000 for keyboardOptions. For state, a field of
                // 0 asks the composer, 16 counts as unchanged without asking, and 32 counts as
                // changed. A single changed input sets changedFlags.
                val changedFlags =
                    (if (((changed and 0x70) xor 0x30) > 32 && composer.changed(state) || (changed and 0x30) == 32) 1 else 0) or
                    (if (((changed and 0x380) xor 0x180) > 256 && composer.changed(options) || (changed and 0x180) == 256) 1 else 0) or
                    (if (((changed and 0x1c00) xor 0xc00) > 2048 && composer.changedBool(enabled) || (changed and 0xc00) == 2048) 1 else 0) or
                    (if (((changed and 0xe000) xor 0x6000) > 16384 && composer.changed(size) || (changed and 0x6000) == 16384) 1 else 0) or
                    (if (((changed and 0x70000) xor 0x30000) > 131072 && composer.changed(keyboardOptions) || (changed and 0x30000) == 131072) 1 else 0)
                var slot = composer.nextSlot()
                // The element is rebuilt only when an input changed or the slot is still empty on
                // first composition. Otherwise the stored element is reused and the same instance
                // is chained onto the modifier.
                if (changedFlags != 0 || slot === Slots.EMPTY) {
                    slot = KeyboardModifierElement(state, options, enabled, size, keyboardOptions)
                    composer.updateSlot(slot)
                }
                result = result.then(slot as KeyboardModifierElement)
                composer.endGroup(false)
            }
            return result
        }

        // Joins two strings character by character; the first may be one longer than the second.
        @JvmStatic
        fun interleave(first: String, second: String): String {
            val difference = first.length - second.length
            if (difference < 0 || difference > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val length = first.length
            val capacity = second.length + length
            val builder = StringBuilder(capacity)
            // Characters alternate, starting with the first string. "abc" and "de" give "adbec";
            // "ab" and "cd" give "acbd". The length check skips the second string only on the last
            // step, when the first string is one longer.
            for (index in 0 until first.length) {
                builder.append(first[index])
                if (second.length > index) {
                    builder.append(second[index])
                }
            }
            return builder.toString()
        }

        // Packs a float value with a unit type flag into a single long.
        @JvmStatic
        fun packUnit(value: Float, unitType: Long): Long {
            // The float's bits are masked to 32 bits before the or. toLong sign-extends negative
            // values and would otherwise set the high bits that carry unitType. For 16f (bits
            // 0x41800000) with type 1 shl 32, the result is 0x1_4180_0000.
            val packed = unitType or (value.toBits().toLong() and 0xffffffffL)
            val types = TextUnits.TYPES
            return packed
        }

        @JvmStatic
        fun permitsBody(method: String): Boolean {
            // Only the exact strings "GET" and "HEAD" return false. The comparison is
            // case-sensitive, so "get" returns true, as does every other method name.
            return method != "GET" && method != "HEAD"
        }

        @JvmStatic
        fun pinFor(certificate: X509Certificate): String {
            // Formats the SHA-256 digest of the certificate's public key as "sha256/" followed by
            // its base64 encoding.
            return "sha256/" + sha256Of(certificate).base64()
        }

        // Builds a KeyboardActionSet whose four callbacks all wrap one hide action. Bit 0 of
        // defaults means onDone was left at its default, which turns it into null. The view,
        // keyboard and focus controller come from composition locals, and the hide action is
        // rebuilt whenever any of them or the action changes.
        @JvmStatic
        fun keyboardActions(onDone: Func0?, composerHandle: ComposerHandle, changed: Int, defaults: Int): KeyboardActionSet {
            val composer = composerHandle as GroupComposer
            composer.startReplace(-1971871949)
            val action = if ((defaults and 1) != 0) null else onDone
            val view = composer.consume(AndroidCompositionLocals_androidKt.f) as View
            val keyboard = composer.consume(PlatformLocals.KEYBOARD) as SoftwareKeyboard?
            val focus = composer.consume(PlatformLocals.FOCUS) as FocusController?
            composer.startReplace(197061430)
            // The action's field is bits 1 to 3 of changed. A field of 0 asks the composer, a
            // field of 2 counts as unchanged, and a field whose bits 1 and 2 equal 4 forces a
            // rebuild.
            val hideChanged = composer.changedInstance(view) or composer.changed(keyboard) or composer.changedInstance(focus) or
                (((changed and 0xe) xor 6) > 4 && composer.changed(action) || (changed and 6) == 4)
            var hideSlot = composer.nextSlot()
            val empty = Slots.EMPTY
            if (hideChanged || hideSlot === empty) {
                hideSlot = KeyboardHideAction(view, keyboard, focus, action, 1)
                composer.updateSlot(hideSlot)
            }
            val hide = hideSlot as Func0
            composer.endGroup(false)
            composer.startReplace(197066387)
            val firstChanged = composer.changed(hide)
            var firstSlot = composer.nextSlot()
            if (firstChanged || firstSlot === empty) {
                // The four callbacks differ only in their tag, 14 to 17. Each sits in its own
                // replace group keyed on hide, so all four are rebuilt together when hide changes
                // and reused otherwise.
                firstSlot = KeyboardCallbacks(hide, 14)
                composer.updateSlot(firstSlot)
            }
            val first = firstSlot as Func1
            composer.endGroup(false)
            composer.startReplace(197067731)
            val secondChanged = composer.changed(hide)
            var secondSlot = composer.nextSlot()
            if (secondChanged || secondSlot === empty) {
                secondSlot = KeyboardCallbacks(hide, 15)
                composer.updateSlot(secondSlot)
            }
            val second = secondSlot as Func1
            composer.endGroup(false)
            composer.startReplace(197067091)
            val thirdChanged = composer.changed(hide)
            var thirdSlot = composer.nextSlot()
            if (thirdChanged || thirdSlot === empty) {
                thirdSlot = KeyboardCallbacks(hide, 16)
                composer.updateSlot(thirdSlot)
            }
            val third = thirdSlot as Func1
            composer.endGroup(false)
            composer.startReplace(197068499)
            val fourthChanged = composer.changed(hide)
            var fourthSlot = composer.nextSlot()
            if (fourthChanged || fourthSlot === empty) {
                fourthSlot = KeyboardCallbacks(hide, 17)
                composer.updateSlot(fourthSlot)
            }
            val fourth = fourthSlot as Func1
            composer.endGroup(false)
            // The set is assembled from the four callbacks with a final argument of 40. The group
            // opened at the start is closed only after all four inner groups have ended.
            val actions = KeyboardActionSet(first, second, third, fourth, 40)
            composer.endGroup(false)
            return actions
        }

        // Converts a packed text unit to pixels relative to size, which is already in pixels. Type
        // 1 shl 32 goes through density. Type 2 shl 32 is a plain multiplier, so 1.5 with size 20
        // gives 30. Any other type, including an unspecified one, returns NaN.
        @JvmStatic
        fun textUnitToPx(packed: Long, size: Float, density: DensityScale): Float {
            val type = TextUnits.typeOf(packed)
            val factor: Float
            if (TextUnitType.isSame(type, 4294967296L)) {
                // Up to a font scale of 1.05, the packed value goes straight through density.toPx.
                // Above that, the result scales with size: if density.toSp(size) reports 10 and
                // the packed number is 20, the factor is 2 and the result is 2 × size. Because the
                // comparison is negated, a NaN font scale also takes the toPx path.
                if (!(density.fontScale() > 1.05)) {
                    return density.toPx(packed)
                }
                val reference = density.toSp(size)
                factor = TextUnits.numberOf(packed) / TextUnits.numberOf(reference)
            } else {
                if (!TextUnitType.isSame(type, 8589934592L)) {
                    return Float.NaN
                }
                factor = TextUnits.numberOf(packed)
            }
            return factor * size
        }

        @JvmStatic
        fun setColorSpan(spannable: Spannable, color: Long, start: Int, end: Int) {
            // The span is skipped when the packed color equals 16. Flag 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either end of the range
            // doesn't take on the color.
            if (color != 16L) {
                spannable.setSpan(ForegroundColorSpan(ColorConversions.toArgb(color)), start, end, 33)
            }
        }

        @JvmStatic
        fun setFitsSystemWindows(window: Window, fits: Boolean) {
            // API 35 and up, and API 30 and up, each have their own helper in WindowAppearance.
            // Older versions edit the decor view's systemUiVisibility directly.
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 35) {
                WindowAppearance.applyApi35(window, fits)
            } else if (sdk >= 30) {
                WindowAppearance.applyApi30(window, fits)
            } else {
                val decorView = window.decorView
                val systemUiVisibility = decorView.systemUiVisibility
                // 0x700 combines SYSTEM_UI_FLAG_LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION and
                // LAYOUT_FULLSCREEN. fits true clears all three and fits false sets all three.
                // Every other visibility bit keeps its current value.
                decorView.systemUiVisibility = if (fits) systemUiVisibility and 0x700.inv() else systemUiVisibility or 0x700
            }
        }

        @JvmStatic
        fun setSizeSpan(spannable: Spannable, size: Long, density: DensityScale, start: Int, end: Int) {
            // Type 1 shl 32 becomes an AbsoluteSizeSpan in whole pixels, rounded from
            // density.toPx, with dip false because the value is already in pixels. Type 2 shl 32
            // becomes a RelativeSizeSpan with the packed number as its factor. Other types add no
            // span, and flag 33 keeps the range exclusive at both ends.
            val type = TextUnits.typeOf(size)
            if (TextUnitType.isSame(type, 4294967296L)) {
                spannable.setSpan(AbsoluteSizeSpan(Helpers.roundToInt(density.toPx(size)), false), start, end, 33)
            } else if (TextUnitType.isSame(type, 8589934592L)) {
                spannable.setSpan(RelativeSizeSpan(TextUnits.numberOf(size)), start, end, 33)
            }
        }

        @JvmStatic
        fun singletonSet(element: Any?): Set<*> {
            // Returns an immutable one-element set. Collections.singleton accepts a null element
            // too.
            val set = Collections.singleton(element)
            return set
        }

        @JvmStatic
        fun channelOf(capacityIn: Int, defaults: Int, overflowIn: Overflow): BufferedChannel {
            // Builds a channel from a capacity code and an overflow policy. Bit 0 of defaults
            // resets capacity to 0 and bit 1 resets overflow to SUSPEND, so an omitted argument
            // takes those values.
            var capacity = capacityIn
            var overflow = overflowIn
            if ((defaults and 1) != 0) {
                capacity = 0
            }
            if ((defaults and 2) != 0) {
                overflow = Overflow.SUSPEND
            }
            val channel: BufferedChannel
            // Capacity -2 gives ChannelDefaults.CAPACITY under SUSPEND, otherwise a one-slot
            // ConflatedChannel with the chosen overflow. Capacity -1 requires SUSPEND and gives a
            // one-slot DROP_OLDEST channel. Capacity 0 gives a zero-size BufferedChannel under
            // SUSPEND, else a one-slot ConflatedChannel. Int.MAX_VALUE gives a BufferedChannel of
            // that size under any overflow. Other sizes are kept: 8 with a non-SUSPEND policy
            // becomes ConflatedChannel(8, ...).
            if (capacity != -2) {
                if (capacity != -1) {
                    channel = if (capacity != 0) {
                        if (capacity != Int.MAX_VALUE) {
                            if (overflow == Overflow.SUSPEND) BufferedChannel(capacity, null) else ConflatedChannel(capacity, overflow, null)
                        } else {
                            BufferedChannel(Int.MAX_VALUE, null)
                        }
                    } else {
                        if (overflow == Overflow.SUSPEND) BufferedChannel(0, null) else ConflatedChannel(1, overflow, null)
                    }
                } else {
                    if (overflow != Overflow.SUSPEND) {
                        throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                    }
                    val dropOldest = Overflow.DROP_OLDEST
                    channel = ConflatedChannel(1, dropOldest, null)
                }
            } else if (overflow == Overflow.SUSPEND) {
                val defaultCapacity = ChannelDefaults.CAPACITY
                channel = BufferedChannel(defaultCapacity, null)
            } else {
                channel = ConflatedChannel(1, overflow, null)
            }
            return channel
        }

        @JvmStatic
        fun sha256Of(certificate: X509Certificate): ByteStringValue {
            // Only the encoded public key is hashed, not the whole certificate, so two
            // certificates carrying the same key produce the same digest and the same pin.
            val encoded = certificate.publicKey.encoded
            return ByteStrings.wrap(0, -1234567890, encoded).digest("SHA-256")
        }

        // Packs two floats into one long: x in the high 32 bits, y in the low 32 bits.
        @JvmStatic
        fun packOffset(x: Float, y: Float): Long {
            val high = x.toRawBits().toLong()
            // Only y needs masking: its sign-extended high bits would overwrite x, while the sign
            // extension of x is shifted out by shl 32. For (1f, 2f), the result is
            // 0x3F800000_40000000.
            val packed = (y.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
            val marker = PackedOffsets.MARKER
            return packed
        }

        @JvmStatic
        fun splitRoot(file: File): FilePathParts {
            // Splits a path into its root, measured by rootLength, and the remaining name segments
            // as File objects. With separator '/', "/a/b" gives root "/" and segments a and b. A
            // path that is all root, like "/", or an empty path gives an empty segment list.
            val path = file.path
            val length = rootLength(path)
            val root = path.substring(0, length)
            val rest = path.substring(length)
            val segments: List<*>
            if (rest.length == 0) {
                segments = EmptyLists.EMPTY
            } else {
                val parts = TextSearch.splitOn(rest, charArrayOf(File.separatorChar), 0, 6) as Iterable<*>
                val files = ArrayList<Any?>(CollectionSizes.sizeHint(parts, 10))
                for (part in parts) {
                    files.add(File(part as String))
                }
                segments = files
            }
            return FilePathParts(File(root), segments)
        }

        @JvmStatic
        fun provideOwners(entry: BackStackEntry, holder: SaveableHolder, content: ComposableBlock, composerHandle: ComposerHandle, changed: Int) {
            val composer = composerHandle as GroupComposer
            composer.startRestart(-1579360880)
            var dirty = if ((changed and 6) == 0) (if (composer.changedInstance(entry)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(holder)) 32 else 16)
            }
            val fullDirty = if ((changed and 0x180) == 0) dirty or (if (composer.changedInstance(content)) 256 else 128) else dirty
            // 0x93 keeps bit 0 and the low bit of each field. The masked value equals 146 only
            // when bit 0 is clear and all three fields carry their unchanged mark, and the body is
            // then skipped if the composer allows skipping.
            if ((fullDirty and 0x93) == 146 && composer.skipping()) {
                composer.skipToGroupEnd()
            } else {
                ComposeOps.provide(
                    arrayOf<LocalBinding>(
                        OwnerLocals.LOCAL.provides(entry),
                        SavedStateLocals.LOCAL.provides(entry),
                        AndroidCompositionLocals_androidKt.e.provides(entry)
                    ),
                    ComposableLambdas.of(-52928304, ProvidedContent(holder, content, 4), composer), composer, 56
                )
            }
            val scope = composer.endRestart()
            // When endRestart returns a scope, the ProviderRestarter stored in it keeps the same
            // three arguments and the original changed value, so this group can be run again on
            // its own.
            if (scope != null) {
                scope.block = ProviderRestarter(entry, holder, content, changed, 4)
            }
        }

        @JvmStatic
        fun keyboardHandling(modifier: UiModifier, keyboard: SoftwareKeyboard?, view: View, focus: FocusController?, action: Func0?): UiModifier {
            // Chains a KeyboardKeyHandler, built from the view, keyboard, focus controller and
            // action, onto modifier.
            return androidx.compose.ui.input.key.a_2.b(modifier, KeyboardKeyHandler(view, keyboard, focus, action))
        }

        // Draws a row with a logo image of the given size and, when showText is true, two labels
        // beside it. The logo resource is resolved once per id through the shared ResourceIdCache.
        // It is then drawn either as a vector parsed from XML and cached by theme, or as a bitmap
        // kept in a composer slot.
        @JvmStatic
        fun brandLogo(size: Float, showTextIn: Boolean, modifier: UiModifier?, composerHandle: ComposerHandle, changed: Int, defaults: Int) {
            var showText = showTextIn
            val composer = composerHandle as GroupComposer
            composer.startRestart(-1690303054)
            var dirty = if ((changed and 6) == 0) changed or (if (composer.changedFloat(size)) 4 else 2) else changed
            // Bit 1 of defaults means showText was omitted. Its dirty field is then forced to
            // 0x30, and in the body the value becomes true.
            val showTextDefault = defaults and 2
            if (showTextDefault != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedBool(showText)) 32 else 16)
            }
            val usedModifier: UiModifier?
            if (((dirty or 0x180) and 0x93) == 146 && composer.skipping()) {
                composer.skipToGroupEnd()
                usedModifier = modifier
            } else {
                if (showTextDefault != 0) {
                    showText = true
                }
                val rootModifier = EmptyModifier.INSTANCE
                val verticalAlignment = Alignments.CENTER_V
                val rowPolicy = RowMeasures.rowPolicy(Arrangements.START, verticalAlignment, composer, 48)
                val compoundKey = composer.compoundKey
                val locals = composer.currentLocals()
                val materialized = ModifierFactories.materialize(composer, rootModifier)
                val constructor = NodeSetters.CONSTRUCTOR
                // The row node is created while the composer is inserting and reused otherwise.
                // Its measure policy, locals, key hash and modifier are then set in that order,
                // before any child content is composed.
                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                ComposeOps.set(composer, NodeSetters.SET_MEASURE, rowPolicy)
                ComposeOps.set(composer, NodeSetters.SET_LOCALS, locals)
                val setKey = NodeSetters.SET_KEY
                // The key hash is written only on insertion or when the stored slot no longer
                // matches compoundKey.
                if (composer.inserting || composer.nextSlot() != compoundKey) {
                    ComposeHelpers.updateKeyHash(compoundKey, composer, compoundKey, setKey)
                }
                ComposeOps.set(composer, NodeSetters.SET_MODIFIER, materialized)
                val context = composer.consume(AndroidCompositionLocals_androidKt.b) as Context
                composer.consume(AndroidCompositionLocals_androidKt.a)
                val resources = context.resources
                val idCache = composer.consume(AndroidCompositionLocals_androidKt.d) as ResourceIdCache
                // 2131231158 is the logo drawable resource
                val value = synchronized(idCache) {
                    // The cache comes from a composition local and may be shared, so the lookup
                    // and insert happen while holding its lock. resources.getValue, with reference
                    // resolution on, fills a new TypedValue only on the first lookup for this id.
                    var cached = idCache.values.get(2131231158) as TypedValue?
                    if (cached == null) {
                        cached = TypedValue()
                        resources.getValue(2131231158, cached, true)
                        val map = idCache.values
                        // The entry goes into the slot the map picks for the id, written straight
                        // into the key and value arrays at the index slotFor returns.
                        val slotIndex = map.slotFor(2131231158)
                        val slotValues = map.values
                        val previous = slotValues[slotIndex]
                        map.keys[slotIndex] = 2131231158
                        slotValues[slotIndex] = cached
                    }
                    cached
                }
                val path = value.string
                val painter: DrawablePainter
                // A string value ending in ".xml" takes the vector branch. Anything else,
                // including a null string, is loaded as a bitmap.
                if (path != null && TextSearch.hasSuffix(".xml", path)) {
                    composer.startReplace(-803040357)
                    val theme = context.theme
                    val changingConfigurations = value.changingConfigurations
                    val vectorCache = composer.consume(AndroidCompositionLocals_androidKt.c) as VectorCache
                    val themeKey = ThemeKey(theme)
                    // The vector cache stores weak references keyed by theme, so a cached image
                    // can be collected. A cleared or missing reference counts as a miss and the
                    // XML is parsed again.
                    val reference = vectorCache.map.get(themeKey) as WeakReference<*>?
                    var cachedVector: CachedVector? = if (reference != null) reference.get() as CachedVector? else null
                    if (cachedVector == null) {
                        val xml = resources.getXml(2131231158)
                        var next = xml.next()
                        // Skips forward to the first START_TAG (2), stopping early at END_DOCUMENT
                        // (1). Reaching the end of the document first throws, and the root tag
                        // must be vector, so XML with any other root fails here.
                        while (next != 2 && next != 1) {
                            next = xml.next()
                        }
                        if (next != 2) {
                            throw XmlPullParserException("No start tag found")
                        }
                        if (xml.name != "vector") {
                            throw IllegalArgumentException("Only VectorDrawables and rasterized asset types are supported ex. PNG, JPG, WEBP")
                        }
                        val attributes = Xml.asAttributeSet(xml)
                        val reader = XmlAttrReader(xml)
                        val array = AttributeReader.obtain(resources, theme, attributes, VectorStyleables.VECTOR)
                        reader.addConfig(array.changingConfigurations)
                        // autoMirrored is read only when the attribute is present and defaults to
                        // false. Every typed-array read here is followed by addConfig with the
                        // array's changing configurations, which reader accumulates.
                        val autoMirrored = if (!AttributeReader.hasAttribute(xml, "autoMirrored")) false else array.getBoolean(5, false)
                        reader.addConfig(array.changingConfigurations)
                        val viewportWidth = reader.namedFloat(array, "viewportWidth", 7, 0.0f)
                        val viewportHeight = reader.namedFloat(array, "viewportHeight", 8, 0.0f)
                        // Both viewport sizes must be positive. A missing viewportWidth reads as 0
                        // and throws.
                        if (viewportWidth <= 0.0f) {
                            throw XmlPullParserException(array.positionDescription + "<VectorGraphic> tag requires viewportWidth > 0")
                        }
                        if (viewportHeight <= 0.0f) {
                            throw XmlPullParserException(array.positionDescription + "<VectorGraphic> tag requires viewportHeight > 0")
                        }
                        // width and height come back in pixels and are divided by the display
                        // density further down, so 48 px at density 2 becomes a default width of
                        // 24.
                        val width = array.getDimension(3, 0.0f)
                        reader.addConfig(array.changingConfigurations)
                        val height = array.getDimension(2, 0.0f)
                        reader.addConfig(array.changingConfigurations)
                        val tint: Long
                        // An unresolved theme attribute (TypedValue type 2, TYPE_ATTRIBUTE) leaves
                        // the tint unspecified. A color literal (types 28 to 31, the color-int
                        // range) becomes a single-color list. Any other value is inflated as a
                        // ColorStateList resource, and an inflation error is logged and treated as
                        // no tint. Only the list's default color is kept.
                        if (array.hasValue(1)) {
                            val tintValue = TypedValue()
                            array.getValue(1, tintValue)
                            if (tintValue.type == 2) {
                                tint = Colors.UNSPECIFIED
                            } else {
                                val list: ColorStateList?
                                if (AttributeReader.hasAttribute(xml, "tint")) {
                                    val resolved = TypedValue()
                                    array.getValue(1, resolved)
                                    val type = resolved.type
                                    if (type == 2) {
                                        throw UnsupportedOperationException("Failed to resolve attribute at index 1: " + resolved)
                                    }
                                    if (type >= 28 && type <= 31) {
                                        list = ColorStateList.valueOf(resolved.data)
                                    } else {
                                        val arrayResources = array.resources
                                        val resourceId = array.getResourceId(1, 0)
                                        list = try {
                                            ColorStateLists.inflate(arrayResources, arrayResources.getXml(resourceId), theme)
                                        } catch (e: Exception) {
                                            Log.e("CSLCompat", "Failed to inflate ColorStateList.", e)
                                            null
                                        }
                                    }
                                } else {
                                    list = null
                                }
                                reader.addConfig(array.changingConfigurations)
                                tint = if (list != null) ColorConversions.fromArgb(list.defaultColor) else Colors.UNSPECIFIED
                            }
                        } else {
                            tint = Colors.UNSPECIFIED
                        }
                        // tintMode becomes a blend-mode number. 3, 5 and 9 keep their values; 14
                        // becomes 13, 15 becomes 14 and 16 becomes 12. The -1 used for an absent
                        // attribute, and any other value, fall back to 5.
                        val tintModeAttr = array.getInt(6, -1)
                        reader.addConfig(array.changingConfigurations)
                        val blendMode = when (tintModeAttr) {
                            -1 -> 5
                            3 -> 3
                            5 -> 5
                            9 -> 9
                            14 -> 13
                            15 -> 14
                            16 -> 12
                            else -> 5
                        }
                        val defaultWidth = width / resources.displayMetrics.density
                        val defaultHeight = height / resources.displayMetrics.density
                        // The typed array is recycled only after every vector attribute has been
                        // read from it.
                        array.recycle()
                        val builder = VectorImageBuilder(null, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tint, blendMode, autoMirrored, 1)
                        // Clip paths open extra groups that are closed together with their parent group.
                        var nestedClips = 0
                        // The loop runs until END_DOCUMENT; the only other stop is an end tag
                        // below depth 1. xml.next() at the bottom advances one event per pass.
                        // Only START_TAG and END_TAG events lead to any action.
                        while (xml.eventType != 1 && (xml.depth >= 1 || xml.eventType != 3)) {
                            val parser = reader.parser
                            val eventType = parser.eventType
                            if (eventType != 2) {
                                if (eventType == 3 && "group" == parser.name) {
                                    // A closing group tag pops the group itself plus every clip
                                    // group opened since the last group closed. With two
                                    // clip-paths inside, nestedClips is 2 and three groups are
                                    // popped. Each popped entry becomes a VectorGroupNode in the
                                    // children of the new top of the stack.
                                    val pops = nestedClips + 1
                                    for (index in 0 until pops) {
                                        // Every push and pop in this parser first checks
                                        // builder.consumed and calls Errors.fail if build has
                                        // already run.
                                        if (builder.consumed) {
                                            Errors.fail("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                        }
                                        val stack = builder.groupStack
                                        val popped = stack.removeAt(stack.size - 1) as GroupParams
                                        (stack[stack.size - 1] as GroupParams).children.add(
                                            VectorGroupNode(
                                                popped.name, popped.rotation, popped.pivotX, popped.pivotY, popped.scaleX,
                                                popped.scaleY, popped.translationX, popped.translationY, popped.clipPathData,
                                                popped.children
                                            )
                                        )
                                    }
                                    nestedClips = 0
                                }
                            } else {
                                val name = parser.name
                                if (name != null) {
                                    // pathNodes starts empty for every start tag. A group
                                    // therefore carries no clip data, and a clip-path without data
                                    // keeps an empty node list.
                                    var pathNodes: List<*> = EmptyLists.EMPTY
                                    val pathParser = reader.pathParser
                                    when (name) {
                                        "group" -> {
                                            // Group attributes default to rotation 0, pivot 0,
                                            // scale 1 and translation 0, and a missing name
                                            // becomes the empty string. Pushing the group onto
                                            // groupStack makes later paths and clip-paths land
                                            // inside it until its end tag pops it.
                                            val groupArray = AttributeReader.obtain(resources, theme, attributes, VectorStyleables.GROUP)
                                            reader.addConfig(groupArray.changingConfigurations)
                                            val rotation = reader.namedFloat(groupArray, "rotation", 5, 0.0f)
                                            val pivotX = groupArray.getFloat(1, 0.0f)
                                            reader.addConfig(groupArray.changingConfigurations)
                                            val pivotY = groupArray.getFloat(2, 0.0f)
                                            reader.addConfig(groupArray.changingConfigurations)
                                            val scaleX = reader.namedFloat(groupArray, "scaleX", 3, 1.0f)
                                            val scaleY = reader.namedFloat(groupArray, "scaleY", 4, 1.0f)
                                            val translateX = reader.namedFloat(groupArray, "translateX", 6, 0.0f)
                                            val translateY = reader.namedFloat(groupArray, "translateY", 7, 0.0f)
                                            val groupNameValue = groupArray.getString(0)
                                            reader.addConfig(groupArray.changingConfigurations)
                                            val groupName = groupNameValue ?: ""
                                            groupArray.recycle()
                                            val defaultFillType = VectorDefaults.FILL_TYPE
                                            if (builder.consumed) {
                                                Errors.fail("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                            }
                                            val group = GroupParams(groupName, rotation, pivotX, pivotY, scaleX, scaleY, translateX, translateY, pathNodes, 512)
                                            builder.groupStack.add(group)
                                        }
                                        "path" -> {
                                            val pathArray = AttributeReader.obtain(resources, theme, attributes, VectorStyleables.PATH)
                                            reader.addConfig(pathArray.changingConfigurations)
                                            // A path element without a pathData attribute throws
                                            // IllegalArgumentException. A present string is parsed
                                            // into path nodes by PathDataParser.
                                            if (!AttributeReader.hasAttribute(parser, "pathData")) {
                                                throw IllegalArgumentException("No path data available")
                                            }
                                            val pathNameValue = pathArray.getString(0)
                                            reader.addConfig(pathArray.changingConfigurations)
                                            val pathName = pathNameValue ?: ""
                                            val pathData = pathArray.getString(2)
                                            reader.addConfig(pathArray.changingConfigurations)
                                            if (pathData == null) {
                                                val defaultFillType = VectorDefaults.FILL_TYPE
                                            } else {
                                                pathNodes = PathDataParser.parse(pathParser, pathData)
                                            }
                                            // fillColor and strokeColor are read as complex colors
                                            // that may carry a shader. The two alphas,
                                            // strokeWidth, trimPathEnd and strokeMiterLimit
                                            // default to 1; trimPathStart and trimPathOffset
                                            // default to 0.
                                            val fill = AttributeReader.namedComplexColor(pathArray, reader.parser, theme, "fillColor", 1)
                                            reader.addConfig(pathArray.changingConfigurations)
                                            val fillAlpha = reader.namedFloat(pathArray, "fillAlpha", 12, 1.0f)
                                            val lineCapAttr = if (!AttributeReader.hasAttribute(reader.parser, "strokeLineCap")) -1 else pathArray.getInt(8, -1)
                                            reader.addConfig(pathArray.changingConfigurations)
                                            // strokeLineCap 1 and 2 keep their values. Every other
                                            // value, including -1 for an absent attribute, becomes
                                            // 0.
                                            val lineCap = when (lineCapAttr) {
                                                1 -> 1
                                                2 -> 2
                                                else -> 0
                                            }
                                            val lineJoinAttr = if (!AttributeReader.hasAttribute(reader.parser, "strokeLineJoin")) -1 else pathArray.getInt(9, -1)
                                            reader.addConfig(pathArray.changingConfigurations)
                                            // strokeLineJoin 0 stays 0 and 1 stays 1. Any other
                                            // value, including the -1 used when the attribute is
                                            // absent, becomes 2.
                                            val lineJoin = if (lineJoinAttr != 0) (if (lineJoinAttr != 1) 2 else 1) else 0
                                            val miterLimit = reader.namedFloat(pathArray, "strokeMiterLimit", 10, 1.0f)
                                            val stroke = AttributeReader.namedComplexColor(pathArray, reader.parser, theme, "strokeColor", 3)
                                            reader.addConfig(pathArray.changingConfigurations)
                                            val strokeAlpha = reader.namedFloat(pathArray, "strokeAlpha", 11, 1.0f)
                                            val strokeWidth = reader.namedFloat(pathArray, "strokeWidth", 4, 1.0f)
                                            val trimEnd = reader.namedFloat(pathArray, "trimPathEnd", 6, 1.0f)
                                            val trimOffset = reader.namedFloat(pathArray, "trimPathOffset", 7, 0.0f)
                                            val trimStart = reader.namedFloat(pathArray, "trimPathStart", 5, 0.0f)
                                            val fillTypeAttr = if (!AttributeReader.hasAttribute(reader.parser, "fillType")) 0 else pathArray.getInt(13, 0)
                                            reader.addConfig(pathArray.changingConfigurations)
                                            pathArray.recycle()
                                            val fillShader = fill.shader as Shader?
                                            val fillBrush: PaintBrush? = if (fillShader != null || fill.color != 0) {
                                                if (fillShader != null) ShaderBrush(fillShader) else SolidBrush(ColorConversions.fromArgb(fill.color))
                                            } else {
                                                null
                                            }
                                            val strokeShader = stroke.shader as Shader?
                                            val strokeBrush: PaintBrush? = if (strokeShader != null || stroke.color != 0) {
                                                if (strokeShader != null) ShaderBrush(strokeShader) else SolidBrush(ColorConversions.fromArgb(stroke.color))
                                            } else {
                                                null
                                            }
                                            // A fillType of 0, or an absent attribute, gives fill
                                            // type 0; any other stored value gives 1.
                                            val pathFillType = if (fillTypeAttr == 0) 0 else 1
                                            if (builder.consumed) {
                                                Errors.fail("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                            }
                                            val stack = builder.groupStack
                                            (stack[stack.size - 1] as GroupParams).children.add(
                                                VectorPathNode(
                                                    pathName, pathNodes, pathFillType, fillBrush, fillAlpha, strokeBrush, strokeAlpha,
                                                    strokeWidth, lineCap, lineJoin, miterLimit, trimStart, trimEnd, trimOffset
                                                )
                                            )
                                        }
                                        "clip-path" -> {
                                            val clipArray = AttributeReader.obtain(resources, theme, attributes, VectorStyleables.CLIP_PATH)
                                            reader.addConfig(clipArray.changingConfigurations)
                                            val clipNameValue = clipArray.getString(0)
                                            reader.addConfig(clipArray.changingConfigurations)
                                            val clipName = clipNameValue ?: ""
                                            val clipData = clipArray.getString(1)
                                            reader.addConfig(clipArray.changingConfigurations)
                                            if (clipData == null) {
                                                val defaultFillType = VectorDefaults.FILL_TYPE
                                            } else {
                                                pathNodes = PathDataParser.parse(pathParser, clipData)
                                            }
                                            clipArray.recycle()
                                            if (builder.consumed) {
                                                Errors.fail("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                            }
                                            // A clip-path becomes a group with an identity
                                            // transform whose clip data is the parsed path.
                                            // nestedClips counts it, so the enclosing group's end
                                            // tag pops it too.
                                            val group = GroupParams(clipName, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, pathNodes, 512)
                                            builder.groupStack.add(group)
                                            nestedClips++
                                        }
                                    }
                                }
                            }
                            xml.next()
                        }
                        // The built image is stored together with the TypedValue's changing
                        // configurations and put into the cache as a WeakReference keyed by theme.
                        cachedVector = CachedVector(builder.build(), changingConfigurations)
                        vectorCache.map.put(themeKey, WeakReference(cachedVector))
                    }
                    val vectorPainter = VectorPainters.remember(cachedVector.image, composer)
                    composer.endGroup(false)
                    painter = vectorPainter
                } else {
                    composer.startReplace(-802884675)
                    val theme = context.theme
                    // The bitmap slot is rebuilt when the theme, the resource's string value or
                    // the id changes. The id is constant here, so after the first composition only
                    // the theme and the path can trigger a reload.
                    val pathChanged = composer.changed(path) or composer.changedInt(2131231158)
                    val bitmapKey = composer.changed(theme) or pathChanged
                    var bitmapSlot = composer.nextSlot()
                    if (bitmapKey || bitmapSlot === Slots.EMPTY) {
                        try {
                            val drawable = resources.getDrawable(2131231158, null)
                            // Only BitmapDrawable results work here. Any other drawable fails the
                            // cast, and that exception, like a missing resource, is rethrown as
                            // ResolutionError with the resource path in the message.
                            val bitmap = (drawable as BitmapDrawable).bitmap
                            bitmapSlot = BitmapImage(bitmap)
                        } catch (e: Exception) {
                            throw ResolutionError("Error attempting to load resource: " + path, e)
                        }
                        composer.updateSlot(bitmapSlot)
                    }
                    val image = bitmapSlot as BitmapImage
                    // The painter draws the whole bitmap: offset 0, with the bitmap's own width
                    // and height packed as its size.
                    val bitmapPainter = ImagePainter(image, 0L, Helpers.packSize(image.bitmap.width, image.bitmap.height))
                    composer.endGroup(false)
                    painter = bitmapPainter
                }
                val scaleMode = ScaleModes.DEFAULT
                val base = EmptyModifier.INSTANCE
                // The image is clipped to a rounded shape with corner radius 0.22 × size, so size
                // 48 gives corners of 10.56.
                ImageComposable.draw(
                    painter,
                    Clip.clipTo(androidx.compose.foundation.layout.c_2.l(base, size), RoundedShapes.rounded(0.22f * size)),
                    null, scaleMode, 0.0f, null, composer, 24624
                )
                composer.startReplace(442219422)
                // With showText, the image is followed by a 10-wide spacer, then the first label
                // in white at heavy weight with sp values from spFromInt(16) and spFromInt(1).
                // After that come a 4-wide spacer and the second label in the theme accent color
                // at bold weight, with spFromInt(14) and spFromDouble(0.5).
                if (showText) {
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.o(base, 10f))
                    val titleColor = Colors.WHITE
                    val heavy = Weight.HEAVY
                    Labels.text(
                        "ORBIX", null, titleColor, spFromInt(16), null, heavy, null, spFromInt(1), null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 12782982, 0, 130898
                    )
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.o(base, 4f))
                    val accent = ThemeColors.accentColor()
                    val bold = Weight.BOLD
                    Labels.text(
                        "PLAY", null, accent, spFromInt(14), null, bold, null, spFromDouble(0.5), null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 12782598, 0, 130898
                    )
                }
                composer.endGroup(false)
                // The true flag ends the row's node group, after the inner replace group has been
                // closed.
                composer.endGroup(true)
                usedModifier = rootModifier
            }
            val scope = composer.endRestart()
            if (scope != null) {
                // LogoRestarter captures showText after any default was applied, together with the
                // original changed and defaults values, so a rerun sees the same inputs.
                scope.block = LogoRestarter(size, showText, usedModifier, changed, defaults)
            }
        }

        @JvmStatic
        fun keyboardHandlingDefault(modifier: UiModifier, keyboard: SoftwareKeyboard?, view: View, focus: FocusController?, action: Func0?, defaults: Int): UiModifier {
            // Bit 2 (value 4) of defaults drops focus to null and bit 3 (value 8) drops action to
            // null. modifier, keyboard and view are passed to keyboardHandling unchanged.
            return keyboardHandling(modifier, keyboard, view, if ((defaults and 4) != 0) null else focus, if ((defaults and 8) != 0) null else action)
        }

        @JvmStatic
        fun toggleButton(checked: Boolean, onToggle: Func0, tint: Long, composerHandle: ComposerHandle, changed: Int) {
            val composer = composerHandle as GroupComposer
            composer.startRestart(552587531)
            // The fields are checked, onToggle and tint, at bits 1 to 3, 4 to 6 and 7 to 9. The
            // call is skipped only when all three carry their unchanged marks and bit 0 is clear.
            var dirty = if ((changed and 6) == 0) (if (composer.changedBool(checked)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(onToggle)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedLong(tint)) 256 else 128)
            }
            if ((dirty and 0x93) == 146 && composer.skipping()) {
                composer.skipToGroupEnd()
            } else {
                // (dirty shr 3) and 0xe moves onToggle's field from bits 4 to 6 down to bits 1 to
                // 3, the button's first parameter, so a changed onToggle (32) arrives as 4.
                // 0x30000 sets bits 16 and 17, the field of the sixth parameter, the content
                // lambda.
                IconButtons.button(
                    onToggle, null, false, null, null, ComposableLambdas.of(-169337842, ToggleIcon(tint, checked), composer), composer,
                    ((dirty shr 3) and 0xe) or 0x30000, 30
                )
            }
            val scope = composer.endRestart()
            if (scope != null) {
                scope.block = ToggleRestarter(checked, onToggle, tint, changed)
            }
        }

        // Composes the movie browser. It collects repository flows, derives the visible lists in
        // keyed slots, remembers focus requesters and state holders, and launches effects keyed on
        // the current selection. It then draws a box that holds either the cinema layout or the
        // lazy grid, plus the animated category panel and, when set, the movie dialog.
        @JvmStatic
        fun moviesScreen(
            repository: MovieRepository,
            onMovieSelected: Func2,
            focusRequest: FocusRequest?,
            onBack: Func0?,
            composerHandle: ComposerHandle,
            changed: Int
        ) {
            val composer = composerHandle as GroupComposer
            composer.startRestart(796441711)
            // Four parameter fields: repository at bits 1 to 3, onMovieSelected at 4 to 6,
            // focusRequest at 7 to 9 and onBack at 10 to 12. Each is filled from the composer when
            // the caller left it at 0.
            var dirty = if ((changed and 6) == 0) (if (composer.changedInstance(repository)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(onMovieSelected)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changed(focusRequest)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(onBack)) 2048 else 1024)
            }
            // 0x493 keeps bit 0 and the low bit of all four fields. The body runs unless all four
            // show their unchanged marks (1170) and the composer allows skipping.
            if ((dirty and 0x493) != 1170 || !composer.skipping()) {
                val empty = Slots.EMPTY
                val context = composer.consume(AndroidCompositionLocals_androidKt.d()) as Context
                val languageState = ComposeOps.collect(Localizer.languageState(), composer)
                val profileState = ComposeOps.collect(repository.profileFlow(), composer)
                val categoriesState = ComposeOps.collect(repository.categories, composer)
                val moviesState = ComposeOps.collect(repository.movies, composer)
                val sortModeState = ComposeOps.collect(repository.sortMode, composer)
                val filterActive = repository.isFilterActive()
                val movies = moviesState.value as List<*>
                val sortMode = (sortModeState.value as Number).toInt()
                composer.startReplace(520786734)
                // filterActive is read from the repository on every pass and is part of the key,
                // so toggling the filter recomputes the list even when the movies flow didn't
                // emit.
                val moviesKey = composer.changed(movies) or composer.changedInt(sortMode) or composer.changedBool(filterActive)
                var moviesSlot = composer.nextSlot()
                if (moviesKey || moviesSlot === empty) {
                    // With the filter on, a movie stays only if passesFilter accepts its name, its
                    // category id (empty when null) and the year TitleParser extracts from the
                    // name.
                    var result: Any? = if (filterActive) {
                        (moviesState.value as List<*>).filter { element ->
                            val movie = element as VodMovie
                            repository.passesFilter(movie.name, movie.categoryId ?: "", null, TitleParser.yearOf(movie.name))
                        }
                    } else {
                        moviesState.value as List<*>
                    }
                    // Sort mode 1 sorts with MovieComparators(2) through ComparatorAdapter(4,
                    // ...). Mode 2 uses MovieComparators(4) and mode 3 uses MovieComparators(3).
                    // Any other mode keeps the collected or filtered order.
                    when ((sortModeState.value as Number).toInt()) {
                        1 -> result = CollectionOps.sortedUsing(result as Iterable<*>, ComparatorAdapter(4, MovieComparators(2)))
                        2 -> result = CollectionOps.sortedUsing(result as Iterable<*>, MovieComparators(4))
                        3 -> result = CollectionOps.sortedUsing(result as Iterable<*>, MovieComparators(3))
                    }
                    composer.updateSlot(result)
                    moviesSlot = result
                }
                val sortedMovies = moviesSlot as List<*>
                composer.endReplace()
                val watchlistState = ComposeOps.collect(repository.watchlistMovies, composer)
                val favoritesState = ComposeOps.collect(repository.favoriteMovies, composer)
                val browseState = ComposeOps.collect(repository.browseState, composer)
                val resumeState = ComposeOps.collect(repository.resumeItems, composer)
                val adultHiddenState = ComposeOps.collect(repository.adultHiddenFlow(), composer)
                val blockedState = ComposeOps.collect(repository.blockedFlow(), composer)
                val selectedCategoryState = ComposeOps.collect(repository.selectedCategoryFlow(), composer)
                // categoryFilter decides whether the watchlist, favorites and resume lists are
                // narrowed to the selected category further down.
                val categoryFilter = MovieRepository.isCategoryFilter(selectedCategory(selectedCategoryState))

                val watchlist = watchlistState.value as List<*>
                val adultHidden = adultHiddenState.value as Boolean
                val blocked = blockedState.value as Set<*>
                composer.startReplace(520833588)
                // The watchlist is filtered through MovieRepository.isAllowed. adultHidden,
                // blocked and filterActive are in the key even though the lambda passes only movie
                // fields, so a change to any of them refilters the list.
                val watchlistChanged = composer.changed(watchlist) or composer.changedBool(adultHidden) or composer.changedBool(filterActive)
                val watchlistKey = composer.changed(blocked) or watchlistChanged
                var watchlistSlot = composer.nextSlot()
                if (watchlistKey || watchlistSlot === empty) {
                    watchlistSlot = (watchlistState.value as List<*>).filter { element ->
                        val movie = element as VodMovie
                        MovieRepository.isAllowed(repository, movie.name, movie.categoryId, movie.name)
                    }
                    composer.updateSlot(watchlistSlot)
                }
                val allowedWatchlist = watchlistSlot as List<*>
                composer.endReplace()

                val favorites = favoritesState.value as List<*>
                val favoritesAdultHidden = adultHiddenState.value as Boolean
                val favoritesBlocked = blockedState.value as Set<*>
                composer.startReplace(520840886)
                // Favorites go through the same isAllowed filter, rebuilt on the same extra keys.
                val favoritesKey = composer.changed(favorites) or composer.changedBool(favoritesAdultHidden) or
                    composer.changedBool(filterActive) or composer.changed(favoritesBlocked)
                var favoritesSlot = composer.nextSlot()
                if (favoritesKey || favoritesSlot === empty) {
                    favoritesSlot = (favoritesState.value as List<*>).filter { element ->
                        val movie = element as VodMovie
                        MovieRepository.isAllowed(repository, movie.name, movie.categoryId, movie.name)
                    }
                    composer.updateSlot(favoritesSlot)
                }
                val allowedFavorites = favoritesSlot as List<*>
                composer.endReplace()

                val watchlistCategory = selectedCategory(selectedCategoryState)
                composer.startReplace(520847931)
                val allowedWatchlistChanged = composer.changed(allowedWatchlist)
                // When categoryFilter is true, only movies whose categoryId equals the selected
                // category stay; otherwise the allowed watchlist is used as it is. Favorites are
                // narrowed the same way below.
                val categoryWatchlistKey = composer.changed(watchlistCategory) or allowedWatchlistChanged or composer.changedBool(categoryFilter)
                var categoryWatchlistSlot = composer.nextSlot()
                if (categoryWatchlistKey || categoryWatchlistSlot === empty) {
                    categoryWatchlistSlot = if (categoryFilter) {
                        allowedWatchlist.filter { element -> (element as VodMovie).categoryId == selectedCategory(selectedCategoryState) }
                    } else {
                        allowedWatchlist
                    }
                    composer.updateSlot(categoryWatchlistSlot)
                }
                val categoryWatchlist = categoryWatchlistSlot as List<*>
                composer.endReplace()

                val favoritesCategory = selectedCategory(selectedCategoryState)
                composer.startReplace(520856158)
                val allowedFavoritesChanged = composer.changed(allowedFavorites)
                val categoryFavoritesKey = composer.changed(favoritesCategory) or allowedFavoritesChanged or composer.changedBool(categoryFilter)
                var categoryFavoritesSlot = composer.nextSlot()
                if (categoryFavoritesKey || categoryFavoritesSlot === empty) {
                    categoryFavoritesSlot = if (categoryFilter) {
                        allowedFavorites.filter { element -> (element as VodMovie).categoryId == selectedCategory(selectedCategoryState) }
                    } else {
                        allowedFavorites
                    }
                    composer.updateSlot(categoryFavoritesSlot)
                }
                val categoryFavorites = categoryFavoritesSlot as List<*>
                composer.endReplace()

                val resumeItems = resumeState.value as List<*>
                val resumeAdultHidden = adultHiddenState.value as Boolean
                val resumeBlocked = blockedState.value as Set<*>
                val resumeCategory = selectedCategory(selectedCategoryState)
                composer.startReplace(520864905)
                // sortedMovies is in the key because the category test below matches resume items
                // against it.
                val resumeKey = composer.changed(resumeItems) or composer.changedBool(resumeAdultHidden) or composer.changedBool(filterActive) or
                    composer.changed(resumeBlocked) or composer.changed(resumeCategory) or composer.changedBool(categoryFilter) or
                    composer.changed(sortedMovies)
                var resumeSlot = composer.nextSlot()
                if (resumeKey || resumeSlot === empty) {
                    resumeSlot = (resumeState.value as List<*>).filter { element ->
                        val item = element as ResumeWatchItem
                        val isMovie = item.movie != null || TextSearch.containsText(item.streamUrl, "/movie/") ||
                            TextSearch.containsText(item.streamUrl, "/Videos/") || TextSearch.containsText(item.streamUrl, "smb://")
                        // Under a category filter, an item stays if its movie's category matches
                        // the selection. Failing that, it stays if some movie in sortedMovies has
                        // the same id or the same non-blank streamUrl, so an item without category
                        // data can still match by URL.
                        val inCategory = if (categoryFilter) {
                            if (item.movie?.categoryId == selectedCategory(selectedCategoryState)) {
                                true
                            } else {
                                sortedMovies.any { candidate ->
                                    val movie = candidate as VodMovie
                                    movie.id == item.movie?.id ||
                                        !TextSearch.isBlankText(movie.streamUrl) && movie.streamUrl == item.streamUrl
                                }
                            }
                        } else {
                            true
                        }
                        // Items that pass both tests are checked with isAllowed, using the title,
                        // the movie's category id or "", and the movie name or else the title.
                        if (isMovie && inCategory) {
                            val categoryId = item.movie?.categoryId ?: ""
                            val name = item.movie?.name ?: item.title
                            MovieRepository.isAllowed(repository, item.title, categoryId, name)
                        } else {
                            false
                        }
                    }
                    composer.updateSlot(resumeSlot)
                }
                val visibleResume = resumeSlot as List<*>
                composer.endReplace()
                val selectedMovieState = ComposeOps.collect(repository.selectedMovieFlow(), composer)
                val selectedSeriesState = ComposeOps.collect(repository.selectedSeriesFlow(), composer)
                val statusMessage = repository.statusMessage
                val statusState = ComposeOps.collect(statusMessage, composer)
                val countsState = ComposeOps.collect(repository.categoryCountsFlow(), composer)

                composer.startReplace(520898899)
                val countKey = composer.changed(allowedFavorites) or composer.changed(allowedWatchlist)
                var countSlot = composer.nextSlot()
                if (countKey || countSlot === empty) {
                    // savedCount counts distinct movie ids across favorites, then the watchlist:
                    // favorites [A, B] and watchlist [B, C] give 3. It uses the allowed lists from
                    // before any category narrowing.
                    val combined = CollectionOps.concat(allowedFavorites as Collection<*>, allowedWatchlist as Iterable<*>)
                    val seen = HashSet<Any?>()
                    val unique = ArrayList<Any?>()
                    for (element in combined) {
                        if (seen.add((element as VodMovie).id)) {
                            unique.add(element)
                        }
                    }
                    countSlot = unique.size
                    composer.updateSlot(countSlot)
                }
                val savedCount = (countSlot as Number).toInt()
                composer.endReplace()
                // The resume and favorites rows need premium, meaning isPremium is true or the
                // build is the beta flavor; the watchlist row doesn't. Favorites are hidden while
                // "__WATCHLIST__" is selected, and the watchlist is hidden while "__FAVORITES__"
                // is.
                val premium = LicenseManager.isPremium.value as Boolean || LicenseManager.isBetaFlavor()
                val showResume = premium && visibleResume.isNotEmpty()
                val showFavorites = premium && categoryFavorites.isNotEmpty() &&
                    selectedCategory(selectedCategoryState) != "__WATCHLIST__"
                val showWatchlist = categoryWatchlist.isNotEmpty() && selectedCategory(selectedCategoryState) != "__FAVORITES__"

                val categories = categoriesState.value as List<*>
                val counts = countsState.value as Map<*, *>
                val language = languageCode(languageState)
                composer.startReplace(520921988)
                // The category list depends on the categories, savedCount, counts and the language
                // code, so a language change rebuilds the localized labels.
                val categoriesKey = composer.changed(categories) or composer.changedInt(savedCount) or composer.changed(counts) or
                    composer.changed(language)
                var categoriesSlot = composer.nextSlot()
                if (categoriesKey || categoriesSlot === empty) {
                    val jellyfinCategories = ArrayList<Any?>()
                    val otherCategories = ArrayList<Any?>()
                    for (element in categoriesState.value as List<*>) {
                        val category = element as Category
                        // Categories whose id starts with "jf_" (ignoring case), or whose name
                        // contains a fixed keyword ignoring case, go into the first group. All
                        // others keep their order in the last group.
                        if (!TextTransforms.startsWith(category.id, "jf_", true) &&
                            !TextSearch.containsIgnoringCase(category.name, "jellyfin", true)
                        ) {
                            otherCategories.add(element)
                        } else {
                            jellyfinCategories.add(element)
                        }
                    }
                    val extras = Builders.newListBuilder()
                    // A "__WATCHLIST__" entry is added only when savedCount is above 0. Its label
                    // wraps the count and comes in six language variants, from which
                    // Localizer.localized picks.
                    if (savedCount > 0) {
                        val label = Localizer.localized(
                            Formatting.wrapCount(savedCount, "+ Ma Liste & Favoris (", ")"),
                            Formatting.wrapCount(savedCount, "+ My List & Favorites (", ")"),
                            Formatting.wrapCount(savedCount, "+ Mi Lista y Favoritos (", ")"),
                            Formatting.wrapCount(savedCount, "+ Meine Liste & Favoriten (", ")"),
                            Formatting.wrapCount(savedCount, "+ La Mia Lista e Preferiti (", ")"),
                            Formatting.wrapCount(
                                savedCount,
                                "+ \u0642\u0627\u0626\u0645\u062a\u064a \u0648\u0627\u0644\u0645\u0641\u0636\u0644\u0629 (",
                                ")"
                            )
                        )
                        val type = StreamType.MOVIE
                        extras.add(Category(id = "__WATCHLIST__", name = label, type = type))
                    }
                    // The "__RECENT_ADDITIONS__" entry is added unless counts maps it to 0 or
                    // less. A missing count is taken as 1, so the entry appears whenever counts
                    // has no value for it.
                    val recentCount = (countsState.value as Map<*, *>)["__RECENT_ADDITIONS__"] as Int?
                    if ((recentCount ?: 1) > 0) {
                        val label = Localizer.localized(
                            "\u26a1 Ajouts r\u00e9cents", "\u26a1 Recently Added",
                            "\u26a1 A\u00f1adidos recientemente", "\u26a1 K\u00fcrzlich hinzugef\u00fcgt",
                            "\u26a1 Aggiunti di recente",
                            "\u26a1 \u0627\u0644\u0645\u0636\u0627\u0641\u0629 \u062d\u062f\u064a\u062b\u0627\u064b"
                        )
                        val type = StreamType.MOVIE
                        extras.add(Category(id = "__RECENT_ADDITIONS__", name = label, type = type))
                    }
                    // Final order: the first group, then the extra entries, then the other
                    // categories.
                    val ordered = CollectionOps.concat(CollectionOps.concat(jellyfinCategories, Builders.buildList(extras)), otherCategories)
                    // Categories with a known count of 0 or less are removed, while an unknown
                    // count is taken as 1 and kept. The watchlist entry stays regardless. With
                    // counts {a: 0}, a is dropped, and b, absent from counts, stays.
                    categoriesSlot = ordered.filter { element ->
                        val category = element as Category
                        if (category.id != "__WATCHLIST__") {
                            val count = (countsState.value as Map<*, *>)[category.id] as Int?
                            (count ?: 1) > 0
                        } else {
                            true
                        }
                    }
                    composer.updateSlot(categoriesSlot)
                }
                val visibleCategories = categoriesSlot as List<*>

                var panelSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 520984087)
                // The panel flag (starting false), dialog, pending focus and secondary holders are
                // created only when their slot is empty, so they keep their values across
                // recompositions.
                if (panelSlot === empty) {
                    panelSlot = ComposeOps.mutableOf(false)
                    composer.updateSlot(panelSlot)
                }
                val panelVisibleState = panelSlot as MutableValue
                var dialogSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 520986154)
                if (dialogSlot === empty) {
                    dialogSlot = ComposeOps.mutableOf(null)
                    composer.updateSlot(dialogSlot)
                }
                val dialogState = dialogSlot as MutableValue
                var pendingSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 520988545)
                if (pendingSlot === empty) {
                    pendingSlot = ComposeOps.mutableOf(null)
                    composer.updateSlot(pendingSlot)
                }
                val pendingFocusState = pendingSlot as MutableValue
                var secondarySlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 520990556)
                if (secondarySlot === empty) {
                    secondarySlot = ComposeOps.mutableOf(null)
                    composer.updateSlot(secondarySlot)
                }
                val secondaryState = secondarySlot as MutableValue
                val categorySlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 520992850)
                // Seven focus requesters are remembered the same way: each is created only while
                // its slot is empty and is then read back from the slot.
                val categoryFocus = (if (categorySlot === empty) Formatting.newFocusRequester(composer) else categorySlot) as FocusRequest
                val gridSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 520994834)
                val gridFocus = (if (gridSlot === empty) Formatting.newFocusRequester(composer) else gridSlot) as FocusRequest
                val resumeFocusSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 520996914)
                val resumeFocus = (if (resumeFocusSlot === empty) Formatting.newFocusRequester(composer) else resumeFocusSlot) as FocusRequest
                val favoritesFocusSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 520999090)
                val favoritesFocus = (if (favoritesFocusSlot === empty) Formatting.newFocusRequester(composer) else favoritesFocusSlot) as FocusRequest
                val watchlistFocusSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 521001266)
                val watchlistFocus = (if (watchlistFocusSlot === empty) Formatting.newFocusRequester(composer) else watchlistFocusSlot) as FocusRequest
                val recentFocusSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 521003410)
                val recentFocus = (if (recentFocusSlot === empty) Formatting.newFocusRequester(composer) else recentFocusSlot) as FocusRequest
                val firstItemSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 521005554)
                val firstItemFocus = (if (firstItemSlot === empty) Formatting.newFocusRequester(composer) else firstItemSlot) as FocusRequest
                composer.endReplace()
                composer.startReplace(521007465)
                val effectiveFocus: FocusRequest
                // Without a caller-supplied focusRequest, a remembered fallback requester stands
                // in. It lives in its own replace group, so its slot exists only in that case.
                if (focusRequest == null) {
                    composer.startReplace(521008178)
                    val fallbackSlot = composer.nextSlot()
                    val fallback = (if (fallbackSlot === empty) Formatting.newFocusRequester(composer) else fallbackSlot) as FocusRequest
                    composer.endReplace()
                    effectiveFocus = fallback
                } else {
                    effectiveFocus = focusRequest
                }
                composer.endReplace()
                val scopeSlot = composer.nextSlot()
                // The scope holder is created once from the composer's scope context and reused
                // afterwards. The scope it yields is passed into the actions and effects built
                // below.
                val scope = ((if (scopeSlot === empty) ScopeFactories.create(ComposeOps.scopeContext(composer), composer) else scopeSlot) as ScopeHolder).scope()
                composer.startReplace(521011415)
                var autoOpenSlot = composer.nextSlot()
                if (autoOpenSlot === empty) {
                    autoOpenSlot = ComposeOps.mutableOf(false)
                    composer.updateSlot(autoOpenSlot)
                }
                val autoOpenState = autoOpenSlot as MutableValue
                // Holders for resetting, last selection, scroll index and scroll offset follow the
                // auto-open flag; the index and offset start at 0.
                var resettingSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 521013431)
                if (resettingSlot === empty) {
                    resettingSlot = ComposeOps.mutableOf(false)
                    composer.updateSlot(resettingSlot)
                }
                val resettingState = resettingSlot as MutableValue
                var lastSelectedSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 521015423)
                if (lastSelectedSlot === empty) {
                    lastSelectedSlot = ComposeOps.mutableOf(null)
                    composer.updateSlot(lastSelectedSlot)
                }
                val lastSelectedState = lastSelectedSlot as MutableValue
                var scrollIndexSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 521017683)
                if (scrollIndexSlot === empty) {
                    scrollIndexSlot = ComposeOps.mutableOf(0)
                    composer.updateSlot(scrollIndexSlot)
                }
                val scrollIndexState = scrollIndexSlot as MutableValue
                var scrollOffsetSlot = org.bouncycastle.jcajce.provider.digest.a_2.k(composer, 521019603)
                if (scrollOffsetSlot === empty) {
                    scrollOffsetSlot = ComposeOps.mutableOf(0)
                    composer.updateSlot(scrollOffsetSlot)
                }
                val scrollOffsetState = scrollOffsetSlot as MutableValue
                composer.endReplace()
                val movieGridState = GridStates.remember(composer)
                composer.startReplace(521025433)
                // ResetBrowseAction is rebuilt when the scope, repository, grid state or effective
                // focus changes. It captures the grid state, three focus requesters and the
                // resetting, last-selection and scroll holders.
                val resetKey = composer.changedInstance(scope) or composer.changedInstance(repository) or composer.changed(movieGridState) or
                    composer.changed(effectiveFocus)
                var resetSlot = composer.nextSlot()
                if (resetKey || resetSlot === empty) {
                    resetSlot = ResetBrowseAction(
                        scope, repository, movieGridState, firstItemFocus, gridFocus, effectiveFocus, resettingState,
                        lastSelectedState, scrollIndexState, scrollOffsetState, 1
                    )
                    composer.updateSlot(resetSlot)
                }
                val resetAction = resetSlot as Func0
                composer.endReplace()

                val selectedMovie = selectedMovieState.value as VodMovie?
                composer.startReplace(521082472)
                val selectedMovieKey = composer.changed(selectedMovieState) or composer.changed(resetAction)
                var selectedMovieSlot = composer.nextSlot()
                if (selectedMovieKey || selectedMovieSlot === empty) {
                    selectedMovieSlot = SelectedMovieEffect(resetAction, selectedMovieState, autoOpenState, null)
                    composer.updateSlot(selectedMovieSlot)
                }
                val selectedMovieEffect = selectedMovieSlot as Func2
                composer.endReplace()
                // Launched with the selected movie as its key; the effect also receives
                // resetAction and the auto-open holder.
                ComposeOps.launch(composer, selectedMovieEffect, selectedMovie)

                composer.startReplace(521090518)
                var transformSlot = composer.nextSlot()
                if (transformSlot === empty) {
                    // The transform is created once and never rebuilt; it is later passed into the
                    // grid content.
                    transformSlot = ConstantTransform(12)
                    composer.updateSlot(transformSlot)
                }
                val constantTransform = transformSlot as Func1
                composer.endReplace()

                composer.startReplace(521094680)
                val favoritesListChanged = composer.changedInstance(categoryFavorites)
                val actionsChanged = favoritesListChanged or composer.changedInstance(categoryWatchlist) or
                    composer.changedInstance(visibleResume) or composer.changedInstance(repository)
                val actionsKey = actionsChanged or composer.changedInstance(context)
                var actionsSlot = composer.nextSlot()
                if (actionsKey || actionsSlot === empty) {
                    // MovieActionHandler works on the category-narrowed favorites and watchlist
                    // and the visible resume list. It also receives dialogState, the holder whose
                    // non-null value shows the dialog at the end of this function.
                    val handler = MovieActionHandler(categoryFavorites, categoryWatchlist, visibleResume, repository, context, dialogState)
                    composer.updateSlot(handler)
                    actionsSlot = handler
                }
                val movieActions = actionsSlot as Func1
                composer.endReplace()

                val unit = UnitValue.INSTANCE
                composer.startReplace(521140376)
                val categoriesEffectKey = composer.changed(categoriesState) or composer.changedInstance(repository)
                var categoriesEffectSlot = composer.nextSlot()
                if (categoriesEffectKey || categoriesEffectSlot === empty) {
                    categoriesEffectSlot = CategoriesEffect(repository, categoriesState, null)
                    composer.updateSlot(categoriesEffectSlot)
                }
                val categoriesEffect = categoriesEffectSlot as Func2
                composer.endReplace()
                // The categories effect is keyed on the constant unit value, so its key stays the
                // same across recompositions. The effect object itself is rebuilt when
                // categoriesState or the repository changes.
                ComposeOps.launch(composer, categoriesEffect, unit)

                val profile = currentProfile(profileState)
                val profileId = profile?.id
                val categoryList = categoriesState.value as List<*>
                val selectedForProfile = selectedCategory(selectedCategoryState)
                composer.startReplace(521146808)
                val selectionKey = composer.changed(selectedCategoryState) or composer.changedInstance(repository) or
                    composer.changed(categoriesState)
                var selectionSlot = composer.nextSlot()
                if (selectionKey || selectionSlot === empty) {
                    selectionSlot = CategorySelectionEffect(selectedCategoryState, categoriesState, null, repository)
                    composer.updateSlot(selectionSlot)
                }
                val selectionEffect = selectionSlot as Func2
                composer.endReplace()
                // The selection effect is keyed on the profile id, the raw category list and the
                // selected category together.
                ComposeOps.launch3(profileId, categoryList, selectedForProfile, selectionEffect, composer)

                composer.startReplace(521177815)
                var focusRestoredSlot = composer.nextSlot()
                if (focusRestoredSlot === empty) {
                    focusRestoredSlot = ComposeOps.mutableOf(false)
                    composer.updateSlot(focusRestoredSlot)
                }
                val focusRestoredState = focusRestoredSlot as MutableValue
                composer.endReplace()
                val categoryListState = GridStates.remember(composer)

                val selectedForIndex = selectedCategory(selectedCategoryState)
                composer.startReplace(521181724)
                val visibleCategoriesChanged = composer.changed(visibleCategories)
                val indexKey = composer.changed(selectedForIndex) or visibleCategoriesChanged
                var indexSlot = composer.nextSlot()
                if (indexKey || indexSlot === empty) {
                    // The selected index falls back to 0 when the selected id isn't among the
                    // visible categories, for example after the filter above removed it for a zero
                    // count.
                    val index = visibleCategories.indexOfFirst { element ->
                        (element as Category).id == selectedCategory(selectedCategoryState)
                    }
                    indexSlot = if (index < 0) 0 else index
                    composer.updateSlot(indexSlot)
                }
                val selectedIndex = (indexSlot as Number).toInt()
                composer.endReplace()

                val selectedForList = selectedCategory(selectedCategoryState)
                composer.startReplace(521188790)
                val listEffectKey = composer.changedInstance(sortedMovies) or composer.changedInstance(repository)
                var listEffectSlot = composer.nextSlot()
                if (listEffectKey || listEffectSlot === empty) {
                    listEffectSlot = MovieListEffect(sortedMovies, repository, pendingFocusState, null)
                    composer.updateSlot(listEffectSlot)
                }
                val listEffect = listEffectSlot as Func2
                composer.endReplace()
                // MovieListEffect, which receives pendingFocusState, is keyed on the sorted list
                // and the selected category.
                ComposeOps.launch2(sortedMovies, selectedForList, listEffect, composer)

                val panelVisible: Boolean = isSet(panelVisibleState)
                composer.startReplace(521200847)
                val restoreKey = composer.changed(categoryListState) or composer.changedInt(selectedIndex) or
                    composer.changed(selectedMovieState) or composer.changed(resetAction)
                var restoreSlot = composer.nextSlot()
                if (restoreKey || restoreSlot === empty) {
                    restoreSlot = FocusRestoreEffect(
                        categoryListState, selectedIndex, categoryFocus, resetAction, panelVisibleState, focusRestoredState,
                        selectedMovieState, null
                    )
                    composer.updateSlot(restoreSlot)
                }
                val restoreEffect = restoreSlot as Func2
                composer.endReplace()
                // FocusRestoreEffect is keyed on whether the category panel is visible. It
                // receives the category list state, the selected index and the focus-restored
                // flag.
                ComposeOps.launch(composer, restoreEffect, panelVisible)

                val selectedForScroll = selectedCategory(selectedCategoryState)
                composer.startReplace(521224886)
                val scrollKey = composer.changed(movieGridState)
                var scrollSlot = composer.nextSlot()
                if (scrollKey || scrollSlot === empty) {
                    scrollSlot = ScrollResetEffect(movieGridState, null)
                    composer.updateSlot(scrollSlot)
                }
                val scrollEffect = scrollSlot as Func2
                composer.endReplace()
                // ScrollResetEffect gets the grid state and is keyed on the selected category.
                ComposeOps.launch(composer, scrollEffect, selectedForScroll)

                val resumeRequestState = ComposeOps.collect(repository.resumeRequest, composer)
                // The resume request arrives as a Long from the repository, and
                // ResumeRequestEffect is keyed on that value.
                val resumeRequest: Long = (resumeRequestState.value as Number).toLong()
                composer.startReplace(521237164)
                val resumeRequestKey = composer.changed(resumeRequestState) or composer.changed(selectedMovieState) or
                    composer.changed(selectedSeriesState) or composer.changed(effectiveFocus) or composer.changed(movieGridState)
                var resumeRequestSlot = composer.nextSlot()
                if (resumeRequestKey || resumeRequestSlot === empty) {
                    resumeRequestSlot = ResumeRequestEffect(
                        effectiveFocus, firstItemFocus, gridFocus, movieGridState, resumeRequestState, selectedMovieState,
                        selectedSeriesState, panelVisibleState, null
                    )
                    composer.updateSlot(resumeRequestSlot)
                }
                val resumeRequestEffect = resumeRequestSlot as Func2
                composer.endReplace()
                ComposeOps.launch(composer, resumeRequestEffect, resumeRequest)

                val movieCount: Int = sortedMovies.size
                val selectedForSize = selectedCategory(selectedCategoryState)
                composer.startReplace(521296207)
                val sizeKey = composer.changedInstance(sortedMovies) or composer.changed(selectedMovieState) or
                    composer.changed(selectedSeriesState) or composer.changed(effectiveFocus)
                var sizeSlot = composer.nextSlot()
                if (sizeKey || sizeSlot === empty) {
                    sizeSlot = ListSizeEffect(sortedMovies, firstItemFocus, gridFocus, effectiveFocus, panelVisibleState, selectedMovieState, selectedSeriesState, null)
                    composer.updateSlot(sizeSlot)
                }
                val sizeEffect = sizeSlot as Func2
                composer.endReplace()
                // ListSizeEffect is keyed on the movie count and the selected category, not on the
                // list itself, so a reordered list of the same size keeps the key unchanged.
                ComposeOps.launch2(movieCount, selectedForSize, sizeEffect, composer)

                val noDetail = selectedMovieState.value == null && selectedSeriesState.value == null
                composer.startReplace(521328984)
                // backFlags is onBack's field in dirty. 2048 means the composer saw a new onBack
                // instance, which forces GridScrollAction and the later back-key and content
                // objects to be rebuilt.
                val backFlags = dirty and 0x1c00
                val backKey = composer.changedInstance(sortedMovies) or composer.changedInstance(scope) or composer.changed(movieGridState) or
                    (backFlags == 2048)
                var backSlot = composer.nextSlot()
                if (backKey || backSlot === empty) {
                    backSlot = GridScrollAction(sortedMovies, scope, onBack, panelVisibleState, movieGridState, 1)
                    composer.updateSlot(backSlot)
                }
                val backAction = backSlot as Func0
                composer.endReplace()
                // The back handler is enabled only while neither a movie nor a series detail is
                // selected.
                BackHandling.register(noDetail, backAction, composer, 0, 0)

                val currentCategory = visibleCategories.firstOrNull { element ->
                    (element as Category).id == selectedCategory(selectedCategoryState)
                } as Category?
                val title = currentCategory?.name ?: Localizer.localized(
                    "Films \u00e0 la demande", "Movies on Demand", "Pel\u00edculas a la carta",
                    "Filme auf Abruf", "Film on Demand",
                    "\u0623\u0641\u0644\u0627\u0645 \u062d\u0633\u0628 \u0627\u0644\u0637\u0644\u0628"
                )
                val deviceClass = DeviceDetection.current(composer)
                val screenWidthDp = (composer.consume(AndroidCompositionLocals_androidKt.c()) as Configuration).screenWidthDp
                val columns: Int
                // A TV gets 6 columns. Other devices get 7 at 1100 dp and up, 6 from 840 to 1099,
                // 4 from 600 to 839, 3 from 440 to 599, and 2 below that. A 700 dp screen gets 4.
                if (deviceClass != DeviceClass.TV) {
                    if (screenWidthDp >= 1100) {
                        columns = 7
                    } else if (screenWidthDp < 840) {
                        if (screenWidthDp >= 600) {
                            columns = 4
                        } else if (screenWidthDp >= 440) {
                            columns = 3
                        } else {
                            columns = 2
                        }
                    } else {
                        columns = 6
                    }
                } else {
                    columns = 6
                }

                val shuffleState = ComposeOps.collect(repository.shuffleEnabled, composer)
                val shuffle = shuffleState.value as Boolean
                composer.startReplace(521366489)
                val sortedChanged = composer.changed(sortedMovies)
                val displayKey = composer.changedBool(shuffle) or sortedChanged
                var displaySlot = composer.nextSlot()
                if (displayKey || displaySlot === empty) {
                    // With shuffle on, the repository reorders the sorted list. The slot keeps
                    // that order until shuffle or the list changes, so a plain recomposition
                    // doesn't reshuffle.
                    val display = if (shuffleState.value as Boolean) repository.shuffled(sortedMovies) else sortedMovies
                    composer.updateSlot(display)
                    displaySlot = display
                }
                val displayMovies = displaySlot as List<*>
                composer.endReplace()
                // The spotlight row exists only when more than 10 movies are displayed.
                val hasSpotlight = displayMovies.size > 10

                composer.startReplace(521376282)
                val spotlightKey = composer.changed(displayMovies) or composer.changedBool(hasSpotlight)
                var spotlightSlot = composer.nextSlot()
                if (spotlightKey || spotlightSlot === empty) {
                    if (!hasSpotlight) {
                        spotlightSlot = EmptyLists.EMPTY
                    } else {
                        // A comma in the rating is replaced with a dot before parsing, so "7,5"
                        // reads as 7.5. A missing or unparseable rating counts as 0 and is left
                        // out.
                        val rated = displayMovies.filter { element ->
                            val rating = (element as VodMovie).rating
                            val score = if (rating != null) {
                                TextNumbers.toDoubleOrNull(TextTransforms.replaceChar(rating, ',', '.')) ?: 0.0
                            } else {
                                0.0
                            }
                            score > 0.0
                        }
                        val bestRated = CollectionOps.sortedUsing(rated, ComparatorAdapter(3, MovieComparators(1)))
                        // If at least 5 movies have a rating, the spotlight is the first 10 after
                        // sorting them with MovieComparators(1) through ComparatorAdapter(3, ...).
                        // Otherwise it is simply the first 10 displayed movies: with 30 movies of
                        // which 3 are rated, the first 10 displayed are used.
                        spotlightSlot = if (bestRated.size >= 5) CollectionOps.takeFirst(bestRated, 10) else CollectionOps.takeFirst(displayMovies, 10)
                    }
                    composer.updateSlot(spotlightSlot)
                }
                val spotlightMovies = spotlightSlot as List<*>
                composer.endReplace()

                composer.startReplace(521395094)
                val spotlightChanged = composer.changed(spotlightMovies)
                var spotlightIdsSlot = composer.nextSlot()
                if (spotlightChanged || spotlightIdsSlot === empty) {
                    val ids = ArrayList<Any?>(CollectionSizes.sizeHint(spotlightMovies, 10))
                    for (element in spotlightMovies) {
                        ids.add((element as VodMovie).id)
                    }
                    spotlightIdsSlot = CollectionOps.asSet(ids)
                    composer.updateSlot(spotlightIdsSlot)
                }
                val spotlightIds = spotlightIdsSlot as Set<*>
                composer.endReplace()

                composer.startReplace(521398174)
                val remainingKey = composer.changed(displayMovies) or composer.changed(spotlightIds) or composer.changedBool(hasSpotlight)
                var remainingSlot = composer.nextSlot()
                if (remainingKey || remainingSlot === empty) {
                    // Spotlight movies are removed from the grid by id, so none of them repeats in
                    // the rows below.
                    remainingSlot = if (hasSpotlight && spotlightIds.isNotEmpty()) {
                        displayMovies.filter { element -> !spotlightIds.contains((element as VodMovie).id) }
                    } else {
                        displayMovies
                    }
                    composer.updateSlot(remainingSlot)
                }
                val remainingMovies = remainingSlot as List<*>
                composer.endReplace()

                composer.startReplace(521405278)
                val rowsKey = composer.changed(remainingMovies) or composer.changedInt(columns)
                var rowsSlot = composer.nextSlot()
                if (rowsKey || rowsSlot === empty) {
                    // Each row holds columns movies, and the last may be shorter: 25 movies in 4
                    // columns make 7 rows, the last holding 1.
                    rowsSlot = CollectionOps.chunk(remainingMovies, columns)
                    composer.updateSlot(rowsSlot)
                }
                val movieRows = rowsSlot as List<*>
                composer.endReplace()

                val layoutState = ComposeOps.collect(repository.layoutStyleFlow(), composer)
                val heroImageState = ComposeOps.collect(repository.heroImageUrl, composer)
                val base = EmptyModifier.INSTANCE
                val fillModifier = androidx.compose.foundation.layout.c_2.d(base)
                val backgroundModifier = androidx.compose.foundation.a_2.c(fillModifier, ThemeColors.backgroundColor())
                composer.startReplace(521416874)
                val gateKey = composer.changed(selectedMovieState) or composer.changed(selectedSeriesState)
                var gateSlot = composer.nextSlot()
                if (gateKey || gateSlot === empty) {
                    // FocusGate reads the selected movie and series holders and is rebuilt when
                    // either changes. It is attached to the screen box, which already fills the
                    // screen and paints the theme background.
                    gateSlot = FocusGate(selectedMovieState, selectedSeriesState, 2)
                    composer.updateSlot(gateSlot)
                }
                val focusGate = gateSlot as Func1
                composer.endReplace()
                val boxModifier = androidx.compose.ui.focus.a_2.a(backgroundModifier, focusGate)
                val boxPolicy = BoxMeasures.boxPolicy(Alignments.TOP_START, false)
                val compoundKey = ComposeOps.currentKey(composer)
                val localMap = composer.currentLocalMap()
                val materialized = ModifierFactories.materialize(composer, boxModifier)
                val constructor = org.bouncycastle.jcajce.provider.digest.a_2.d(NodeFactory.SHARED, composer)
                // The box node is created while inserting and reused otherwise. The key hash is
                // written only on insertion or when the stored slot differs from compoundKey.
                if (composer.isInserting()) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val setKey = org.bouncycastle.jcajce.provider.digest.a_2.c(composer, boxPolicy, composer, localMap)
                if (composer.isInserting() || composer.nextSlot() != compoundKey) {
                    ComposeHelpers.updateKeyHash(compoundKey, composer, compoundKey, setKey)
                }
                ComposeOps.set(composer, NodeSetters.modifierSetter(), materialized)
                val boxScope = androidx.compose.foundation.layout.b_2.a

                // The cinema layout is used only on a TV with the layout style "CINEMA"; every
                // other combination gets the lazy column.
                if (layoutStyle(layoutState) == "CINEMA" && deviceClass == DeviceClass.TV) {
                    composer.startReplace(-1609897325)
                    val selectedForCinema = selectedCategory(selectedCategoryState)
                    composer.startReplace(-1298862407)
                    val cinemaCategoriesChanged = composer.changed(visibleCategories)
                    val cinemaIndexKey = composer.changed(selectedForCinema) or cinemaCategoriesChanged
                    var cinemaIndexSlot = composer.nextSlot()
                    if (cinemaIndexKey || cinemaIndexSlot === empty) {
                        val index = visibleCategories.indexOfFirst { element ->
                            (element as Category).id == selectedCategory(selectedCategoryState)
                        }
                        // Builders.atLeast raises a missing index (-1) to 0.
                        cinemaIndexSlot = Builders.atLeast(index, 0)
                        composer.updateSlot(cinemaIndexSlot)
                    }
                    val cinemaIndex = (cinemaIndexSlot as Number).toInt()
                    composer.endReplace()
                    val cinemaCategory = selectedCategory(selectedCategoryState)
                    val categoryCount: Int = visibleCategories.size
                    val heroImage = heroImageState.value as String?
                    composer.startReplace(-1298853788)
                    val cinemaEffectKey = composer.changedInstance(visibleCategories) or composer.changedInt(cinemaIndex) or
                        composer.changedInstance(repository)
                    var cinemaEffectSlot = composer.nextSlot()
                    if (cinemaEffectKey || cinemaEffectSlot === empty) {
                        cinemaEffectSlot = CinemaCategoryEffect(visibleCategories, cinemaIndex, repository, null)
                        composer.updateSlot(cinemaEffectSlot)
                    }
                    val cinemaEffect = cinemaEffectSlot as Func2
                    composer.endReplace()
                    // CinemaCategoryEffect is keyed on the selected category, the category count
                    // and the hero image URL.
                    ComposeOps.launch3(cinemaCategory, categoryCount, heroImage, cinemaEffect, composer)
                    val cinemaCategoryEntry = visibleCategories.firstOrNull { element ->
                        (element as Category).id == selectedCategory(selectedCategoryState)
                    } as Category?
                    val cinemaTitle = cinemaCategoryEntry?.name ?: "Films"
                    composer.startReplace(-1298835051)
                    val itemsKey = composer.changed(displayMovies) or composer.changed(categoryWatchlist) or composer.changed(categoryFavorites)
                    var itemsSlot = composer.nextSlot()
                    if (itemsKey || itemsSlot === empty) {
                        val items = ArrayList<Any?>(CollectionSizes.sizeHint(displayMovies, 10))
                        for (element in displayMovies) {
                            val movie = element as VodMovie
                            // An item is marked saved when its id appears in the category-narrowed
                            // watchlist or favorites. The poster URL fills two of its fields.
                            val saved = categoryWatchlist.any { candidate -> (candidate as VodMovie).id == movie.id } ||
                                categoryFavorites.any { candidate -> (candidate as VodMovie).id == movie.id }
                            items.add(CinemaItem(movie.id, movie.name, movie.posterUrl, movie.posterUrl, movie.rating, null, null, movie.tmdbId, saved))
                        }
                        itemsSlot = items
                        composer.updateSlot(itemsSlot)
                    }
                    val cinemaItems = itemsSlot as List<*>
                    composer.endReplace()
                    val heroUrl = heroImageState.value as String?
                    val cinemaPanelVisible = isSet(panelVisibleState)
                    val status = statusMessage.value as String?
                    val hasDetail = selectedMovieState.value != null || selectedSeriesState.value != null
                    val notFirst = cinemaIndex > 0
                    composer.startReplace(-1298686856)
                    var panelFocusSlot = composer.nextSlot()
                    if (panelFocusSlot === empty) {
                        panelFocusSlot = FocusStateHandler(panelVisibleState, 9)
                        composer.updateSlot(panelFocusSlot)
                    }
                    val panelFocusHandler = panelFocusSlot as Func1
                    composer.endReplace()
                    val cinemaModifier = androidx.compose.ui.focus.a_2.a(base, panelFocusHandler)
                    composer.startReplace(-1298791597)
                    var openPanelSlot = composer.nextSlot()
                    if (openPanelSlot === empty) {
                        openPanelSlot = StateAction(panelVisibleState, 11)
                        composer.updateSlot(openPanelSlot)
                    }
                    val openPanel = openPanelSlot as Func0
                    composer.endReplace()
                    composer.startReplace(-1298789135)
                    val previousKey = composer.changedInt(cinemaIndex) or composer.changedInstance(visibleCategories) or
                        composer.changedInstance(scope) or composer.changedInstance(repository)
                    var previousSlot = composer.nextSlot()
                    if (previousKey || previousSlot === empty) {
                        // The two CategoryStepAction objects differ in argument order and in their
                        // final tag, 2 and 3. Both are rebuilt when the index, categories, scope
                        // or repository change.
                        val step = CategoryStepAction(cinemaIndex, visibleCategories, scope, repository, 2)
                        composer.updateSlot(step)
                        previousSlot = step
                    }
                    val previousCategory = previousSlot as Func0
                    composer.endReplace()
                    composer.startReplace(-1298779756)
                    val nextKey = composer.changedInstance(visibleCategories) or composer.changedInt(cinemaIndex) or
                        composer.changedInstance(scope) or composer.changedInstance(repository)
                    var nextSlot = composer.nextSlot()
                    if (nextKey || nextSlot === empty) {
                        val step = CategoryStepAction(visibleCategories, cinemaIndex, scope, repository, 3)
                        composer.updateSlot(step)
                        nextSlot = step
                    }
                    val nextCategory = nextSlot as Func0
                    composer.endReplace()
                    composer.startReplace(-1298767696)
                    val indexHandlerKey = composer.changedInstance(sortedMovies) or composer.changedInstance(repository)
                    var indexHandlerSlot = composer.nextSlot()
                    if (indexHandlerKey || indexHandlerSlot === empty) {
                        indexHandlerSlot = MovieIndexHandler(sortedMovies, repository, 1)
                        composer.updateSlot(indexHandlerSlot)
                    }
                    val indexHandler = indexHandlerSlot as Func1
                    composer.endReplace()
                    composer.startReplace(-1298757429)
                    val focusIndexKey = composer.changedInstance(sortedMovies) or composer.changed(movieActions)
                    var focusIndexSlot = composer.nextSlot()
                    if (focusIndexKey || focusIndexSlot === empty) {
                        focusIndexSlot = FocusIndexHandler(sortedMovies, movieActions, 1)
                        composer.updateSlot(focusIndexSlot)
                    }
                    val focusIndexHandler = focusIndexSlot as Func1
                    val refreshKey = ComposeHelpers.changedAfterStart(composer, -1298748516, repository)
                    var refreshSlot = composer.nextSlot()
                    if (refreshKey || refreshSlot === empty) {
                        refreshSlot = RefreshEffect(repository, null)
                        composer.updateSlot(refreshSlot)
                    }
                    val refreshEffect = refreshSlot as Func2
                    composer.endReplace()
                    // Fields are moved to CinemaLayout's parameter positions. (dirty shl 18) and
                    // 0xe000000 shifts focusRequest's field from bits 7 to 9 up to 25 to 27, the
                    // ninth parameter. (dirty shr 3) and 0x380 moves onBack's field from bits 10
                    // to 12 down to 7 to 9 of the second word, the thirteenth parameter.
                    // 0x30000000 marks the tenth parameter as settled.
                    CinemaLayout.show(
                        cinemaItems, cinemaTitle, columns, null, heroUrl, cinemaPanelVisible, hasDetail, notFirst, focusRequest,
                        openPanel, previousCategory, nextCategory, onBack, indexHandler, focusIndexHandler, refreshEffect, false,
                        status, cinemaModifier, composer, ((dirty shl 18) and 0xe000000) or 0x30000000, (dirty shr 3) and 0x380, 65544
                    )
                    composer.endReplace()
                } else {
                    composer.startReplace(-1603259233)
                    val fillBase = androidx.compose.foundation.layout.c_2.d(base)
                    val phone = DeviceClass.PHONE
                    val paddedModifier = androidx.compose.foundation.layout.a_2.m(
                        fillBase, if (deviceClass == phone) 14f else 58f, 0.0f,
                        if (deviceClass == phone) 14f else 28f, 0.0f, 10
                    )
                    composer.startReplace(-1298664732)
                    var listFocusSlot = composer.nextSlot()
                    if (listFocusSlot === empty) {
                        listFocusSlot = FocusStateHandler(panelVisibleState, 10)
                        composer.updateSlot(listFocusSlot)
                    }
                    val focusedModifier = org.bouncycastle.jcajce.provider.digest.a_2.g(composer, paddedModifier, listFocusSlot as Func1, -1298660239)
                    val backChanged = backFlags == 2048
                    var backKeySlot = composer.nextSlot()
                    if (backChanged || backKeySlot === empty) {
                        // BackKeyHandler is rebuilt only when onBack's field shows a new instance,
                        // or when its slot is still empty.
                        backKeySlot = BackKeyHandler(onBack, panelVisibleState, 1)
                        composer.updateSlot(backKeySlot)
                    }
                    val backKeyHandler = backKeySlot as Func1
                    composer.endReplace()
                    val listModifier = androidx.compose.ui.input.key.a_2.b(focusedModifier, backKeyHandler)
                    val contentPadding = androidx.compose.foundation.layout.a_2.d(0.0f, 16f, 0.0f, 64f, 5)
                    val spacing = Arrangements.spaced(24f)
                    composer.startReplace(-1298593575)
                    val resumeChanged = composer.changedBool(showResume)
                    // The grid content is rebuilt when any value it captures changes. (dirty and
                    // 0x70) == 32 is onMovieSelected's field reporting a new instance.
                    val contentKeyFirst = resumeChanged or composer.changedInstance(visibleResume) or composer.changed(statusState) or
                        composer.changedInstance(repository) or backChanged or composer.changedInstance(categoryWatchlist) or
                        ((dirty and 0x70) == 32) or composer.changedInstance(sortedMovies)
                    val contentKeySecond = contentKeyFirst or composer.changedBool(showFavorites) or composer.changedInstance(categoryFavorites) or
                        composer.changed(browseState) or composer.changedInstance(scope)
                    val contentKeyThird = contentKeySecond or composer.changed(movieGridState) or composer.changed(movieActions)
                    val contentKeyFourth = contentKeyThird or composer.changedBool(showWatchlist) or composer.changedBool(hasSpotlight)
                    val contentKeyFifth = contentKeyFourth or composer.changed(title) or composer.changedInstance(spotlightMovies) or
                        composer.changedInstance(remainingMovies)
                    val contentKeySixth = contentKeyFifth or composer.changedInstance(movieRows) or composer.changed(selectedMovieState)
                    val contentKey = contentKeySixth or composer.changedInt(columns)
                    var contentSlot = composer.nextSlot()
                    if (contentKey || contentSlot === empty) {
                        contentSlot = MovieGridContent(
                            showResume, showFavorites, showWatchlist, hasSpotlight, movieRows, visibleResume, statusState, repository,
                            onBack, categoryWatchlist, onMovieSelected, sortedMovies, resumeFocus, gridFocus, firstItemFocus,
                            panelVisibleState, dialogState, categoryFavorites, browseState, scope, movieGridState, movieActions,
                            favoritesFocus, constantTransform, scrollIndexState, scrollOffsetState, lastSelectedState, watchlistFocus,
                            title, spotlightMovies, recentFocus, remainingMovies, columns, selectedMovieState, autoOpenState,
                            resettingState
                        )
                        composer.updateSlot(contentSlot)
                    }
                    val gridContent = contentSlot as Func1
                    composer.endReplace()
                    // The column scrolls with movieGridState, the same state the reset, scroll and
                    // back actions act on, and uses 24 of spacing between items.
                    LazyColumns.column(listModifier, movieGridState, contentPadding, false, spacing, null, null, false, gridContent, composer, 24960, 232)
                    composer.endReplace()
                }
                composer.startReplace(-1297383296)
                // While the panel is hidden, a back handler runs the remembered StateAction over
                // panelVisibleState. Once the panel shows, that handler is no longer composed.
                if (!isSet(panelVisibleState)) {
                    composer.startReplace(-1297379213)
                    var showPanelSlot = composer.nextSlot()
                    if (showPanelSlot === empty) {
                        showPanelSlot = StateAction(panelVisibleState, 12)
                        composer.updateSlot(showPanelSlot)
                    }
                    val showPanel = showPanelSlot as Func0
                    composer.endReplace()
                    BackHandlers.handle(showPanel, boxScope.align(base, Alignments.CENTER), composer, 6)
                }
                composer.endReplace()
                val panelShown = isSet(panelVisibleState)
                composer.startReplace(-1297366341)
                var enterOffsetSlot = composer.nextSlot()
                if (enterOffsetSlot === empty) {
                    enterOffsetSlot = ConstantTransform(14)
                    composer.updateSlot(enterOffsetSlot)
                }
                val enterOffset = enterOffsetSlot as Func1
                composer.endReplace()
                // The panel slides and fades on both entry and exit. The slide offsets come from
                // ConstantTransform 14 and 15, each created once.
                val enter = Transitions.slideIn(enterOffset).combine(Transitions.fadeIn(null, 3))
                composer.startReplace(-1297363749)
                var exitOffsetSlot = composer.nextSlot()
                if (exitOffsetSlot === empty) {
                    exitOffsetSlot = ConstantTransform(15)
                    composer.updateSlot(exitOffsetSlot)
                }
                val exitOffset = exitOffsetSlot as Func1
                composer.endReplace()
                val exit = Transitions.slideOut(exitOffset).combine(Transitions.fadeOut(null, 3))
                // CategoryPanelContent captures the lists, holders, focus requesters, reset action
                // and repository the panel works with. It is shown only while panelShown is true.
                val panelContent = CategoryPanelContent(
                    sortedMovies, resetAction, panelVisibleState, deviceClass, layoutState, scope, categoryListState, repository,
                    visibleCategories, selectedCategoryState, countsState, selectedIndex, focusRequest, filterActive, effectiveFocus,
                    categoryFocus, categoriesState, pendingFocusState, firstItemFocus, gridFocus, 1
                )
                androidx.compose.animation.a_2.b(
                    panelShown, null, enter, exit, null, ComposableLambdas.of(992025041, panelContent, composer), composer, 200064, 18
                )
                // endNode closes the screen box before the dialog check, so the dialog is composed
                // outside the box.
                composer.endNode()
                // A non-null dialogState value shows the movie dialog. The remembered StateAction
                // 13 over dialogState is passed as its dismiss callback.
                if (dialogState.value as MovieDialogState? != null) {
                    val dialog = dialogState.value as MovieDialogState?
                    composer.startReplace(523340433)
                    var dismissSlot = composer.nextSlot()
                    if (dismissSlot === empty) {
                        dismissSlot = StateAction(dialogState, 13)
                        composer.updateSlot(dismissSlot)
                    }
                    val dismiss = dismissSlot as Func0
                    composer.endReplace()
                    Helpers.movieDialog(dialog!!, dismiss, composer, 48)
                }
            } else {
                // When skipped, the composer moves past the stored group and keeps what was
                // composed last time.
                composer.skipToGroupEnd()
            }
            val restartScope = composer.endRestart()
            if (restartScope != null) {
                // The restart block keeps the four arguments and the original changed value, so a
                // rerun of this group sees the same inputs.
                restartScope.updateBlock(ScreenRestarter(repository, onMovieSelected, focusRequest, onBack, changed, 2))
            }
        }

        @JvmStatic
        fun layoutStyle(state: MutableValue): String? {
            // Each of these readers casts the holder's current value; a value of another type
            // throws ClassCastException.
            return state.value as String?
        }

        @JvmStatic
        fun selectedCategory(state: MutableValue): String? {
            return state.value as String?
        }

        @JvmStatic
        fun languageCode(state: MutableValue): String? {
            return state.value as String?
        }

        @JvmStatic
        fun currentProfile(state: MutableValue): UserProfile? {
            return state.value as UserProfile?
        }

        @JvmStatic
        fun isSet(state: MutableValue): Boolean {
            // Requires a non-null Boolean in the holder; null makes the cast throw. The holders
            // read through it here are created with mutableOf(false).
            return state.value as Boolean
        }

        @JvmStatic
        fun setFlag(state: MutableValue, value: Boolean) {
            state.value = value
        }

        // Obtains a HolderViewModel from the current ViewModelStoreOwner, points it at holder
        // through a weak reference, and renders content under the model's key.
        @JvmStatic
        fun holderContent(holder: SaveableHolder, content: ComposableBlock, composerHandle: ComposerHandle, changed: Int) {
            val composer = composerHandle as GroupComposer
            composer.startRestart(1211832233)
            var dirty = if ((changed and 6) == 0) (if (composer.changedInstance(holder)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(content)) 32 else 16)
            }
            if ((dirty and 0x13) == 18 && composer.skipping()) {
                composer.skipToGroupEnd()
            } else {
                composer.beginGroup(1729797275)
                val owner = OwnerLocals.currentOwner(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                // When the owner is a k_2, the provider is built from calls on it. Otherwise it
                // uses DefaultFactories.DEFAULT and EmptyExtras.INSTANCE.
                val hasDefaults = owner is androidx.lifecycle.k_2
                val extras = if (hasDefaults) (owner as androidx.lifecycle.k_2).c() else EmptyExtras.INSTANCE
                val modelClass = HolderViewModel::class
                composer.beginGroup(1673618944)
                val provider: androidx.lifecycle.L
                if (hasDefaults) {
                    val store = owner.e()
                    val factory = (owner as androidx.lifecycle.k_2).b()
                    provider = androidx.lifecycle.L(store, factory, extras)
                } else {
                    val factory = if (hasDefaults) (owner as androidx.lifecycle.k_2).b() else DefaultFactories.DEFAULT
                    val factoryExtras = if (hasDefaults) (owner as androidx.lifecycle.k_2).c() else EmptyExtras.INSTANCE
                    provider = androidx.lifecycle.L(owner.e(), factory, factoryExtras)
                }
                val model = provider.a(modelClass)
                composer.endGroup(false)
                composer.endGroup(false)
                val holderModel = model as HolderViewModel
                // A WeakReference lets the model outlive this composition without keeping holder
                // reachable.
                holderModel.holderRef = WeakReference(holder)
                // Moves holder's field from bits 1 to 3 up to 7 to 9 and leaves content's at 4 to
                // 6, because the key sits first in holder.content. A changed holder (4) arrives as
                // 256.
                holder.content(holderModel.key, content, composer, ((dirty shl 6) and 0x380) or (dirty and 0x70))
            }
            val scope = composer.endRestart()
            if (scope != null) {
                scope.block = GroupRestarter(changed, 4, holder, content)
            }
        }

        @JvmStatic
        fun typeName(type: Type): String {
            // Non-class types use toString, and a plain class uses its name. For an array class,
            // the chain of classes produced by ArrayComponentStep is walked: its last element
            // supplies the name, and its element count sets how many "[]" are appended.
            val name: String
            if (type is Class<*>) {
                if (type.isArray) {
                    val chain = Sequences.generate(ArrayComponentStep.INSTANCE, type)
                    val builder = StringBuilder().append((Sequences.last(chain) as Class<*>).name)
                    var count = 0
                    val iterator = chain.iterator()
                    while (iterator.hasNext()) {
                        iterator.next()
                        count++
                        if (count < 0) {
                            IndexErrors.overflow()
                        }
                    }
                    name = builder.append(TextTransforms.repeatText(count, "[]")).toString()
                } else {
                    name = type.name
                }
            } else {
                name = type.toString()
            }
            return name
        }

        @JvmStatic
        fun sealSet(set: SetBuilderView): SetBuilderView {
            // The backing storage is frozen first, in both cases. A builder with no elements then
            // yields the shared SetBuilderView.EMPTY instead of itself.
            val backing = set.backing
            backing.freeze()
            return if (backing.length <= 0) SetBuilderView.EMPTY else set
        }

        @JvmStatic
        fun javaTypeOf(type: ReflectType, forceWrapper: Boolean): Type {
            // Converts a type to a Java Type. forceWrapper true picks the boxed class through
            // javaObjectTypeOf, as type arguments need; false keeps primitive classes through
            // javaClassOf. A type without arguments returns that class directly.
            val classifier = type.classifier
            if (classifier is kotlin.jvm.internal.L) {
                return TypeVariableValue(classifier)
            }
            if (classifier !is ReflectClass) {
                throw UnsupportedOperationException("Unsupported type classifier: " + type)
            }
            val javaClass: Class<*> = if (forceWrapper) CompatUtils.javaObjectTypeOf(classifier) else CompatUtils.javaClassOf(classifier)
            var result: Type = javaClass
            val arguments = type.arguments
            if (arguments.isEmpty()) {
                return result
            }
            // An array with a primitive component, like IntArray, has no argument to model and
            // returns its class. Otherwise exactly one argument is required. Star or ordinal 1
            // keep the raw array class. Ordinals 0 and 2 resolve the element, and only an element
            // that isn't a plain class, such as a parameterized List<String>, gives a
            // GenericArrayTypeValue.
            if (javaClass.isArray) {
                if (javaClass.componentType.isPrimitive) {
                    return result
                }
                val projection = CollectionOps.soleOrNull(arguments) as TypeProjection?
                    ?: throw IllegalArgumentException("kotlin.Array must have exactly one type argument: " + type)
                when (projection.variance?.ordinal) {
                    null, 1 -> {
                    }
                    0, 2 -> {
                        val elementType = javaTypeOf(projection.type!!, false)
                        if (elementType !is Class<*>) {
                            result = GenericArrayTypeValue(elementType)
                        }
                    }
                    else -> throw ResolutionError(0)
                }
                return result
            }
            // Every other generic class goes to parameterizedOf with the full argument list.
            return parameterizedOf(javaClass, arguments)
        }

        @JvmStatic
        fun parameterizedOf(rawClass: Class<*>, list: List<*>): ParameterizedTypeValue {
            // A top-level class gets no owner, and a static nested class gets its raw declaring
            // class as owner. In both cases every argument goes through projectionJavaType.
            val declaringClass = rawClass.declaringClass
            if (declaringClass == null) {
                val arguments = ArrayList<Any?>(CollectionSizes.sizeHint(list, 10))
                for (element in list) {
                    arguments.add(projectionJavaType(element as TypeProjection))
                }
                return ParameterizedTypeValue(rawClass, null, arguments)
            }
            if (Modifier.isStatic(rawClass.modifiers)) {
                val arguments = ArrayList<Any?>(CollectionSizes.sizeHint(list, 10))
                for (element in list) {
                    arguments.add(projectionJavaType(element as TypeProjection))
                }
                return ParameterizedTypeValue(rawClass, declaringClass, arguments)
            }
            // Inner classes take their own type arguments first, the outer class gets the rest.
            val length = rawClass.typeParameters.size
            // For Outer<A>.Inner<B>, the list is [B, A]. Inner has one type parameter, so [B]
            // stays with Inner and [A] parameterizes Outer, with the recursion handling deeper
            // nesting the same way.
            val owner = parameterizedOf(declaringClass, list.subList(length, list.size))
            val ownArguments = list.subList(0, length)
            val arguments = ArrayList<Any?>(CollectionSizes.sizeHint(ownArguments, 10))
            for (element in ownArguments) {
                arguments.add(projectionJavaType(element as TypeProjection))
            }
            return ParameterizedTypeValue(rawClass, owner, arguments)
        }

        @JvmStatic
        fun hideKeyboardDelayed(view: View, keyboard: SoftwareKeyboard?) {
            // Hides at once through hideKeyboard, then posts a DelayedHide on the view that runs
            // 80 ms later with the same view and keyboard.
            hideKeyboard(view, keyboard)
            view.postDelayed(DelayedHide(view, keyboard, 15), 80L)
        }

        @JvmStatic
        fun sameValue(first: Int, second: Int): Boolean {
            return first == second
        }

        // Same build-once caching as the other icons. Two closed subpaths with a solid black fill
        // are appended as one path, and the result is stored in checkCircleCache.
        @JvmStatic
        fun checkCircleIcon(): VectorImage {
            val cached = checkCircleCache
            if (cached != null) {
                return cached
            }
            val builder = VectorImageBuilder("Filled.CheckCircle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultFillType = VectorDefaults.FILL_TYPE
            val brush = SolidBrush(Colors.BLACK)
            val path = PathCommands(3)
            path.moveTo(12.0f, 2.0f)
            path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
            path.smoothCurveToRel(4.48f, 10.0f, 10.0f, 10.0f)
            path.smoothCurveToRel(10.0f, -4.48f, 10.0f, -10.0f)
            path.smoothCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
            path.close()
            path.moveTo(10.0f, 17.0f)
            path.lineToRel(-5.0f, -5.0f)
            path.lineToRel(1.41f, -1.41f)
            path.lineTo(10.0f, 14.17f)
            path.lineToRel(7.59f, -7.59f)
            path.lineTo(19.0f, 8.0f)
            path.lineToRel(-9.0f, 9.0f)
            path.close()
            VectorImageBuilder.appendPath(builder, path.nodes, 0, brush)
            val icon = builder.build()
            checkCircleCache = icon
            return icon
        }
    }
}
