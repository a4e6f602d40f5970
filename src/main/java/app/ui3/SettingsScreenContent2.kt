/*
 * Emits one of three Compose-style UI fragments from a single Lambda3 entry point. The variant
 * number picks the branch, and the six untyped fields mean different things in each branch. Each
 * branch builds layout nodes by hand on a ComposeContextImpl: it computes a measure policy,
 * locals, key hash and materialized modifier, starts a node (created while inserting, reused
 * otherwise), applies those four values, emits the children and closes the node with
 * endGroup(true). Callbacks are cached in the composer's remembered slots inside replace groups
 * and rebuilt only when a tracked input changed or the slot still holds the empty sentinel.
 * Variants 1 and 2 can skip unchanged recompositions; variant 0 always re-emits.
 */
package app.ui3

import coroutines.TaskScope
import dns.DnsSettings
import dns.DohProvider
import draw.Clipping
import errors.UnexpectedValueException
import focus.FocusTarget
import fonts.Weights
import format.Formats
import foundation.FoundationExt
import functions.Action
import functions.Handler
import functions.Lambda3
import glyphs.CommonGlyphs
import ui.graphics.ColorFactory
import graphics.Palette
import handlers.WrappedAction
import i18n.Localizer
import icons.AppIcons
import interaction.InteractionTracker
import layout.Arrangements
import layout.BoxPolicies
import layout.ColumnPolicies
import layout.RowPolicies
import layout.ScopeModifiers
import layout.SpacedBy
import layout.Spacers
import lists.ListContent
import material.IconView
import material.TextView
import app.modifier.NodeSetters
import result.Done
import runtime.ComposeContext
import runtime.ComposeContextImpl
import runtime.ComposeOps
import runtime.MutableValueHolder
import runtime.Sentinels
import scroll.ListState
import shapes.Shapes
import text.Strings
import theme.AppTheme
import typography.Label
import ui.Alignments
import ui.BaseModifier
import ui.Materializer
import units.Units
import viewmodel.MainViewModel
import widgets.Widgets

/**
 * Composable content shared by three call sites, selected by [variant]:
 * 0 = immersive live TV panel, 1 = secure DNS (DoH) settings row, other = downloads toggle button.
 */
class SettingsScreenContent2 : Lambda3 {
    /**
     * Fixed at construction and never reassigned, so each instance always renders the same branch
     * of invoke.
     */
    @JvmField val variant: Int
    /**
     * The six payload fields are cast to different types per branch. Passing values that do not
     * match the branch's casts fails with a ClassCastException when invoke runs.
     */
    @JvmField val sixth: Any?
    @JvmField val fifth: Any?
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?

    constructor(
        focusTarget: FocusTarget?,
        onFocus: Action?,
        nextFocus: FocusTarget?,
        viewModel: MainViewModel?,
        downloadsVisible: MutableValueHolder?,
        downloads: MutableValueHolder?
    ) {
        // This constructor always selects the downloads-toggle branch. It stores its parameters in
        // exactly the slots that branch reads: sixth as the button's FocusTarget, fifth as the
        // focus Action, first as the next FocusTarget, second as the view model, and third and
        // fourth as the visibility and download-list holders.
        variant = 2
        sixth = focusTarget
        fifth = onFocus
        first = nextFocus
        second = viewModel
        third = downloadsVisible
        fourth = downloads
    }

