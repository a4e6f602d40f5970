/*
 * Builds a category side panel inside an animated visibility block. It emits a row holding two
 * children: a themed, bordered column that handles keys, and a dimmed clickable area that fills
 * the remaining width. The column stacks a mode toggle entry (TV devices only), a localized title
 * carrying the category count, and a lazy list whose item content comes from CategoryListContent.
 * Each callback object (CategoryKeyHandler, ToggleKeyHandler, ToggleModeClick,
 * CategoryListContent, StateAction, FocusPropertiesBlock) is remembered in the composer's slots
 * and rebuilt only when the inputs it is keyed on change. The series branch passes the tag 0 to
 * the handlers and the movie branch passes 1; StateAction and FocusPropertiesBlock get their own
 * numbers.
 */
package app.series

import androidx.compose.foundation.layout.FillElement
import app.focus.FocusRequester
import app.i18n.LanguageSupport
import app.transition.AnimatedVisibilityScope
import app.ui.effects.DeviceType
import app.ui.effects.ThemeColors
import app.ui.effects.ThemeSettings
import app.ui.effects.ThemeShape
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.StreamType
import common.ComposeHelpers
import components.CategoryItems
import decor.BorderModifiers
import draw.ClipModifiers
import graphics.ColorOps
import graphics.Graphics
import interaction.InteractionSource
import layout.Arrangements
import layout.BoxLayout
import layout.ColumnMeasure
import layout.RowMeasure
import layout.RowScopeInstance
import layout.SpacedAligned
import lazy.ListState
import list.LazyLists
import material.Texts
import node.ComposeUiNodeOps
import runtime.Composer
import runtime.ComposerDefaults
import runtime.ComposerImpl
import runtime.SnapshotState
import runtime.State
import runtime.Updater
import shape.RoundedCorners
import shared.OutlinedCalls
import tasks.TaskScope
import text.Weight
import ui.Alignments
import ui.ModifierMaterializer
import ui.ModifierRoot
import units.TextUnits
import viewmodel.CatalogViewModel

/**
 * Content of the animated category side panel; [kind] 0 renders the series panel, any other value the movie panel.
 */