    /**
     * General constructor used for variants 0 and 1. For variant 0 the slots must hold, in order,
     * a ListState, a List, a selected String, an item Handler, a close Action and a FocusTarget.
     * For variant 1 they must hold a MutableValueHolder, a TaskScope, a MainViewModel and three
     * more MutableValueHolders.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, variant: Int) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
    }

    /**
     * The scope argument is never read. Every path, including the early skip, returns
     * Done.INSTANCE, so callers get no information from the return value.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val shape = ColorFactory.defaultShape
        val modifier = BaseModifier.INSTANCE
        val done = Done.INSTANCE
        val empty = Sentinels.EMPTY
        // Only variants 1 and 2 read changedArg. Variant 0 never skips and re-emits its whole
        // panel on every call.
        when (variant) {
            0 -> {
                val composer = composerArg as ComposeContext
                val panelModifier = androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.c_2.o(modifier, 320f), 1.0f),
                    ColorFactory.fromLong(3641708564L), shape
                )
                val borderColor = ColorFactory.fromInt(587202559)
                val radius = 16f
                // The same radius value 16 is given to Shapes.rounded for the border and passed as
                // the second argument of the outer wrapping call.
                val paddedPanel = androidx.compose.foundation.layout.a_2.i(
                    FoundationExt.border(panelModifier, 1f, borderColor, Shapes.rounded(radius, radius, 0.0f, 9)),
                    radius
                )
                val boxPolicy = BoxPolicies.box(Alignments.topStart, false)
                val composerImpl = composer as ComposeContextImpl
                // Key hash, locals and materialized modifier are all captured before startNode and
                // applied to the node after it is opened. Each node in this file repeats this
                // order: measure policy, locals, key hash, modifier.
                val boxHash = composerImpl.compoundKeyHash
                val boxLocals = composerImpl.currentLocals()
                val boxModifier = Materializer.materialize(composer, paddedPanel)
                val factory = NodeSetters.factory
                // emit the outer box node
                composerImpl.startNode()
                // On the first composition the composer is inserting and a fresh node is built
                // from the shared factory. On later passes the existing node is reused and only
                // the updates below are applied.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = NodeSetters.measurePolicySetter
                ComposeOps.update(composer, setMeasurePolicy, boxPolicy)
                val setLocals = NodeSetters.localsSetter
                ComposeOps.update(composer, setLocals, boxLocals)
                val setKeyHash = NodeSetters.keyHashSetter
                // The key hash is rewritten only when inserting or when the remembered value
                // differs from the current hash. For example, a recomposition at the same position
                // with an unchanged hash skips applyKeyHash entirely.
                if (composerImpl.inserting || composerImpl.rememberedValue() != boxHash) {
                    ComposeSupport.applyKeyHash(boxHash, composerImpl, boxHash, setKeyHash)
                }
                val setModifier = NodeSetters.modifierSetter
                ComposeOps.update(composer, setModifier, boxModifier)

                // column holding the header and the list
                val columnModifier = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
                // The column uses a top arrangement and start alignment, so the header, the spacer
                // and the list stack downward in emission order.
                val columnPolicy = ColumnPolicies.column(Arrangements.top, Alignments.start, composer, 0)
                val columnHash = composerImpl.compoundKeyHash
                val columnLocals = composerImpl.currentLocals()
                val columnMaterialized = Materializer.materialize(composer, columnModifier)
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                ComposeOps.update(composer, setMeasurePolicy, columnPolicy)
                ComposeOps.update(composer, setLocals, columnLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != columnHash) {
                    ComposeSupport.applyKeyHash(columnHash, composerImpl, columnHash, setKeyHash)
                }
                ComposeOps.update(composer, setModifier, columnMaterialized)

                // header row: title on one side, close button on the other
                val headerModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                val spaceBetween = Arrangements.spaceBetween
                val centerVertically = Alignments.centerVertically
                // The spaceBetween arrangement pushes the title row to one end of the header and
                // the close button to the other.
                val headerPolicy = RowPolicies.row(spaceBetween, centerVertically, composer, 54)
                val headerHash = composerImpl.compoundKeyHash
                val headerLocals = composerImpl.currentLocals()
                val headerMaterialized = Materializer.materialize(composer, headerModifier)
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                ComposeOps.update(composer, setMeasurePolicy, headerPolicy)
                ComposeOps.update(composer, setLocals, headerLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != headerHash) {
                    ComposeSupport.applyKeyHash(headerHash, composerImpl, headerHash, setKeyHash)
                }
                ComposeOps.update(composer, setModifier, headerMaterialized)

                // Nested row grouping the icon, an 8-unit spacer and the title so they stay
                // together at the start of the header.
                val titlePolicy = RowPolicies.row(Arrangements.start, centerVertically, composer, 48)
                val titleHash = composerImpl.compoundKeyHash
                val titleLocals = composerImpl.currentLocals()
                val titleMaterialized = Materializer.materialize(composer, modifier)
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                ComposeOps.update(composer, setMeasurePolicy, titlePolicy)
                ComposeOps.update(composer, setLocals, titleLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != titleHash) {
                    ComposeSupport.applyKeyHash(titleHash, composerImpl, titleHash, setKeyHash)
                }
                ComposeOps.update(composer, setModifier, titleMaterialized)
                val headerIcon = AppIcons.headerIcon()
                val accent = AppTheme.accent()
                // The header icon is drawn at size 20 and tinted with the theme accent. The gap
                // value 8 defined next is reused later as the list's item spacing.
                IconView.render(headerIcon, null, androidx.compose.foundation.layout.c_2.l(modifier, 20f), accent, composer, 432, 0)
                val gap = 8f
                Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.o(modifier, gap))
                // Picks one of six hard-coded title strings through Localizer. The chosen string
                // is rendered in Palette.light at 15 sp with the title weight.
                val title: String = Localizer.localized(
                    "Direct Immersif", "Immersive Live TV", "Directo Inmersivo",
                    "Immersives Live-TV", "Diretta Immersiva",
                    "\u0628\u062b \u0645\u0628\u0627\u0634\u0631 \u063a\u0627\u0645\u0631"
                )
                val light = Palette.light
                val titleWeight = Weights.titleWeight
                TextView.render(
                    title, null, light, Units.sp(15), null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 200064, 0, 131026
                )
                // Closes the title row node opened above. The header row stays open until the
                // close button has been emitted.
                composerImpl.endGroup(true)

                // round close button
                val closeButtonModifier = androidx.compose.foundation.a_2.b(
                    Clipping.clip(androidx.compose.foundation.layout.c_2.l(modifier, 28f), Shapes.circle),
                    ColorFactory.fromInt(587202559), shape
                )
                // The replace group brackets exactly one remembered slot, the close handler, and
                // is closed with endGroup(false) before the button node is built.
                composerImpl.startReplaceGroup(-525492724)
                val onClose = fifth as Action
                val closeChanged = composerImpl.changed(onClose)
                var closeHandler = composerImpl.rememberedValue()
                // The cached WrappedAction is reused until onClose reports a change. On the very
                // first pass the slot holds the empty sentinel, so a wrapper is created and
                // stored.
                if (closeChanged || closeHandler == empty) {
                    closeHandler = WrappedAction(onClose, 12)
                    composerImpl.updateRememberedValue(closeHandler)
                }
                val closeAction = closeHandler as Action
                composerImpl.endGroup(false)
                // The remembered close action is attached here as the click callback on the
                // circular 28-unit button before its node is materialized.
                val clickableClose = androidx.compose.foundation.a_2.f(closeButtonModifier, false, null, closeAction, 7)
                val closeBoxPolicy = BoxPolicies.box(Alignments.center, false)
                val closeHash = composerImpl.compoundKeyHash
                val closeLocals = composerImpl.currentLocals()
                val closeMaterialized = Materializer.materialize(composer, clickableClose)
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                ComposeOps.update(composer, setMeasurePolicy, closeBoxPolicy)
                ComposeOps.update(composer, setLocals, closeLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != closeHash) {
                    ComposeSupport.applyKeyHash(closeHash, composerImpl, closeHash, setKeyHash)
                }
                ComposeOps.update(composer, setModifier, closeMaterialized)
                IconView.render(CommonGlyphs.close(), "Fermer", androidx.compose.foundation.layout.c_2.l(modifier, 18f), light, composer, 3504, 0)
                composerImpl.endGroup(true)
                // Two node closes in a row: the first ends the close-button box and the second
                // ends the header row. The column stays open for the list.
                composerImpl.endGroup(true)
                // Vertical spacer of 14 separating the header from the list.
                Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.g(modifier, 14f))

                // scrolling list of entries
                val listModifier = ScopeModifiers.fill(modifier)
                val spacing = SpacedBy(gap)
                composerImpl.startReplaceGroup(1326352972)
                val items = second as List<*>
                val itemsChanged = composerImpl.changedInstance(items)
                val selected = third as String
                // The Boolean operator or does not short-circuit. Every changed or changedInstance
                // call therefore runs on each pass, and the sequence of calls stays identical
                // between compositions.
                val selectedChanged = itemsChanged or composerImpl.changed(selected)
                val onItem = fourth as Handler
                val contentChanged = selectedChanged or composerImpl.changed(onItem)
                var listContent = composerImpl.rememberedValue()
                // List content is rebuilt when the items instance, the selected string or the item
                // handler changes. The focus target in sixth is read only during a rebuild, so a
                // new focus target alone keeps the cached ListContent.
                if (contentChanged || listContent == empty) {
                    val focusTarget = sixth as FocusTarget
                    listContent = ListContent(items, selected, focusTarget, onItem, 6)
                    composerImpl.updateRememberedValue(listContent)
                }
                val content = listContent as Handler
                composerImpl.endGroup(false)
                // The list takes its scroll position from the ListState in first and spaces
                // entries by the same 8-unit gap used in the header.
                Widgets.lazyList(listModifier, first as ListState, null, false, spacing, null, null, false, content, composer, 24576, 236)
                // These two closes end the column and then the outer box, matching the two
                // startNode calls at the top of this branch.
                composerImpl.endGroup(true)
                composerImpl.endGroup(true)
                return done
            }
            1 -> {
                val composer = composerArg as ComposeContext
                // changedArg must be a Number; its low bits carry the change flags for this call.
                val changedFlags = (changedArg as Number).toInt()
                // nothing changed: skip recomposition
                if ((changedFlags and 0x11) == 16) {
                    val composerImpl = composer as ComposeContextImpl
                    // The skip is considered only when the masked flags equal 16. For example,
                    // flags 16 give 16 & 17 = 16 and the composer may skip, while flags 17 give 17
                    // and the row is always emitted.
                    if (composerImpl.shouldSkip()) {
                        composerImpl.skipToGroupEnd()
                        return done
                    }
                }
                // The observed provider state is read several times below for the label, the
                // display name and the enabled flag. A change of provider therefore re-runs this
                // branch.
                val providerState = ComposeOps.observeState(DnsSettings.provider, composer)
                val s: String = Localizer.localized(
                    "Protocole DNS sécurisé (DoH)", "Secure DNS Protocol (DoH)", "Protocolo DNS seguro (DoH)",
                    "Sicheres DNS-Protokoll (DoH)", "Protocollo DNS sicuro (DoH)", "بروتوكول DNS الآمن"
                )
                // The subtitle joins the provider's own label, a bullet separator and a localized
                // description. For example, a provider label X gives "X • " followed by the chosen
                // description.
                val label: String = Strings.concat((providerState.value as DohProvider).label, " • ",
                    Localizer.localized(
                        "Résolution DoH directe", "Direct DoH Resolution", "Resolución DoH directa",
                        "Direkte DoH-Auflösung", "Risoluzione DoH diretta", "حل DoH مباشر"
                    )
                )
                // The display name is chosen by the provider's ordinal from seven fixed strings
                // for ordinals 0 to 6. Any other ordinal throws UnexpectedValueException, so
                // adding an enum constant requires a matching branch here.
                val providerName: String = when ((providerState.value as DohProvider).ordinal) {
                    0 -> "Cloudflare"
                    1 -> "Quad9 🇨🇭"
                    2 -> "Mullvad 🇸🇪"
                    3 -> "AdGuard Neutre"
                    4 -> "Control D 🇨🇦"
                    5 -> "Google 8.8.8.8"
                    6 -> "FAI / Standard"
                    else -> throw UnexpectedValueException(0)
                }
                // The row is shown enabled for every provider except DohProvider.SYSTEM.
                val enabled = (providerState.value as DohProvider) != DohProvider.SYSTEM
                val composerImpl = composer as ComposeContextImpl
                composerImpl.startReplaceGroup(-217648134)
                // Four inputs decide whether the click action is rebuilt: the first holder, the
                // provider state object, the task scope and the view model. The fourth, fifth and
                // sixth holders are captured only when a rebuild happens.
                val changed = composerImpl.changed(first as MutableValueHolder) or composerImpl.changed(providerState) or
                    composerImpl.changedInstance(second as TaskScope) or composerImpl.changedInstance(third as MainViewModel)
                var clickHandler = composerImpl.rememberedValue()
                if (changed || clickHandler == empty) {
                    val sixthState = sixth as MutableValueHolder
                    val fourthState = fourth as MutableValueHolder
                    val fifthState = fifth as MutableValueHolder
                    val taskScope = second as TaskScope
                    val firstState = first as MutableValueHolder
                    val viewModel = third as MainViewModel
                    // The constructor arguments follow ClickActions' parameter order, not the
                    // field order: scope, first, fourth, fifth, provider state, sixth, view model,
                    // then the tag 2.
                    clickHandler = ClickActions(taskScope, firstState, fourthState, fifthState, providerState, sixthState, viewModel, 2)
                    composerImpl.updateRememberedValue(clickHandler)
                }
                val onClick = clickHandler as Action
                composerImpl.endGroup(false)
                // The shared settings row receives the localized title, the composed subtitle, the
                // provider name as its value, the enabled flag and the remembered click action.
                SettingsItems.row(s, label, providerName, enabled, null, null, onClick, composerImpl, 0, 48)
                return done
            }
            else -> {
                val composer = composerArg as ComposeContext
                val changedFlags = (changedArg as Number).toInt()
                // nothing changed: skip recomposition
                if ((changedFlags and 0x11) == 16) {
                    val skippingComposer = composer as ComposeContextImpl
                    if (skippingComposer.shouldSkip()) {
                        skippingComposer.skipToGroupEnd()
                        return done
                    }
                }
                val composerImpl = composer as ComposeContextImpl
                composerImpl.startReplaceGroup(-466862323)
                val rememberedTracker = composerImpl.rememberedValue()
                // The first pass, when the slot holds the empty sentinel, obtains a tracker from
                // ComposeSupport.newInteractionTracker. Later passes reuse whatever the slot
                // holds, so the same tracker feeds both focus state and clicks.
                val interactionTracker = (if (rememberedTracker == empty) ComposeSupport.newInteractionTracker(composerImpl) else rememberedTracker) as InteractionTracker
                composerImpl.endGroup(false)
                // The focused flag from this state drives the scale, background, border width,
                // border colour and text colour below.
                val focusedState = FoundationExt.focusedState(interactionTracker, composerImpl, 6)
                val rowModifier = androidx.compose.foundation.layout.a_2.k(
                    androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), 42f, 0.0f, 2
                )
                val centered = Arrangements.center
                val centerVertically = Alignments.centerVertically
                val rowPolicy = RowPolicies.row(centered, centerVertically, composerImpl, 54)
                val rowHash = composerImpl.compoundKeyHash
                val rowLocals = composerImpl.currentLocals()
                val rowMaterialized = Materializer.materialize(composerImpl, rowModifier)
                val factory = NodeSetters.factory
                // emit the centering row node
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = NodeSetters.measurePolicySetter
                ComposeOps.update(composerImpl, setMeasurePolicy, rowPolicy)
                val setLocals = NodeSetters.localsSetter
                ComposeOps.update(composerImpl, setLocals, rowLocals)
                val setKeyHash = NodeSetters.keyHashSetter
                // Same conditional key-hash rule as the other nodes. Here it runs against the
                // centering row, which stays open until the final endGroup.
                if (composerImpl.inserting || composerImpl.rememberedValue() != rowHash) {
                    ComposeSupport.applyKeyHash(rowHash, composerImpl, rowHash, setKeyHash)
                }
                val setModifier = NodeSetters.modifierSetter
                ComposeOps.update(composerImpl, setModifier, rowMaterialized)

                // button look depends on focus and on whether downloads are shown
                val scaledModifier = Clipping.clip(
                    Widgets.focusScale(
                        androidx.compose.ui.focus.a_2.b(modifier, sixth as FocusTarget),
                        focusedState.value as Boolean, 1.04f, 20f, 0L, composerImpl, 3456, 24
                    ),
                    AppTheme.cardShape()
                )
                // Background colour precedence: a focused button is Palette.light; otherwise, if
                // downloads are visible, the accent at 0.22 alpha; otherwise a fixed colour. Focus
                // wins even when downloads are visible.
                val focused = focusedState.value as Boolean
                val visibleState = third as MutableValueHolder
                // The border is 2 wide in the accent colour when focused, and 1 wide in the same
                // fixed colour as the unfocused background otherwise.
                val styledModifier = FoundationExt.border(
                    androidx.compose.foundation.a_2.b(
                        scaledModifier,
                        if (focused) Palette.light
                        else if (visibleState.value as Boolean) Palette.withAlpha(0.22f, AppTheme.accent())
                        else ColorFactory.fromInt(872415231),
                        shape
                    ),
                    if (focusedState.value as Boolean) 2f else 1f,
                    if (focusedState.value as Boolean) AppTheme.accent() else ColorFactory.fromInt(872415231),
                    AppTheme.cardShape()
                )
                // This replace group holds two remembered slots in a fixed order, the focus
                // handler first and the toggle handler second. It is closed only after both are
                // resolved.
                composerImpl.startReplaceGroup(1490715461)
                val onFocus = fifth as Action
                val onFocusChanged = composerImpl.changed(onFocus)
                val nextFocus = first as FocusTarget
                val handlerChanged = onFocusChanged or composerImpl.changed(nextFocus)
                var focusHandler = composerImpl.rememberedValue()
                // A new FocusChangeHandler is built when either the focus action or the next focus
                // target changes, or on the first pass.
                if (handlerChanged || focusHandler == empty) {
                    focusHandler = FocusChangeHandler(onFocus, nextFocus)
                    composerImpl.updateRememberedValue(focusHandler)
                }
                // The remembered focus handler and the styled modifier go into this call, and its
                // result becomes the base for the clickable modifier below.
                val focusAware = org.bouncycastle.jcajce.provider.digest.a_2.h(
                    composerImpl, false, styledModifier, focusHandler as Handler, 1490748424
                )
                val viewModel = second as MainViewModel
                // The toggle action is rebuilt when the view model instance or the visibility
                // holder changes.
                val toggleChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(visibleState)
                var toggleHandler = composerImpl.rememberedValue()
                if (toggleChanged || toggleHandler == empty) {
                    toggleHandler = ToggleActions(viewModel, visibleState, 8)
                    composerImpl.updateRememberedValue(toggleHandler)
                }
                val onToggle = toggleHandler as Action
                composerImpl.endGroup(false)
                // The clickable wrapper shares the interaction tracker used for focus state, so
                // presses and focus come from the same source before the outer wrapper is applied.
                val buttonModifier = androidx.compose.foundation.layout.a_2.j(
                    Widgets.clickable(focusAware, interactionTracker, null, onToggle, composerImpl, 48, 2), 14f, 7f
                )
                // Inside the button, children are spaced 6 apart and centered vertically.
                val buttonPolicy = RowPolicies.row(SpacedBy(6f), centerVertically, composerImpl, 54)
                val buttonHash = composerImpl.compoundKeyHash
                val buttonLocals = composerImpl.currentLocals()
                val buttonMaterialized = Materializer.materialize(composerImpl, buttonModifier)
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                ComposeOps.update(composerImpl, setMeasurePolicy, buttonPolicy)
                ComposeOps.update(composerImpl, setLocals, buttonLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != buttonHash) {
                    ComposeSupport.applyKeyHash(buttonHash, composerImpl, buttonHash, setKeyHash)
                }
                ComposeOps.update(composerImpl, setModifier, buttonMaterialized)
                val buttonText: String
                // When the visibility holder is true the button offers to hide downloads.
                // Otherwise it shows the current download count; for example, a list of 3 gives
                // "⬇️ Show downloads (3)" in English.
                if (visibleState.value as Boolean) {
                    buttonText = Localizer.localized(
                        "\ud83d\ude48 Masquer les t\u00e9l\u00e9chargements",
                        "\ud83d\ude48 Hide downloads", "\ud83d\ude48 Hide downloads",
                        "\ud83d\ude48 Hide downloads", "\ud83d\ude48 Hide downloads",
                        "\ud83d\ude48 Hide downloads"
                    )
                } else {
                    // The download count is read from the list size in the fourth holder. An empty
                    // list shows 0.
                    val downloads = fourth as MutableValueHolder
                    val frenchText = Formats.wrap(
                        (downloads.value as List<*>).size,
                        "\u2b07\ufe0f Afficher les t\u00e9l\u00e9chargements (", ")"
                    )
                    // Only the first localized slot uses Formats.wrap; the other five slots all
                    // share this English concatenation.
                    val englishText = "\u2b07\ufe0f Show downloads (" + (downloads.value as List<*>).size + ")"
                    buttonText = Localizer.localized(frenchText, englishText, englishText, englishText, englishText, englishText)
                }
                // Text turns Palette.dark when focused, keeping it readable against the
                // Palette.light focused background chosen above.
                Label.render(
                    buttonText, null, if (focusedState.value as Boolean) Palette.dark else Palette.light, Units.sp(12),
                    null, Weights.labelWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 199680, 0, 131026
                )
                // Closes the button row and then the centering row, in reverse order of their
                // startNode calls.
                composerImpl.endGroup(true)
                composerImpl.endGroup(true)
                return done
            }
        }
    }
}