class CategoryPanelContent(
    @JvmField val categories: List<*>,
    @JvmField val onCategorySelected: () -> Unit,
    @JvmField val selectedCategory: SnapshotState,
    @JvmField val deviceMode: DeviceType,
    @JvmField val viewMode: SnapshotState,
    @JvmField val coroutineScope: TaskScope,
    @JvmField val listState: ListState,
    @JvmField val viewModel: CatalogViewModel,
    @JvmField val visibleCategories: List<*>,
    @JvmField val selectedIndex: SnapshotState,
    @JvmField val focusedIndex: SnapshotState,
    @JvmField val lastFocusedIndex: Int,
    @JvmField val toggleFocusRequester: FocusRequester,
    @JvmField val restoreFocus: Boolean,
    @JvmField val sectionFocusRequester: FocusRequester,
    @JvmField val lastCategoryRequester: FocusRequester,
    @JvmField val categoriesState: SnapshotState,
    @JvmField val gridState: SnapshotState,
    @JvmField val firstCategoryRequester: FocusRequester,
    @JvmField val listFocusRequester: FocusRequester,
    @JvmField val kind: Int
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Follows the three-argument composable lambda shape. The first argument must be an
     * AnimatedVisibilityScope, the second a Composer and the third a number, or the casts throw
     * ClassCastException. The scope and the number are read but not used afterwards. Both branches
     * emit the same node tree and return Unit.
     */
    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
        // categoriesState is read through the State interface. Its value must be a List, because
        // the title code casts it and takes its size.
        val countState: State = categoriesState
        val deviceType = deviceMode
        val empty = ComposerDefaults.Empty
        val rectangle = Graphics.RectangleShape
        val rowScope = RowScopeInstance.INSTANCE
        // Only 0 selects the series branch. Every other integer, not only 1, falls through to the
        // movie branch.
        when (kind) {
            0 -> {
                val visibilityScope = o1 as AnimatedVisibilityScope
                val composer = o2 as Composer
                (o3 as Number).toInt()
                val modifier = ModifierRoot.INSTANCE
                val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
                // Row holding the panel and the scrim
                val rowPolicy = RowMeasure.rowMeasurePolicy(Arrangements.Start, Alignments.Top, composer, 0)
                // The node and group calls below exist on ComposerImpl. Passing any other Composer
                // implementation makes this cast throw.
                val composerImpl = composer as ComposerImpl
                val rowKeyHash = composerImpl.compoundKeyHash
                val rowLocals = composerImpl.currentCompositionLocalMap()
                val rowModifier = ModifierMaterializer.materialize(composer, fillMaxSize)
                val nodeFactory = ComposeUiNodeOps.Constructor
                // Standard node emission: a fresh node is created while the composer is inserting,
                // and the existing node is reused on recomposition. This row node stays open until
                // end(true) after the scrim, so the panel column and the scrim become its two
                // children.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = ComposeUiNodeOps.SetMeasurePolicy
                Updater.set(composer, setMeasurePolicy, rowPolicy)
                val setLocals = ComposeUiNodeOps.SetResolvedCompositionLocals
                Updater.set(composer, setLocals, rowLocals)
                val setKeyHash = ComposeUiNodeOps.SetCompositeKeyHash
                // The composite key hash is written only when the node is new or the stored value
                // differs. This avoids a redundant update on every recomposition.
                if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                    ComposeHelpers.applyCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                }
                val setModifier = ComposeUiNodeOps.SetModifier
                Updater.set(composer, setModifier, rowModifier)
                val shape = ThemeSettings.currentShape()
                // The SHARP theme shape gets 4-unit corners and every other shape gets 24. The
                // same radius fills the first two arguments, and 0 and 9 stay fixed. For example,
                // a non-sharp theme yields rounded(24, 24, 0, 9).
                val panelShape = when (shape) {
                    ThemeShape.SHARP -> {
                        val radius = 4f
                        RoundedCorners.rounded(radius, radius, 0.0f, 9)
                    }
                    else -> {
                        val radius = 24f
                        RoundedCorners.rounded(radius, radius, 0.0f, 9)
                    }
                }
                // The chain is built inside-out. 300 and 1.0 are applied to the root modifier, the
                // result is clipped to panelShape, then filled with the panel background at 0.97
                // alpha. Finally it gets a 1-unit border tinted from the accent color at 0.35
                // alpha, drawn along the same panelShape so the border follows the clipped
                // corners.
                val panelModifier = BorderModifiers.border(androidx.compose.foundation.a_2.b(ClipModifiers.clip(androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.c_2.o(modifier,
                        300f), 1.0f), panelShape), ColorOps.withAlpha(0.97f, ThemeColors.panelBackground()), rectangle), 1f,
                        ThemeColors.borderTint(ColorOps.withAlpha(0.35f, ThemeColors.accentColor()), false), panelShape)
                val padding = 16f
                val paddedModifier = androidx.compose.foundation.layout.a_2.j(panelModifier, padding, padding)
                // Every remembered value sits between startReplaceGroup and a matching end(false).
                // Dropping either call would shift the slots that later rememberedValue reads
                // depend on.
                composerImpl.startReplaceGroup(-72921739)
                val categories = categories
                val categoriesChanged = composerImpl.changedInstance(categories)
                val onCategorySelected = this.onCategorySelected
                // Uses non-short-circuit `or` rather than `||` so that every changed and
                // changedInstance call runs on each recomposition. Each of those calls consumes a
                // slot, and skipping one would misalign the comparisons that follow. categories is
                // compared by identity, while the callback is compared with equals.
                val keyHandlerInvalid = categoriesChanged or composerImpl.changed(onCategorySelected)
                var keyHandler = composerImpl.rememberedValue()
                val selectedCategory = selectedCategory
                // A new handler is built when either key changed or when nothing has been stored
                // yet (the Empty sentinel on first composition). selectedCategory is captured but
                // is not a key, so swapping only that reference keeps the earlier handler.
                if (keyHandlerInvalid || keyHandler === empty) {
                    keyHandler = CategoryKeyHandler(categories, onCategorySelected, selectedCategory, 0)
                    composerImpl.updateRememberedValue(keyHandler)
                }
                val onKey = keyHandler as (Any?) -> Any?
                composerImpl.end(false)
                // The remembered key handler is added to the panel chain. The column node below
                // materializes exactly this chain.
                val keyModifier = androidx.compose.ui.input.key.a_2.b(paddedModifier, onKey)
                // Column with the mode toggle, the title and the category list
                val columnPolicy = ColumnMeasure.columnMeasurePolicy(Arrangements.Top, Alignments.Start, composer, 0)
                val columnKeyHash = composerImpl.compoundKeyHash
                val columnLocals = composerImpl.currentCompositionLocalMap()
                val columnModifier = ModifierMaterializer.materialize(composer, keyModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                Updater.set(composer, setMeasurePolicy, columnPolicy)
                Updater.set(composer, setLocals, columnLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                    ComposeHelpers.applyCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                }
                Updater.set(composer, setModifier, columnModifier)
                composerImpl.startReplaceGroup(-2063998831)
                val toggleRemembered = composerImpl.rememberedValue()
                // Two focus requesters are remembered without keys, so each is created on first
                // composition and kept for the life of these slots. modeToggleFocus goes to the
                // toggle entry and to CategoryListContent. listEntryFocus goes to both
                // ToggleKeyHandler and CategoryListContent, so the toggle's key handling and the
                // list share that requester.
                val modeToggleFocus = (if (toggleRemembered === empty) OutlinedCalls.rememberNewFocusRequester(composerImpl) else toggleRemembered) as FocusRequester
                // endAndStartGroup closes the first requester's group, opens the next one under
                // its own key, and returns that group's remembered value. This gives each
                // requester a separate group.
                val entryRemembered = OutlinedCalls.endAndStartGroup(composerImpl, false, -2063996367)
                val listEntryFocus = (if (entryRemembered === empty) OutlinedCalls.rememberNewFocusRequester(composerImpl) else entryRemembered) as FocusRequester
                composerImpl.end(false)
                // This group is always started and ended, and only its contents depend on the
                // device type. That keeps the slots after it in the same place whether or not the
                // toggle is shown.
                composerImpl.startReplaceGroup(-2063991667)
                val tv = DeviceType.TV
                val viewMode = viewMode
                val coroutineScope = this.coroutineScope
                val listState = listState
                val viewModel = viewModel
                val lastCategoryRequester = this.lastCategoryRequester
                // Only the TV device type gets the mode toggle. Every other device type renders
                // just the title and the list.
                if (deviceType == tv) {
                    val category: Category
                    // A synthetic category represents the toggle and carries a fixed id. Its label
                    // is chosen by comparing viewMode's value with "CINEMA": an exact match picks
                    // the first label, while null or any other string picks the second. The entry
                    // is typed SERIES in this branch.
                    category = Category("__ser_toggle_mode__",
                            if (viewMode.value as String? == "CINEMA")
                                "\ud83c\udfac Mode : Cin\u00e9ma \u21c4 Grille"
                            else "\ud83e\uddf1 Mode : Grille \u21c4 Cin\u00e9ma", type = StreamType.SERIES)
                    // Uses the same comparison as the label, so the label and this flag always
                    // agree. For example, a value of "GRID" or null gives false.
                    val isCinemaMode = viewMode.value as String? == "CINEMA"
                    val toggleModifier = androidx.compose.ui.focus.a_2.b(androidx.compose.foundation.layout.a_2.m(modifier, 0.0f,
                            0.0f, 0.0f, 8f, 7), modeToggleFocus)
                    composerImpl.startReplaceGroup(-2063963175)
                    var focusProperties = composerImpl.rememberedValue()
                    if (focusProperties === empty) {
                        // Remembered with no keys, so it is built once with the number 9 and never
                        // rebuilt. The movie branch uses 16.
                        focusProperties = FocusPropertiesBlock(9)
                        composerImpl.updateRememberedValue(focusProperties)
                    }
                    val focusPropertiesBlock = focusProperties as (Any?) -> Any?
                    composerImpl.end(false)
                    // The requester-bearing toggle chain receives the remembered focus-properties
                    // block.
                    val focusedToggleModifier = androidx.compose.ui.focus.a_2.a(toggleModifier, focusPropertiesBlock)
                    composerImpl.startReplaceGroup(-2063953017)
                    // The key handler is rebuilt when viewMode, onCategorySelected or listState
                    // changes by equality, or when coroutineScope changes by identity.
                    // selectedCategory, listEntryFocus and lastCategoryRequester are captured but
                    // not compared.
                    val toggleKeyInvalid = composerImpl.changed(viewMode) or composerImpl.changed(onCategorySelected) or composerImpl.changedInstance(coroutineScope) or composerImpl.changed(listState)
                    var toggleKey = composerImpl.rememberedValue()
                    if (toggleKeyInvalid || toggleKey === empty) {
                        toggleKey = ToggleKeyHandler(onCategorySelected, coroutineScope, selectedCategory, viewMode, listState, listEntryFocus, lastCategoryRequester, 0)
                        composerImpl.updateRememberedValue(toggleKey)
                    }
                    val toggleItemModifier = org.bouncycastle.jcajce.provider.digest.a_2.h(composerImpl, false, focusedToggleModifier, toggleKey as (Any?) -> Any?,
                            -2063908205)
                    // The click handler is rebuilt only when viewMode changes or a different
                    // viewModel instance arrives. It also captures selectedCategory.
                    val clickInvalid = composerImpl.changed(viewMode) or composerImpl.changedInstance(viewModel)
                    var toggleClick = composerImpl.rememberedValue()
                    if (clickInvalid || toggleClick === empty) {
                        toggleClick = ToggleModeClick(viewModel, viewMode, selectedCategory, 0)
                        composerImpl.updateRememberedValue(toggleClick)
                    }
                    val onToggleClick = toggleClick as () -> Unit
                    composerImpl.end(false)
                    // CategoryItem receives the synthetic entry, the cinema flag, null, the
                    // remembered click and the toggle modifier chain. The value 384 is passed as
                    // its final argument.
                    CategoryItems.CategoryItem(category, isCinemaMode, null, onToggleClick, toggleItemModifier, composer, 384)
                }
                // Closes the toggle group opened before the device check.
                composerImpl.end(false)
                // LanguageSupport.pick receives six prebuilt variants. Each variant is the current
                // count framed by a language-specific prefix and ")". All six are built on every
                // composition, whichever one is picked. For example, with 12 categories the
                // English variant comes from "Series Categories (", 12 and ")". Because
                // categoriesState is read during composition, a change to its list recomposes this
                // block.
                val title = LanguageSupport.pick(OutlinedCalls.wrapCount((countState.value as List<*>).size, "Cat\u00e9gories S\u00e9ries (", ")"),
                        OutlinedCalls.wrapCount((countState.value as List<*>).size, "Series Categories (", ")"),
                        OutlinedCalls.wrapCount((countState.value as List<*>).size, "Categor\u00edas de Series (", ")"),
                        OutlinedCalls.wrapCount((countState.value as List<*>).size, "Serienkategorien (", ")"),
                        OutlinedCalls.wrapCount((countState.value as List<*>).size, "Categorie Serie (", ")"),
                        OutlinedCalls.wrapCount((countState.value as List<*>).size,
                        "\u0641\u0626\u0627\u062a \u0627\u0644\u0645\u0633\u0644\u0633\u0644\u0627\u062a (", ")"))
                val titleColor = ThemeColors.accentColor()
                val titleWeight = Weight.Bold
                val titleSize = TextUnits.sp(12)
                val spacing = 6f
                // The title uses the accent color, bold weight and 12 sp. The same spacing value
                // of 6 is reused below as the gap between list items.
                Texts.Text(title, androidx.compose.foundation.layout.a_2.m(modifier, spacing, 4f, 0.0f, 10f, 4), titleColor, titleSize, null, titleWeight,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199728, 0, 131024)
                val listModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                val arrangement = SpacedAligned(spacing)
                val contentPadding = androidx.compose.foundation.layout.a_2.d(0.0f, 0.0f, 0.0f, 24f, 7)
                // CategoryListContent is keyed by identity on visibleCategories, categories,
                // coroutineScope and viewModel. It is keyed by equality on selectedIndex,
                // focusedIndex, lastFocusedIndex, viewMode, toggleFocusRequester,
                // onCategorySelected, restoreFocus and sectionFocusRequester. The keys are chained
                // through intermediate booleans with non-short-circuit `or`, so every comparison
                // runs.
                composerImpl.startReplaceGroup(-2063854359)
                val visibleCategories = visibleCategories
                val visibleChanged = composerImpl.changedInstance(visibleCategories)
                val selectedIndex = selectedIndex
                val selectedIndexChanged = visibleChanged or composerImpl.changed(selectedIndex)
                val focusedIndex = focusedIndex
                val focusedIndexChanged = selectedIndexChanged or composerImpl.changed(focusedIndex)
                val lastFocusedIndex = lastFocusedIndex
                val stateChanged = focusedIndexChanged or composerImpl.changed(lastFocusedIndex) or composerImpl.changedInstance(categories) or composerImpl.changedInstance(coroutineScope) or composerImpl.changed(viewMode)
                val toggleFocusRequester = toggleFocusRequester
                val callbacksChanged = stateChanged or composerImpl.changed(toggleFocusRequester) or composerImpl.changed(onCategorySelected) or composerImpl.changedInstance(viewModel)
                val restoreFocus = restoreFocus
                val restoreChanged = callbacksChanged or composerImpl.changed(restoreFocus)
                val sectionFocusRequester = sectionFocusRequester
                val contentInvalid = restoreChanged or composerImpl.changed(sectionFocusRequester)
                var listContent = composerImpl.rememberedValue()
                // Not keyed: listEntryFocus, lastCategoryRequester, modeToggleFocus,
                // selectedCategory, gridState, firstCategoryRequester and listFocusRequester. A
                // change to only these keeps the earlier lambda along with the references it
                // captured.
                if (contentInvalid || listContent === empty) {
                    val listFocusRequester = listFocusRequester
                    val gridState = gridState
                    val firstCategoryRequester = firstCategoryRequester
                    listContent = CategoryListContent(visibleCategories, listEntryFocus, lastFocusedIndex, lastCategoryRequester, categories, coroutineScope, viewMode, toggleFocusRequester, onCategorySelected, selectedIndex, viewModel, restoreFocus, sectionFocusRequester, focusedIndex, modeToggleFocus, selectedCategory, gridState, firstCategoryRequester, listFocusRequester, 0)
                    composerImpl.updateRememberedValue(listContent)
                }
                val listContentBlock = listContent as (Any?) -> Any?
                composerImpl.end(false)
                // The lazy column renders from the same listState that the toggle's key handler
                // holds, so both act on one scroll state. The remembered lambda supplies the
                // items.
                LazyLists.column(listModifier, listState, contentPadding, false, arrangement, null, null, false, listContentBlock, composer, 24966, 232)
                // Closes the column node, so the scrim emitted next becomes its sibling inside the
                // row.
                composerImpl.end(true)
                // Dimmed scrim beside the panel
                val scrimModifier = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.b(rowScope.weight(1.0f,
                        modifier, true), 1.0f), Graphics.color(1711276032), rectangle)
                composerImpl.startReplaceGroup(-72554500)
                val interactionRemembered = composerImpl.rememberedValue()
                // The interaction source is remembered without keys, so one instance lives as long
                // as these slots.
                val interactionSource = (if (interactionRemembered === empty) ComposeHelpers.rememberNewInteractionSource(composerImpl) else interactionRemembered) as InteractionSource
                var scrimClick = OutlinedCalls.endAndStartGroup(composerImpl, false, -72550575)
                if (scrimClick === empty) {
                    // Built once with the number 0 and never rebuilt. It holds selectedCategory,
                    // the same state the key handlers and the list receive.
                    scrimClick = StateAction(selectedCategory, 0)
                    composerImpl.updateRememberedValue(scrimClick)
                }
                val onScrimClick = scrimClick as () -> Unit
                composerImpl.end(false)
                // Emits a childless Box whose chain includes the scrim styling, the remembered
                // interaction source and onScrimClick.
                BoxLayout.Box(androidx.compose.foundation.a_2.e(scrimModifier, interactionSource, null, false, null, onScrimClick, 28), composer, 0)
                // Closes the row node, ending the panel-plus-scrim layout.
                composerImpl.end(true)
                return Unit
            }
            else -> {
                // The movie branch mirrors the series branch step for step. The differences are
                // the 320 value, the movie toggle id typed MOVIE, the movie title variants, the
                // group keys, and the numbers passed to the helpers: 1 for the handlers, 16 for
                // FocusPropertiesBlock and 14 for StateAction. Any layout change has to be made in
                // both branches to keep the two panels alike.
                val visibilityScope = o1 as AnimatedVisibilityScope
                val composer = o2 as Composer
                (o3 as Number).toInt()
                val modifier = ModifierRoot.INSTANCE
                val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
                // Row holding the panel and the scrim
                val rowPolicy = RowMeasure.rowMeasurePolicy(Arrangements.Start, Alignments.Top, composer, 0)
                val composerImpl = composer as ComposerImpl
                val rowKeyHash = composerImpl.compoundKeyHash
                val rowLocals = composerImpl.currentCompositionLocalMap()
                val rowModifier = ModifierMaterializer.materialize(composer, fillMaxSize)
                val nodeFactory = ComposeUiNodeOps.Constructor
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = ComposeUiNodeOps.SetMeasurePolicy
                Updater.set(composer, setMeasurePolicy, rowPolicy)
                val setLocals = ComposeUiNodeOps.SetResolvedCompositionLocals
                Updater.set(composer, setLocals, rowLocals)
                val setKeyHash = ComposeUiNodeOps.SetCompositeKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                    ComposeHelpers.applyCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                }
                val setModifier = ComposeUiNodeOps.SetModifier
                Updater.set(composer, setModifier, rowModifier)
                val shape = ThemeSettings.currentShape()
                // Same corner rule as the series branch: SHARP gets 4, and any other theme shape
                // gets 24.
                val panelShape = when (shape) {
                    ThemeShape.SHARP -> {
                        val radius = 4f
                        RoundedCorners.rounded(radius, radius, 0.0f, 9)
                    }
                    else -> {
                        val radius = 24f
                        RoundedCorners.rounded(radius, radius, 0.0f, 9)
                    }
                }
                // Identical to the series chain apart from 320 replacing 300.
                val panelModifier = BorderModifiers.border(androidx.compose.foundation.a_2.b(ClipModifiers.clip(androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.c_2.o(modifier,
                        320f), 1.0f), panelShape), ColorOps.withAlpha(0.97f, ThemeColors.panelBackground()), rectangle), 1f,
                        ThemeColors.borderTint(ColorOps.withAlpha(0.35f, ThemeColors.accentColor()), false), panelShape)
                val padding = 16f
                val paddedModifier = androidx.compose.foundation.layout.a_2.j(panelModifier, padding, padding)
                composerImpl.startReplaceGroup(-1415130354)
                val categories = categories
                val categoriesChanged = composerImpl.changedInstance(categories)
                val onCategorySelected = this.onCategorySelected
                val keyHandlerInvalid = categoriesChanged or composerImpl.changed(onCategorySelected)
                var keyHandler = composerImpl.rememberedValue()
                val selectedCategory = selectedCategory
                if (keyHandlerInvalid || keyHandler === empty) {
                    // Same keys as the series branch, but tagged 1. As there, swapping only
                    // selectedCategory does not rebuild it.
                    keyHandler = CategoryKeyHandler(categories, onCategorySelected, selectedCategory, 1)
                    composerImpl.updateRememberedValue(keyHandler)
                }
                val onKey = keyHandler as (Any?) -> Any?
                composerImpl.end(false)
                val keyModifier = androidx.compose.ui.input.key.a_2.b(paddedModifier, onKey)
                // Column with the mode toggle, the title and the category list
                val columnPolicy = ColumnMeasure.columnMeasurePolicy(Arrangements.Top, Alignments.Start, composer, 0)
                val columnKeyHash = composerImpl.compoundKeyHash
                val columnLocals = composerImpl.currentCompositionLocalMap()
                val columnModifier = ModifierMaterializer.materialize(composer, keyModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                Updater.set(composer, setMeasurePolicy, columnPolicy)
                Updater.set(composer, setLocals, columnLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                    ComposeHelpers.applyCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                }
                Updater.set(composer, setModifier, columnModifier)
                composerImpl.startReplaceGroup(-1217605106)
                val toggleRemembered = composerImpl.rememberedValue()
                // Two unkeyed requesters again, each in its own group, created on first
                // composition and then reused.
                val modeToggleFocus = (if (toggleRemembered === empty) OutlinedCalls.rememberNewFocusRequester(composerImpl) else toggleRemembered) as FocusRequester
                val entryRemembered = OutlinedCalls.endAndStartGroup(composerImpl, false, -1217602642)
                val listEntryFocus = (if (entryRemembered === empty) OutlinedCalls.rememberNewFocusRequester(composerImpl) else entryRemembered) as FocusRequester
                composerImpl.end(false)
                composerImpl.startReplaceGroup(-1217597946)
                val tv = DeviceType.TV
                val viewMode = viewMode
                val coroutineScope = this.coroutineScope
                val listState = listState
                val viewModel = viewModel
                val lastCategoryRequester = this.lastCategoryRequester
                // As in the series branch, only TV devices get the toggle entry.
                if (deviceType == tv) {
                    val category: Category
                    // The movie toggle entry uses the same label rule: an exact "CINEMA" value
                    // picks the first label, and anything else, including null, picks the second.
                    category = Category("__mv_toggle_mode__",
                            if (viewMode.value as String? == "CINEMA")
                                "\ud83c\udfac Mode : Cin\u00e9ma \u21c4 Grille"
                            else "\ud83e\uddf1 Mode : Grille \u21c4 Cin\u00e9ma", type = StreamType.MOVIE)
                    val isCinemaMode = viewMode.value as String? == "CINEMA"
                    val toggleModifier = androidx.compose.ui.focus.a_2.b(androidx.compose.foundation.layout.a_2.m(modifier, 0.0f,
                            0.0f, 0.0f, 8f, 7), modeToggleFocus)
                    composerImpl.startReplaceGroup(-1217569578)
                    var focusProperties = composerImpl.rememberedValue()
                    if (focusProperties === empty) {
                        // Created once with 16 and never rebuilt, since it has no keys.
                        focusProperties = FocusPropertiesBlock(16)
                        composerImpl.updateRememberedValue(focusProperties)
                    }
                    val focusPropertiesBlock = focusProperties as (Any?) -> Any?
                    composerImpl.end(false)
                    val focusedToggleModifier = androidx.compose.ui.focus.a_2.a(toggleModifier, focusPropertiesBlock)
                    composerImpl.startReplaceGroup(-1217559420)
                    val toggleKeyInvalid = composerImpl.changed(viewMode) or composerImpl.changed(onCategorySelected) or composerImpl.changedInstance(coroutineScope) or composerImpl.changed(listState)
                    var toggleKey = composerImpl.rememberedValue()
                    if (toggleKeyInvalid || toggleKey === empty) {
                        // Same four keys as the series toggle handler, with the tag 1.
                        toggleKey = ToggleKeyHandler(onCategorySelected, coroutineScope, selectedCategory, viewMode, listState, listEntryFocus, lastCategoryRequester, 1)
                        composerImpl.updateRememberedValue(toggleKey)
                    }
                    val toggleItemModifier = org.bouncycastle.jcajce.provider.digest.a_2.h(composerImpl, false, focusedToggleModifier, toggleKey as (Any?) -> Any?,
                            -1217514608)
                    val clickInvalid = composerImpl.changed(viewMode) or composerImpl.changedInstance(viewModel)
                    var toggleClick = composerImpl.rememberedValue()
                    if (clickInvalid || toggleClick === empty) {
                        // Rebuilt on a viewMode change or a new viewModel instance, with the tag
                        // 1.
                        toggleClick = ToggleModeClick(viewModel, viewMode, selectedCategory, 1)
                        composerImpl.updateRememberedValue(toggleClick)
                    }
                    val onToggleClick = toggleClick as () -> Unit
                    composerImpl.end(false)
                    CategoryItems.CategoryItem(category, isCinemaMode, null, onToggleClick, toggleItemModifier, composer, 384)
                }
                composerImpl.end(false)
                // Movie title variants, each framed around the same count read from
                // categoriesState. For example, 7 categories give "Movie Categories (", 7 and ")"
                // for the English one.
                val title = LanguageSupport.pick(OutlinedCalls.wrapCount((countState.value as List<*>).size, "Cat\u00e9gories Films (", ")"),
                        OutlinedCalls.wrapCount((countState.value as List<*>).size, "Movie Categories (", ")"),
                        OutlinedCalls.wrapCount((countState.value as List<*>).size, "Categor\u00edas de Pel\u00edculas (", ")"),
                        OutlinedCalls.wrapCount((countState.value as List<*>).size, "Filmkategorien (", ")"),
                        OutlinedCalls.wrapCount((countState.value as List<*>).size, "Categorie Film (", ")"),
                        OutlinedCalls.wrapCount((countState.value as List<*>).size,
                        "\u0641\u0626\u0627\u062a \u0627\u0644\u0623\u0641\u0644\u0627\u0645 (", ")"))
                val titleColor = ThemeColors.accentColor()
                val titleWeight = Weight.Bold
                val titleSize = TextUnits.sp(12)
                val spacing = 6f
                Texts.Text(title, androidx.compose.foundation.layout.a_2.m(modifier, spacing, 4f, 0.0f, 10f, 4), titleColor, titleSize, null, titleWeight,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199728, 0, 131024)
                val listModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                val arrangement = SpacedAligned(spacing)
                val contentPadding = androidx.compose.foundation.layout.a_2.d(0.0f, 0.0f, 0.0f, 24f, 7)
                composerImpl.startReplaceGroup(-1217461538)
                val visibleCategories = visibleCategories
                val visibleChanged = composerImpl.changedInstance(visibleCategories)
                val selectedIndex = selectedIndex
                val selectedIndexChanged = visibleChanged or composerImpl.changed(selectedIndex)
                val focusedIndex = focusedIndex
                val focusedIndexChanged = selectedIndexChanged or composerImpl.changed(focusedIndex)
                val lastFocusedIndex = lastFocusedIndex
                val stateChanged = focusedIndexChanged or composerImpl.changed(lastFocusedIndex) or composerImpl.changedInstance(categories) or composerImpl.changedInstance(coroutineScope) or composerImpl.changed(viewMode)
                val toggleFocusRequester = toggleFocusRequester
                val callbacksChanged = stateChanged or composerImpl.changed(toggleFocusRequester) or composerImpl.changed(onCategorySelected) or composerImpl.changedInstance(viewModel)
                val restoreFocus = restoreFocus
                val restoreChanged = callbacksChanged or composerImpl.changed(restoreFocus)
                val sectionFocusRequester = sectionFocusRequester
                val contentInvalid = restoreChanged or composerImpl.changed(sectionFocusRequester)
                var listContent = composerImpl.rememberedValue()
                if (contentInvalid || listContent === empty) {
                    val listFocusRequester = listFocusRequester
                    val gridState = gridState
                    val firstCategoryRequester = firstCategoryRequester
                    // Same keys and the same unkeyed captures as the series list content, passing
                    // 1 as the tag.
                    listContent = CategoryListContent(visibleCategories, listEntryFocus, lastFocusedIndex, lastCategoryRequester, categories, coroutineScope, viewMode, toggleFocusRequester, onCategorySelected, selectedIndex, viewModel, restoreFocus, sectionFocusRequester, focusedIndex, modeToggleFocus, selectedCategory, gridState, firstCategoryRequester, listFocusRequester, 1)
                    composerImpl.updateRememberedValue(listContent)
                }
                val listContentBlock = listContent as (Any?) -> Any?
                composerImpl.end(false)
                LazyLists.column(listModifier, listState, contentPadding, false, arrangement, null, null, false, listContentBlock, composer, 24966, 232)
                composerImpl.end(true)
                // Dimmed scrim beside the panel
                val scrimModifier = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.b(rowScope.weight(1.0f,
                        modifier, true), 1.0f), Graphics.color(1711276032), rectangle)
                composerImpl.startReplaceGroup(-1414766407)
                val interactionRemembered = composerImpl.rememberedValue()
                val interactionSource = (if (interactionRemembered === empty) ComposeHelpers.rememberNewInteractionSource(composerImpl) else interactionRemembered) as InteractionSource
                var scrimClick = OutlinedCalls.endAndStartGroup(composerImpl, false, -1414762482)
                if (scrimClick === empty) {
                    // Created once with 14 and kept, because no key is compared.
                    scrimClick = StateAction(selectedCategory, 14)
                    composerImpl.updateRememberedValue(scrimClick)
                }
                val onScrimClick = scrimClick as () -> Unit
                composerImpl.end(false)
                BoxLayout.Box(androidx.compose.foundation.a_2.e(scrimModifier, interactionSource, null, false, null, onScrimClick, 28), composer, 0)
                // Closes the row node that holds the movie panel and its scrim.
                composerImpl.end(true)
                return Unit
            }
        }
    }
}
