/*
 * Builds the "add a source" card directly against the composer: invoke passes the composer to
 * renderContent. renderContent emits a card box, a scrolling column and a header row, then picks a
 * branch from the provider-type string read out of providerTypeState. The "CHOICE" branch shows
 * selection cards, and each card's remembered StateAction receives providerTypeState. The
 * "XTREAM", "M3U" and server branches each remember their own MutableState fields. They wire those
 * states to outlined text fields through TextStateSetter or NameFieldHandler callbacks and hand
 * the same state objects to a save action built with settingsViewModel. Nodes are opened with
 * createNode or useNode and closed by matching endNode calls, and each remembered value is read,
 * compared with EMPTY, then stored, so the call sequence must be identical on every pass. The
 * companion getters only cast a state's current value.
 */
package app.ui3

import actions.CallbackAction
import actions.SavePlaylistAction
import actions.SaveServerAction
import actions.TextStateSetter
import android.view.View
import artwork.ServerIcons
import async.TaskScope
import callbacks.SaveXtreamAction
import callbacks.StateAction
import components.SetupUi
import composables.ComposableLambdas
import dns.DnsMode
import dns.DnsSettings
import extras.CardDecorations
import extras.StorageIcons
import focus.FocusManager
import foundation.Borders
import foundation.Scrolling
import graphics.ColorOps
import graphics.Colors
import icons.ProviderIcons
import input.PasswordVisualTransformation
import input.VisualTransformation
import input.VisualTransformations
import layout.Arrangements
import layout.Boxes
import layout.Columns
import layout.RowScopeInstance
import layout.RowScopes
import layout.Rows
import layout.Spacers
import material.ButtonDefaults
import material.Buttons
import material.Icons
import material.TextFieldDefaults
import material.TextFields
import material.Texts
import node.NodeFactories
import app.modifier.NodeSetters
import platform.KeyboardController
import runtime.Composer
import runtime.ComposerCompanion
import runtime.ComposerImpl
import runtime.Compositions
import runtime.MutableState
import shapes.Shapes
import slots.StateSlot
import style.TextAligns
import text.KeyboardActions
import text.KeyboardOptions
import theme.AppTheme
import ui.Alignments
import ui.ComposedModifiers
import ui.ModifierCompanion
import util.UiUtils
import viewmodel.SourcesViewModel

/**
 * Compose content of the "add a source" card: the provider choice, then the
 * Xtream Codes, M3U or media server / local storage form.
 */
class ProviderSetupScreen(
    val layoutScope: KeyboardController,
    val view: View,
    val owner: FocusManager,
    val showExtraFields: Boolean,
    val fieldColors: KeyboardOptions,
    val fieldStyle: KeyboardActions,
    val secondaryFieldColors: KeyboardOptions,
    val dnsFieldColors: KeyboardOptions,
    val onAddClick: () -> Unit,
    val providerTypeState: MutableState,
    val settingsViewModel: SourcesViewModel,
    val navigator: TaskScope
) : Function2<Composer, Int, Unit> {
    /**
     * Lets the screen be used as a two-argument lambda: the composer and the changed mask arrive
     * in Function2 order and are forwarded to renderContent with the two arguments swapped.
     * Nothing else happens here.
     */
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        renderContent(changed, composer)
    }

    /**
     * Emits the whole card for one pass. The changed mask only decides whether the pass may be
     * skipped. Everything else comes from the constructor values and from state remembered in the
     * composer's slot table, so the sequence of rememberedValue, changed and node calls below must
     * be the same on every pass, or values would be read back from the wrong slots.
     */
    fun renderContent(
        changed: Int,
        composer: Composer
    ) {
        // Worked case: changed = 6 gives 6 and 3 = 2, so the pass may be skipped if the composer
        // is skipping. changed = 1 gives 1 and changed = 3 gives 3, so the body always runs for
        // those.
        if ((changed and 3) == 2) {
            val skippable = composer as ComposerImpl
            if (skippable.isSkipping()) {
                // skipToGroupEnd keeps the nodes and remembered values written by the previous
                // pass, so returning here leaves the card as it was.
                skippable.skipToGroupEnd()
                return
            }
        }
        // Shared starting point for the modifier chains built below. It is also passed as the
        // extra argument wherever a helper takes a second modifier.
        val modifier = ModifierCompanion.INSTANCE
        // Outer chain of the card: AppTheme.cardShape() is used here for the clip and again for
        // the border below, so both follow the same shape. The fill is a fixed value from
        // Colors.fromLong.
        val cardModifier = CardDecorations.frame(
            androidx.compose.foundation.a_2.c(
                SetupUi.clip(androidx.compose.foundation.layout.c_2.e(modifier, 0.95f), AppTheme.cardShape()),
                Colors.fromLong(4028110876L)
            )
        )
        // One unit wide. The same value outlines the DNS switch chip later, so changing it changes
        // both borders.
        val borderWidth = 1f
        // The border is added to the card chain, then a helper is given 24f. The result is the
        // modifier the outer box is materialized with.
        val paddedCard = androidx.compose.foundation.layout.a_2.i(
            Borders.border(cardModifier, borderWidth, Colors.fromInt(872415231), AppTheme.cardShape()),
            24f
        )
        // Kept in a local because the DNS switch box reuses the same alignment for its own measure
        // policy.
        val topStart = Alignments.TOP_START
        val boxPolicy = Boxes.measurePolicy(topStart, false)
        // The key hash, composition locals and materialized modifier are all taken before the node
        // is created or reused, so they describe the position at which the node is emitted.
        val boxHash = Compositions.currentCompositeKeyHash(composer)
        // From here on every composer call goes through impl. A composer that is not a
        // ComposerImpl would throw ClassCastException at this cast, or already at the cast in the
        // skip check.
        val impl = composer as ComposerImpl
        val boxLocals = impl.currentCompositionLocalMap()
        val boxModifier = ComposedModifiers.materialize(impl, paddedCard)
        val boxFactory = org.bouncycastle.jcajce.provider.digest.a_2.d(NodeFactories.CONSTRUCTOR, impl)
        // On the first pass a new node is built from boxFactory. Later passes reuse the node
        // already at this position, which keeps the node tree and the slot table aligned.
        if (impl.isInserting()) {
            impl.createNode(boxFactory)
        } else {
            impl.useNode()
        }
        val boxHashSetter = org.bouncycastle.jcajce.provider.digest.a_2.c(impl, boxPolicy, impl, boxLocals)
        // The key-hash update runs only while inserting or when the stored value differs from
        // boxHash, so a recomposition at an unchanged position skips it.
        if (impl.isInserting() || impl.rememberedValue() != boxHash) {
            NodeKeyHash.update(boxHash, impl, boxHash, boxHashSetter)
        }

        // Scrollable column holding the whole form
        val columnModifier = Scrolling.verticalScroll(
            org.bouncycastle.jcajce.provider.digest.a_2.f(impl, boxModifier, modifier),
            Scrolling.rememberScrollState(impl)
        )
        // Column policy with top arrangement and start alignment. The header row, the spacer and
        // all the branch content below are children of this column until the two final endNode
        // calls in each branch.
        val columnPolicy = Columns.measurePolicy(Arrangements.TOP, Alignments.START, impl, 0)
        val columnHash = Compositions.currentCompositeKeyHash(impl)
        val columnLocals = impl.currentCompositionLocalMap()
        val columnMaterialized = ComposedModifiers.materialize(impl, columnModifier)
        val columnFactory = NodeSetters.nodeFactory()
        // Starts the reusable column node. The header row, close box, DNS row, switch box and
        // every buttons row also call startReusableNode before choosing between createNode and
        // useNode.
        impl.startReusableNode()
        if (impl.isInserting()) {
            impl.createNode(columnFactory)
        } else {
            impl.useNode()
        }
        val columnHashSetter = org.bouncycastle.jcajce.provider.digest.a_2.a(impl, columnPolicy, impl, columnLocals)
        // Same conditional hash write as for the outer box, keyed by columnHash.
        if (impl.isInserting() || impl.rememberedValue() != columnHash) {
            NodeKeyHash.update(columnHash, impl, columnHash, columnHashSetter)
        }

        // Header row: title and close button
        val headerModifier = org.bouncycastle.jcajce.provider.digest.a_2.f(impl, columnMaterialized, modifier)
        val spaceBetween = Arrangements.spaceBetween()
        val centerVertically = Alignments.CENTER_VERTICALLY
        // Row policy built from spaceBetween and CENTER_VERTICALLY. Its two children are the title
        // text and the close box.
        val headerPolicy = Rows.measurePolicy(spaceBetween, centerVertically, impl, 54)
        val headerHash = Compositions.currentCompositeKeyHash(impl)
        val headerLocals = impl.currentCompositionLocalMap()
        val headerMaterialized = ComposedModifiers.materialize(impl, headerModifier)
        val headerFactory = NodeSetters.nodeFactory()
        impl.startReusableNode()
        if (impl.isInserting()) {
            impl.createNode(headerFactory)
        } else {
            impl.useNode()
        }
        val headerHashSetter = org.bouncycastle.jcajce.provider.digest.a_2.b(impl, headerPolicy, impl, headerLocals)
        if (impl.isInserting() || impl.rememberedValue() != headerHash) {
            NodeKeyHash.update(headerHash, impl, headerHash, headerHashSetter)
        }
        // The header's modifier is set as a node property before its children are emitted. The DNS
        // row, switch box and buttons rows repeat this step in the same position.
        Compositions.setNodeProperty(impl, NodeSetters.setModifier(), headerMaterialized)
        // Fixed card title, white at 18 sp with SetupUi's title weight. It is the first child of
        // the header row.
        Texts.text(
            "Ajouter une liste de lecture", null, Colors.white(), UiUtils.sp(18), null, SetupUi.titleWeight(), null,
            0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 200070, 0, 131026
        )
        // Close button chain: a circular clip and a fixed background on a helper given 32f. It is
        // made clickable below, once the remembered callback exists.
        val closeModifier = androidx.compose.foundation.a_2.c(
            SetupUi.clip(androidx.compose.foundation.layout.c_2.l(modifier, 32f), Shapes.circle()),
            Colors.fromInt(872415231)
        )
        // The remembered close callback sits in its own replace group, so its slot does not move
        // when surrounding content changes.
        impl.startReplaceGroup(280580130)
        val onClose = onAddClick
        // changed(onClose) compares onAddClick with the value stored on the previous pass. A new
        // callback object forces a new CallbackAction, so the click never keeps pointing at a
        // stale callback.
        val closeChanged = impl.changed(onClose)
        var closeAction: Any? = impl.rememberedValue()
        val empty = ComposerCompanion.EMPTY
        // EMPTY marks a slot that has never been written, so the first pass always creates the
        // action and stores it.
        if (closeChanged || closeAction === empty) {
            closeAction = CallbackAction(onClose, 7)
            impl.updateRememberedValue(closeAction)
        }
        val onCloseClick = closeAction as () -> Unit
        impl.endReplaceGroup()
        // The remembered action becomes the click handler of the close chain. The false and null
        // arguments are passed as they are.
        val closeClickable = androidx.compose.foundation.a_2.f(closeModifier, false, null, onCloseClick, 7)
        // The close box centres its only child, the close icon.
        val closePolicy = Boxes.measurePolicy(Alignments.CENTER, false)
        val closeHash = Compositions.currentCompositeKeyHash(impl)
        val closeLocals = impl.currentCompositionLocalMap()
        val closeMaterialized = ComposedModifiers.materialize(impl, closeClickable)
        val closeFactory = NodeSetters.nodeFactory()
        impl.startReusableNode()
        if (impl.isInserting()) {
            impl.createNode(closeFactory)
        } else {
            impl.useNode()
        }
        val closeHashSetter = org.bouncycastle.jcajce.provider.digest.a_2.c(impl, closePolicy, impl, closeLocals)
        if (impl.isInserting() || impl.rememberedValue() != closeHash) {
            NodeKeyHash.update(closeHash, impl, closeHash, closeHashSetter)
        }
        Compositions.setNodeProperty(impl, NodeSetters.setModifier(), closeMaterialized)
        val closeIcon = SetupUi.closeIcon()
        val closeTint = Colors.white()
        val iconSize = 16f
        // Icon with content description "Fermer". iconSize is both its size argument and, below,
        // the gap after the header.
        Icons.icon(closeIcon, "Fermer", androidx.compose.foundation.layout.c_2.l(modifier, iconSize), closeTint, impl, 3504, 0)
        // The first endNode closes the close box and the second closes the header row. Dropping
        // either would nest the form inside the header.
        impl.endNode()
        impl.endNode()
        // Reuses iconSize, so the gap under the header is 16f, the same as the icon.
        Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, iconSize))

        // The branch is chosen from the string that SetupUi.providerType reads from
        // providerTypeState on each pass. Every conditional further down reads it again instead of
        // reusing this local.
        val providerType = SetupUi.providerType(providerTypeState)
        // verticalTop and rowScope are shared by the three buttons rows. rowScope supplies the
        // scope for the RowScopes.weight calls on each button.
        val verticalTop = Alignments.TOP
        val rowScope = RowScopeInstance.INSTANCE
        // A value matching no case goes to the else branch, which still closes the column and card
        // nodes so the tree stays balanced.
        when (providerType) {
            "XTREAM" -> {
                // Each field keeps its text in a remembered MutableState. The value obtained for
                // the slot is compared with EMPTY, and a new state is created and stored only
                // then, so typed text survives recomposition.
                var nameValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.l(impl, -1933955704, 2015813683)
                if (nameValue === empty) {
                    nameValue = Compositions.mutableStateOf("")
                    impl.updateRememberedValue(nameValue)
                }
                val nameState = nameValue as MutableState
                var secondaryValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 2015816275)
                if (secondaryValue === empty) {
                    secondaryValue = Compositions.mutableStateOf("")
                    impl.updateRememberedValue(secondaryValue)
                }
                val secondaryState = secondaryValue as MutableState
                var urlValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 2015818426)
                if (urlValue === empty) {
                    urlValue = Compositions.mutableStateOf("http://")
                    impl.updateRememberedValue(urlValue)
                }
                val urlState = urlValue as MutableState
                var usernameValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 2015820819)
                if (usernameValue === empty) {
                    usernameValue = Compositions.mutableStateOf("")
                    impl.updateRememberedValue(usernameValue)
                }
                val usernameState = usernameValue as MutableState
                var passwordValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 2015822995)
                if (passwordValue === empty) {
                    passwordValue = Compositions.mutableStateOf("")
                    impl.updateRememberedValue(passwordValue)
                }
                val passwordState = passwordValue as MutableState
                // Saving flag, false at first. While it is true the save button is disabled.
                // SaveXtreamAction and SaveButtonContent both receive this state.
                var savingValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 2015825334)
                if (savingValue === empty) {
                    savingValue = Compositions.mutableStateOf(false)
                    impl.updateRememberedValue(savingValue)
                }
                val savingState = savingValue as MutableState
                // Error message state, null at first. A non-null string makes the error text under
                // the DNS row appear.
                var errorValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 2015827806)
                if (errorValue === empty) {
                    errorValue = Compositions.mutableStateOf(null)
                    impl.updateRememberedValue(errorValue)
                }
                val errorState = errorValue as MutableState
                impl.endReplaceGroup()
                // The DNS mode comes from DnsSettings.modeFlow collected as state, so the DNS
                // label shows the flow's latest value on each pass.
                val dnsModeState = Compositions.collectAsState(DnsSettings.modeFlow, impl)
                Texts.text(
                    "Connexion Xtream Codes", null, Colors.white(), UiUtils.sp(15), null, SetupUi.titleWeight(), null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 200070, 0, 131026
                )
                // sectionGap is 12f in this branch. It spaces the title from the first field and
                // is also given to the helper that builds the DNS row chain.
                val sectionGap = 12f
                Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, sectionGap))
                // Password visibility flag, false at first, remembered in its own replace group.
                // It selects the password transformation and is handed through StateSlot to the
                // lambda the password field receives.
                impl.startReplaceGroup(2015845366)
                var passwordVisibleValue: Any? = impl.rememberedValue()
                if (passwordVisibleValue === empty) {
                    passwordVisibleValue = Compositions.mutableStateOf(false)
                    impl.updateRememberedValue(passwordVisibleValue)
                }
                val passwordVisibleState = passwordVisibleValue as MutableState
                impl.endReplaceGroup()

                // getTitleText only casts nameState's value. A value that is not a String would
                // throw here.
                val nameText = getTitleText(nameState)
                // Every text field's modifier goes through UiUtils.keyboardNavigation with the
                // same three constructor values: layoutScope, view and owner.
                val nameModifier = UiUtils.keyboardNavigation(
                    androidx.compose.foundation.layout.c_2.f(modifier), layoutScope, view, owner, null, 8
                )
                val nameColors = TextFieldDefaults.colors(
                    Colors.white(), Colors.white(), AppTheme.accentColor(), 0L, 0L, 0L, impl, 2147481596
                )
                // NameFieldHandler captures showExtraFields, so changedFlag rebuilds the handler
                // whenever that flag differs from the previous pass. It also receives both
                // nameState and secondaryState.
                impl.startReplaceGroup(2015850944)
                val extraChanged = impl.changedFlag(showExtraFields)
                var nameHandler: Any? = impl.rememberedValue()
                if (extraChanged || nameHandler === empty) {
                    nameHandler = NameFieldHandler(showExtraFields, nameState, secondaryState, 2)
                    impl.updateRememberedValue(nameHandler)
                }
                val onNameChange = nameHandler as (String) -> Unit
                impl.endReplaceGroup()
                // fieldColors and fieldStyle, a KeyboardOptions and a KeyboardActions despite
                // their names, go to the name field. The URL and password fields get
                // secondaryFieldColors and dnsFieldColors instead.
                TextFields.outlinedTextField(
                    nameText, onNameChange, nameModifier, false, false, null, SetupLabels.XTREAM_NAME, null, null,
                    null, null, null, null, false, null, fieldColors, fieldStyle, true, 0, 0, null, null, nameColors,
                    impl, 1572864, 12779520, 0, 3964856
                )
                // The replace group is opened whether or not showExtraFields is true, so the slots
                // after it keep their positions when the secondary field comes and goes.
                impl.startReplaceGroup(2015888672)
                if (showExtraFields) {
                    Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, 8f))
                    // getHeadingText reads the secondary state. The field exists only while
                    // showExtraFields is true, but its state is remembered either way.
                    val secondaryText = getHeadingText(secondaryState)
                    val secondaryModifier = UiUtils.keyboardNavigation(
                        androidx.compose.foundation.layout.c_2.f(modifier), layoutScope, view, owner, null, 8
                    )
                    val secondaryColors = TextFieldDefaults.colors(
                        Colors.white(), Colors.white(), AppTheme.accentColor(), 0L, 0L, 0L, impl, 2147481596
                    )
                    impl.startReplaceGroup(2015895598)
                    var secondarySetter: Any? = impl.rememberedValue()
                    if (secondarySetter === empty) {
                        // TextStateSetter is remembered without a change check because its only
                        // captured value is the remembered state, which is the same object on
                        // every pass.
                        secondarySetter = TextStateSetter(secondaryState, 18)
                        impl.updateRememberedValue(secondarySetter)
                    }
                    val onSecondaryChange = secondarySetter as (String) -> Unit
                    impl.endReplaceGroup()
                    TextFields.outlinedTextField(
                        secondaryText, onSecondaryChange, secondaryModifier, false, false, null,
                        SetupLabels.XTREAM_SECONDARY, null, null, null, null, null, null, false, null, fieldColors,
                        fieldStyle, true, 0, 0, null, null, secondaryColors, impl, 1572912, 12779520, 0, 3964856
                    )
                }
                impl.endReplaceGroup()
                val fieldGap = 8f
                Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, fieldGap))
                val urlText = getServerUrlText(urlState)
                val urlModifier = UiUtils.keyboardNavigation(
                    androidx.compose.foundation.layout.c_2.f(modifier), layoutScope, view, owner, null, 8
                )
                val urlColors = TextFieldDefaults.colors(
                    Colors.white(), Colors.white(), AppTheme.accentColor(), 0L, 0L, 0L, impl, 2147481596
                )
                impl.startReplaceGroup(2015929984)
                var urlSetter: Any? = impl.rememberedValue()
                if (urlSetter === empty) {
                    urlSetter = TextStateSetter(urlState, 19)
                    impl.updateRememberedValue(urlSetter)
                }
                val onUrlChange = urlSetter as (String) -> Unit
                impl.endReplaceGroup()
                // The URL field gets secondaryFieldColors, the KeyboardOptions that the address
                // fields of all three forms receive.
                TextFields.outlinedTextField(
                    urlText, onUrlChange, urlModifier, false, false, null, SetupLabels.XTREAM_URL, null, null, null,
                    null, null, null, false, null, secondaryFieldColors, fieldStyle, true, 0, 0, null, null,
                    urlColors, impl, 1572912, 12582912, 0, 3964856
                )
                Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, fieldGap))
                // The username text is read with getPasswordText. Every companion getter only
                // casts state.value, so which getter is called makes no difference to the result.
                val usernameText = getPasswordText(usernameState)
                val usernameModifier = UiUtils.keyboardNavigation(
                    androidx.compose.foundation.layout.c_2.f(modifier), layoutScope, view, owner, null, 8
                )
                val usernameColors = TextFieldDefaults.colors(
                    Colors.white(), Colors.white(), AppTheme.accentColor(), 0L, 0L, 0L, impl, 2147481596
                )
                impl.startReplaceGroup(2015960865)
                var usernameSetter: Any? = impl.rememberedValue()
                if (usernameSetter === empty) {
                    usernameSetter = TextStateSetter(usernameState, 20)
                    impl.updateRememberedValue(usernameSetter)
                }
                val onUsernameChange = usernameSetter as (String) -> Unit
                impl.endReplaceGroup()
                TextFields.outlinedTextField(
                    usernameText, onUsernameChange, usernameModifier, false, false, null, SetupLabels.XTREAM_USERNAME,
                    null, null, null, null, null, null, false, null, fieldColors, fieldStyle, true, 0, 0, null, null,
                    usernameColors, impl, 1572912, 12779520, 0, 3964856
                )
                Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, fieldGap))
                val passwordText = getExtraText(passwordState)
                // With the flag true the text is shown as typed (VisualTransformations.NONE).
                // Otherwise a new PasswordVisualTransformation masks it, rebuilt on each pass.
                val passwordTransformation: VisualTransformation =
                    if (passwordVisibleState.value as Boolean) VisualTransformations.NONE else PasswordVisualTransformation()
                val passwordModifier = UiUtils.keyboardNavigation(
                    androidx.compose.foundation.layout.c_2.f(modifier), layoutScope, view, owner, null, 8
                )
                val passwordColors = TextFieldDefaults.colors(
                    Colors.white(), Colors.white(), AppTheme.accentColor(), 0L, 0L, 0L, impl, 2147481596
                )
                impl.startReplaceGroup(2015991489)
                var passwordSetter: Any? = impl.rememberedValue()
                if (passwordSetter === empty) {
                    passwordSetter = TextStateSetter(passwordState, 11)
                    impl.updateRememberedValue(passwordSetter)
                }
                val onPasswordChange = passwordSetter as (String) -> Unit
                impl.endReplaceGroup()
                // The password field receives dnsFieldColors, the same KeyboardOptions as the
                // server password field. Its tenth argument is the remembered lambda holding
                // passwordVisibleState, and the chosen transformation is its fifteenth.
                TextFields.outlinedTextField(
                    passwordText, onPasswordChange, passwordModifier, false, false, null, SetupLabels.XTREAM_PASSWORD,
                    null, null,
                    ComposableLambdas.rememberLambda(1246717883, StateSlot(passwordVisibleState, 1), impl), null, null,
                    null, false, passwordTransformation, dnsFieldColors, fieldStyle, true, 0, 0, null, null,
                    passwordColors, impl, 806879280, 12582912, 0, 3947960
                )

                // DNS mode row with its switch button
                val dnsRowBackground = androidx.compose.foundation.a_2.c(
                    SetupUi.clip(
                        org.bouncycastle.jcajce.provider.digest.a_2.i(modifier, sectionGap, impl, modifier),
                        AppTheme.roundedShape(fieldGap)
                    ),
                    Colors.fromInt(419430399)
                )
                // rowGap (10f) and chipRadius (6f) both go to the row helper. chipRadius also
                // rounds the switch chip and is given to the error helper, and rowGap also spaces
                // the buttons.
                val rowGap = 10f
                val chipRadius = 6f
                val dnsRowModifier = androidx.compose.foundation.layout.a_2.j(dnsRowBackground, rowGap, chipRadius)
                // Same spaceBetween and centred policy as the header, so the DNS label and the
                // switch chip are its two children.
                val dnsRowPolicy = Rows.measurePolicy(Arrangements.spaceBetween(), centerVertically, impl, 54)
                val dnsRowHash = Compositions.currentCompositeKeyHash(impl)
                val dnsRowLocals = impl.currentCompositionLocalMap()
                val dnsRowMaterialized = ComposedModifiers.materialize(impl, dnsRowModifier)
                val dnsRowFactory = NodeSetters.nodeFactory()
                impl.startReusableNode()
                if (impl.isInserting()) {
                    impl.createNode(dnsRowFactory)
                } else {
                    impl.useNode()
                }
                val dnsRowHashSetter = org.bouncycastle.jcajce.provider.digest.a_2.b(impl, dnsRowPolicy, impl, dnsRowLocals)
                if (impl.isInserting() || impl.rememberedValue() != dnsRowHash) {
                    NodeKeyHash.update(dnsRowHash, impl, dnsRowHash, dnsRowHashSetter)
                }
                Compositions.setNodeProperty(impl, NodeSetters.setModifier(), dnsRowMaterialized)
                // Shows "DNS : FAI" when the collected mode equals DnsMode.SYSTEM, and "DNS :
                // Chiffré DoH" for any other mode. getDnsMode throws if the collected value is not
                // a DnsMode.
                Texts.text(
                    "DNS : " + (if (getDnsMode(dnsModeState) == DnsMode.SYSTEM) "FAI" else "Chiffr\u00e9 DoH"), null,
                    Colors.white(), UiUtils.sp(11), null, SetupUi.titleWeight(), null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, impl, 200064, 0, 131026
                )
                // Switch chip: the accent colour at alpha 0.25 as background, outlined in the full
                // accent colour with borderWidth, both on the chipRadius rounded shape.
                val switchBackground = Borders.border(
                    androidx.compose.foundation.a_2.c(
                        SetupUi.clip(modifier, AppTheme.roundedShape(chipRadius)),
                        ColorOps.withAlpha(0.25f, AppTheme.accentColor())
                    ),
                    borderWidth, AppTheme.accentColor(), AppTheme.roundedShape(chipRadius)
                )
                impl.startReplaceGroup(280961393)
                // changed(dnsModeState) rebuilds the StateAction when the collected state object
                // differs from the previous pass. It is the only input the action receives.
                val dnsChanged = impl.changed(dnsModeState)
                var switchAction: Any? = impl.rememberedValue()
                if (dnsChanged || switchAction === empty) {
                    switchAction = StateAction(dnsModeState, 17)
                    impl.updateRememberedValue(switchAction)
                }
                val onSwitchDns = switchAction as () -> Unit
                impl.endReplaceGroup()
                // The remembered switch action becomes the chip's click handler, then a helper is
                // given fieldGap and 4f.
                val switchModifier = androidx.compose.foundation.layout.a_2.j(
                    androidx.compose.foundation.a_2.f(switchBackground, false, null, onSwitchDns, 7), fieldGap, 4f
                )
                val switchPolicy = Boxes.measurePolicy(topStart, false)
                val switchHash = Compositions.currentCompositeKeyHash(impl)
                val switchLocals = impl.currentCompositionLocalMap()
                val switchMaterialized = ComposedModifiers.materialize(impl, switchModifier)
                val switchFactory = NodeSetters.nodeFactory()
                impl.startReusableNode()
                if (impl.isInserting()) {
                    impl.createNode(switchFactory)
                } else {
                    impl.useNode()
                }
                val switchHashSetter = org.bouncycastle.jcajce.provider.digest.a_2.c(impl, switchPolicy, impl, switchLocals)
                if (impl.isInserting() || impl.rememberedValue() != switchHash) {
                    NodeKeyHash.update(switchHash, impl, switchHash, switchHashSetter)
                }
                Compositions.setNodeProperty(impl, NodeSetters.setModifier(), switchMaterialized)
                Texts.text(
                    "\u26a1 Changer", null, Colors.white(), UiUtils.sp(10), null, SetupUi.titleWeight(), null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, impl, 200070, 0, 131026
                )
                // The first endNode closes the switch box and the second closes the DNS row. Both
                // must come before the error text, which belongs to the column.
                impl.endNode()
                impl.endNode()

                impl.startReplaceGroup(2016096488)
                // Error text appears only while errorState holds a string. The group around it is
                // opened either way, so the buttons row keeps its slots.
                if ((errorState.value as String?) != null) {
                    val message = (org.bouncycastle.jcajce.provider.digest.a_2.n(modifier, chipRadius, impl, errorState) as String?)!!
                    val errorColor = AppTheme.accentColor()
                    val errorSize = UiUtils.sp(11)
                    // Error text in the accent colour at 11 sp, with TextAligns.of(3). The save
                    // button background uses the same accent colour.
                    Texts.text(
                        message, androidx.compose.foundation.layout.c_2.f(modifier), errorColor, errorSize, null, null,
                        null, 0L, null, TextAligns.of(3), 0L, 0, false, 0, 0, null, null, impl, 3120, 0, 130544
                    )
                }
                impl.endReplaceGroup()

                // Back and save buttons
                val buttonsModifier = org.bouncycastle.jcajce.provider.digest.a_2.i(modifier, 14f, impl, modifier)
                // Buttons row spaced by rowGap. The 14f given to the helper above matches the
                // server form, while the M3U form passes 18f.
                val buttonsPolicy = Rows.measurePolicy(Arrangements.spacedBy(rowGap), verticalTop, impl, 6)
                val buttonsHash = Compositions.currentCompositeKeyHash(impl)
                val buttonsLocals = impl.currentCompositionLocalMap()
                val buttonsMaterialized = ComposedModifiers.materialize(impl, buttonsModifier)
                val buttonsFactory = NodeSetters.nodeFactory()
                impl.startReusableNode()
                if (impl.isInserting()) {
                    impl.createNode(buttonsFactory)
                } else {
                    impl.useNode()
                }
                val buttonsHashSetter = org.bouncycastle.jcajce.provider.digest.a_2.b(impl, buttonsPolicy, impl, buttonsLocals)
                if (impl.isInserting() || impl.rememberedValue() != buttonsHash) {
                    NodeKeyHash.update(buttonsHash, impl, buttonsHash, buttonsHashSetter)
                }
                Compositions.setNodeProperty(impl, NodeSetters.setModifier(), buttonsMaterialized)
                val backColors = ButtonDefaults.buttonColors(Colors.fromInt(872415231), 0L, impl, 14)
                val backModifier = RowScopes.weight(rowScope, modifier, 1.0f)
                // The back action captures only providerTypeState, a constructor value, so it is
                // remembered once with no change check.
                impl.startReplaceGroup(281008422)
                var backAction: Any? = impl.rememberedValue()
                if (backAction === empty) {
                    backAction = StateAction(providerTypeState, 18)
                    impl.updateRememberedValue(backAction)
                }
                val onBack = backAction as () -> Unit
                impl.endReplaceGroup()
                // The back button's label is SetupLabels.XTREAM_BACK, and its colours are a fixed
                // background from Colors.fromInt.
                Buttons.button(
                    onBack, backModifier, false, null, backColors, null, null, null, null, SetupLabels.XTREAM_BACK,
                    impl, 805306374, 492
                )
                // savingState true gives saveEnabled false, and the button stays that way until
                // the state is set back to false.
                val saveEnabled = !(savingState.value as Boolean)
                val saveColors = ButtonDefaults.buttonColors(AppTheme.accentColor(), 0L, impl, 14)
                val saveModifier = RowScopes.weight(rowScope, modifier, 1.0f)
                impl.startReplaceGroup(281022490)
                // Joined with or, not ||, so all three change checks run on every pass. Each check
                // consumes a slot, and short-circuiting would shift the slots read afterwards. A
                // new view model instance, navigator instance or onAddClick rebuilds
                // SaveXtreamAction.
                val saveChanged = impl.changedInstance(settingsViewModel) or impl.changedInstance(navigator) or
                    impl.changed(onAddClick)
                var saveAction: Any? = impl.rememberedValue()
                if (saveChanged || saveAction === empty) {
                    // The action gets the MutableState objects themselves, not their current
                    // strings, along with savingState, errorState and onAddClick.
                    saveAction = SaveXtreamAction(
                        settingsViewModel, navigator, urlState, usernameState, savingState, nameState, passwordState,
                        secondaryState, onAddClick, errorState
                    )
                    impl.updateRememberedValue(saveAction)
                }
                val onSave = saveAction as () -> Unit
                impl.endReplaceGroup()
                // The button content is a remembered lambda built from SaveButtonContent with
                // savingState, errorState and 0. The server form passes 1 instead.
                Buttons.button(
                    onSave, saveModifier, saveEnabled, null, saveColors, null, null, null, null,
                    ComposableLambdas.rememberLambda(-1025573207, SaveButtonContent(savingState, errorState, 0), impl),
                    impl, 805306368, 488
                )
                // Closes the buttons row. After the group ends, the column and then the card box
                // are closed.
                impl.endNode()
                impl.endReplaceGroup()
                impl.endNode()
                impl.endNode()
            }
            "M3U" -> {
                var nameValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.l(impl, -1922327077, 2016194771)
                if (nameValue === empty) {
                    nameValue = Compositions.mutableStateOf("")
                    impl.updateRememberedValue(nameValue)
                }
                val nameState = nameValue as MutableState
                var secondaryValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 2016197363)
                if (secondaryValue === empty) {
                    secondaryValue = Compositions.mutableStateOf("")
                    impl.updateRememberedValue(secondaryValue)
                }
                val secondaryState = secondaryValue as MutableState
                var urlValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 2016199610)
                if (urlValue === empty) {
                    urlValue = Compositions.mutableStateOf("http://")
                    impl.updateRememberedValue(urlValue)
                }
                val urlState = urlValue as MutableState
                impl.endReplaceGroup()
                // Form heading at 15 sp, followed by a fixed 12f gap.
                Texts.text(
                    "Connexion Playlist M3U", null, Colors.white(), UiUtils.sp(15), null, SetupUi.titleWeight(), null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 200070, 0, 131026
                )
                Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, 12f))
                // getPlaylistLabel only casts the name state's value to String.
                val nameText = getPlaylistLabel(nameState)
                val nameModifier = UiUtils.keyboardNavigation(
                    androidx.compose.foundation.layout.c_2.f(modifier), layoutScope, view, owner, null, 8
                )
                val nameColors = TextFieldDefaults.colors(
                    Colors.white(), Colors.white(), AppTheme.accentColor(), 0L, 0L, 0L, impl, 2147481596
                )
                impl.startReplaceGroup(2016216096)
                // Rebuilt when showExtraFields changes. The last argument is 0 here, 2 in the
                // "XTREAM" form and 1 in the server form.
                val extraChanged = impl.changedFlag(showExtraFields)
                var nameHandler: Any? = impl.rememberedValue()
                if (extraChanged || nameHandler === empty) {
                    nameHandler = NameFieldHandler(showExtraFields, nameState, secondaryState, 0)
                    impl.updateRememberedValue(nameHandler)
                }
                val onNameChange = nameHandler as (String) -> Unit
                impl.endReplaceGroup()
                TextFields.outlinedTextField(
                    nameText, onNameChange, nameModifier, false, false, null, SetupLabels.M3U_NAME, null, null, null,
                    null, null, null, false, null, fieldColors, fieldStyle, true, 0, 0, null, null, nameColors, impl,
                    1572864, 12779520, 0, 3964856
                )
                // Opened either way so the slots after it keep their place whether or not the
                // secondary field is shown.
                impl.startReplaceGroup(2016253216)
                if (showExtraFields) {
                    Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, 8f))
                    val secondaryText = getPlaylistUrlLabel(secondaryState)
                    val secondaryModifier = UiUtils.keyboardNavigation(
                        androidx.compose.foundation.layout.c_2.f(modifier), layoutScope, view, owner, null, 8
                    )
                    val secondaryColors = TextFieldDefaults.colors(
                        Colors.white(), Colors.white(), AppTheme.accentColor(), 0L, 0L, 0L, impl, 2147481596
                    )
                    impl.startReplaceGroup(2016260142)
                    var secondarySetter: Any? = impl.rememberedValue()
                    if (secondarySetter === empty) {
                        // Remembered once, like the other setters, because its only capture is the
                        // remembered secondary state.
                        secondarySetter = TextStateSetter(secondaryState, 12)
                        impl.updateRememberedValue(secondarySetter)
                    }
                    val onSecondaryChange = secondarySetter as (String) -> Unit
                    impl.endReplaceGroup()
                    TextFields.outlinedTextField(
                        secondaryText, onSecondaryChange, secondaryModifier, false, false, null,
                        SetupLabels.M3U_SECONDARY, null, null, null, null, null, null, false, null, fieldColors,
                        fieldStyle, true, 0, 0, null, null, secondaryColors, impl, 1572912, 12779520, 0, 3964856
                    )
                }
                impl.endReplaceGroup()
                Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, 8f))
                // getServerUrlLabel reads the URL state.
                val urlText = getServerUrlLabel(urlState)
                val urlModifier = UiUtils.keyboardNavigation(
                    androidx.compose.foundation.layout.c_2.f(modifier), layoutScope, view, owner, null, 8
                )
                val urlColors = TextFieldDefaults.colors(
                    Colors.white(), Colors.white(), AppTheme.accentColor(), 0L, 0L, 0L, impl, 2147481596
                )
                impl.startReplaceGroup(2016294627)
                var urlSetter: Any? = impl.rememberedValue()
                if (urlSetter === empty) {
                    urlSetter = TextStateSetter(urlState, 13)
                    impl.updateRememberedValue(urlSetter)
                }
                val onUrlChange = urlSetter as (String) -> Unit
                impl.endReplaceGroup()
                // Uses secondaryFieldColors, like the other address fields, and the
                // SetupLabels.M3U_URL label.
                TextFields.outlinedTextField(
                    urlText, onUrlChange, urlModifier, false, false, null, SetupLabels.M3U_URL, null, null, null,
                    null, null, null, false, null, secondaryFieldColors, fieldStyle, true, 0, 0, null, null,
                    urlColors, impl, 1572912, 12582912, 0, 3964856
                )

                // Back and save buttons
                val buttonsModifier = org.bouncycastle.jcajce.provider.digest.a_2.i(modifier, 18f, impl, modifier)
                // Buttons row spaced by a literal 10f, the same value as rowGap in the "XTREAM"
                // branch.
                val buttonsPolicy = Rows.measurePolicy(Arrangements.spacedBy(10f), verticalTop, impl, 6)
                val buttonsHash = Compositions.currentCompositeKeyHash(impl)
                val buttonsLocals = impl.currentCompositionLocalMap()
                val buttonsMaterialized = ComposedModifiers.materialize(impl, buttonsModifier)
                val buttonsFactory = NodeSetters.nodeFactory()
                impl.startReusableNode()
                if (impl.isInserting()) {
                    impl.createNode(buttonsFactory)
                } else {
                    impl.useNode()
                }
                val buttonsHashSetter = org.bouncycastle.jcajce.provider.digest.a_2.b(impl, buttonsPolicy, impl, buttonsLocals)
                if (impl.isInserting() || impl.rememberedValue() != buttonsHash) {
                    NodeKeyHash.update(buttonsHash, impl, buttonsHash, buttonsHashSetter)
                }
                Compositions.setNodeProperty(impl, NodeSetters.setModifier(), buttonsMaterialized)
                val backColors = ButtonDefaults.buttonColors(Colors.fromInt(872415231), 0L, impl, 14)
                val backModifier = RowScopes.weight(rowScope, modifier, 1.0f)
                impl.startReplaceGroup(281216358)
                var backAction: Any? = impl.rememberedValue()
                if (backAction === empty) {
                    // Back action for this form, remembered once since it only captures
                    // providerTypeState.
                    backAction = StateAction(providerTypeState, 19)
                    impl.updateRememberedValue(backAction)
                }
                val onBack = backAction as () -> Unit
                impl.endReplaceGroup()
                Buttons.button(
                    onBack, backModifier, false, null, backColors, null, null, null, null, SetupLabels.M3U_BACK, impl,
                    805306374, 492
                )
                val saveColors = ButtonDefaults.buttonColors(AppTheme.accentColor(), 0L, impl, 14)
                val saveModifier = RowScopes.weight(rowScope, modifier, 1.0f)
                impl.startReplaceGroup(281229971)
                // Only the view model and onAddClick are checked, again joined with or so both
                // calls run. SavePlaylistAction is not given the navigator.
                val saveChanged = impl.changedInstance(settingsViewModel) or impl.changed(onAddClick)
                var saveAction: Any? = impl.rememberedValue()
                if (saveChanged || saveAction === empty) {
                    // SavePlaylistAction receives the URL, name and secondary states plus
                    // onAddClick. The final 1 is passed as it is.
                    saveAction = SavePlaylistAction(settingsViewModel, onAddClick, urlState, nameState, secondaryState, 1)
                    impl.updateRememberedValue(saveAction)
                }
                val onSave = saveAction as () -> Unit
                impl.endReplaceGroup()
                // The content is the fixed SetupLabels.M3U_SAVE. With no saving state in this
                // form, nothing changes the button between presses.
                Buttons.button(
                    onSave, saveModifier, false, null, saveColors, null, null, null, null, SetupLabels.M3U_SAVE, impl,
                    805306368, 492
                )
                // Closes the buttons row. The column and card box follow after the group ends.
                impl.endNode()
                impl.endReplaceGroup()
                impl.endNode()
                impl.endNode()
            }
            "CHOICE" -> {
                // The choice screen has no form state. Its replace group only wraps texts, cards
                // and their remembered actions.
                impl.startReplaceGroup(-1937358853)
                Texts.text(
                    "R\u00e9unissez toute votre biblioth\u00e8que", null, Colors.white(), UiUtils.sp(16), null,
                    SetupUi.headingWeight(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 200070, 0,
                    131026
                )
                Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, 4f))
                // Subtitle in the secondary text colour at 12 sp. UiUtils.sp(16) is passed in a
                // later argument.
                Texts.text(
                    "Commencez par les informations de connexion de votre fournisseur. Nous vous guidons pour la suite.",
                    null, AppTheme.secondaryTextColor(), UiUtils.sp(12), null, null, null, 0L, null, null,
                    UiUtils.sp(16), 0, false, 0, 0, null, null, impl, 3462, 6, 130034
                )
                // sectionGap is 20f here. It separates the subtitle from the first card and the
                // second card from the server heading.
                val sectionGap = 20f
                Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, sectionGap))
                val linkIcon = CardDecorations.linkIcon()
                impl.startReplaceGroup(2015745092)
                // Each card's action is remembered once with no change check, since
                // providerTypeState is all it captures. The integers given to the actions differ
                // per card: 20, 22, 23, 24 and 25.
                var m3uAction: Any? = impl.rememberedValue()
                if (m3uAction === empty) {
                    m3uAction = StateAction(providerTypeState, 20)
                    impl.updateRememberedValue(m3uAction)
                }
                val onChooseM3u = m3uAction as () -> Unit
                impl.endReplaceGroup()
                // First card, built with SetupUi.choiceCard from the link icon, a title and the
                // "URL M3U" subtitle.
                SetupUi.choiceCard(linkIcon, "Lien de liste de lecture", "URL M3U", onChooseM3u, impl, 3504)
                Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, 12f))
                val credentialsIcon = ProviderIcons.credentialsIcon()
                impl.startReplaceGroup(2015758535)
                var xtreamAction: Any? = impl.rememberedValue()
                if (xtreamAction === empty) {
                    xtreamAction = StateAction(providerTypeState, 22)
                    impl.updateRememberedValue(xtreamAction)
                }
                val onChooseXtream = xtreamAction as () -> Unit
                impl.endReplaceGroup()
                // Second card, also a choiceCard, using the credentials icon.
                SetupUi.choiceCard(credentialsIcon, "Identifiants du fournisseur", "Xtream Codes", onChooseXtream, impl, 3504)
                Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, sectionGap))
                // Heading for the three server and storage cards. These use SetupUi.serverCard
                // with a longer description instead of choiceCard.
                Texts.text(
                    "Serveurs Media Center & Stockage Local", null, AppTheme.secondaryTextColor(), UiUtils.sp(12), null,
                    SetupUi.headingWeight(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 200070, 0,
                    131026
                )
                Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, 8f))
                val jellyfinIcon = ServerIcons.jellyfinIcon()
                impl.startReplaceGroup(2015783145)
                var jellyfinAction: Any? = impl.rememberedValue()
                if (jellyfinAction === empty) {
                    jellyfinAction = StateAction(providerTypeState, 23)
                    impl.updateRememberedValue(jellyfinAction)
                }
                val onChooseJellyfin = jellyfinAction as () -> Unit
                impl.endReplaceGroup()
                SetupUi.serverCard(
                    jellyfinIcon, "Serveur Jellyfin",
                    "Connectez votre biblioth\u00e8que personnelle Jellyfin (Films & S\u00e9ries)", onChooseJellyfin, impl,
                    3504
                )
                // cardGap (6f) separates the server cards, narrower than the 12f between the first
                // two cards.
                val cardGap = 6f
                Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, cardGap))
                val plexIcon = ProviderIcons.plexIcon()
                impl.startReplaceGroup(2015796197)
                var plexAction: Any? = impl.rememberedValue()
                if (plexAction === empty) {
                    plexAction = StateAction(providerTypeState, 24)
                    impl.updateRememberedValue(plexAction)
                }
                val onChoosePlex = plexAction as () -> Unit
                impl.endReplaceGroup()
                SetupUi.serverCard(
                    plexIcon, "Serveur Plex Media Server",
                    "Acc\u00e9dez \u00e0 vos biblioth\u00e8ques Plex via URL & X-Plex-Token", onChoosePlex, impl, 3504
                )
                Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, cardGap))
                val usbIcon = StorageIcons.usbIcon()
                impl.startReplaceGroup(2015809130)
                var usbAction: Any? = impl.rememberedValue()
                if (usbAction === empty) {
                    usbAction = StateAction(providerTypeState, 25)
                    impl.updateRememberedValue(usbAction)
                }
                val onChooseUsb = usbAction as () -> Unit
                impl.endReplaceGroup()
                SetupUi.serverCard(
                    usbIcon, "Stockage Local / Cl\u00e9 USB",
                    "Scannez vos fichiers vid\u00e9o locaux (.mp4, .mkv, .avi)", onChooseUsb, impl, 3504
                )
                // Ends the group opened at the top of this branch. The two endNode calls then
                // close the column and the card box.
                impl.endReplaceGroup()
                impl.endNode()
                impl.endNode()
            }
            "JELLYFIN", "PLEX", "LOCAL_USB" -> {
                // Defaults depend on the provider type when the state is first created: with
                // "LOCAL_USB" the name becomes "Mes Vidéos USB", otherwise it is empty.
                var nameValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.l(impl, -1916323679, 2016385666)
                if (nameValue === empty) {
                    nameValue = Compositions.mutableStateOf(
                        if (SetupUi.providerType(providerTypeState) == "LOCAL_USB") "Mes Vid\u00e9os USB" else ""
                    )
                    impl.updateRememberedValue(nameValue)
                }
                val nameState = nameValue as MutableState
                var secondaryValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 2016389762)
                if (secondaryValue === empty) {
                    // The secondary state gets the same type-dependent default as the name.
                    secondaryValue = Compositions.mutableStateOf(
                        if (SetupUi.providerType(providerTypeState) == "LOCAL_USB") "Mes Vid\u00e9os USB" else ""
                    )
                    impl.updateRememberedValue(secondaryValue)
                }
                val secondaryState = secondaryValue as MutableState
                var urlValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 2016393603)
                if (urlValue === empty) {
                    urlValue = Compositions.mutableStateOf(
                        if (SetupUi.providerType(providerTypeState) == "LOCAL_USB") "/storage" else "http://"
                    )
                    impl.updateRememberedValue(urlValue)
                }
                val urlState = urlValue as MutableState
                var usernameValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 2016397267)
                if (usernameValue === empty) {
                    usernameValue = Compositions.mutableStateOf("")
                    impl.updateRememberedValue(usernameValue)
                }
                val usernameState = usernameValue as MutableState
                var passwordValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 2016399667)
                if (passwordValue === empty) {
                    passwordValue = Compositions.mutableStateOf("")
                    impl.updateRememberedValue(passwordValue)
                }
                val passwordState = passwordValue as MutableState
                // The error state is null at first, and the saving flag after it is false. Both go
                // to SaveServerAction and SaveButtonContent.
                var errorValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 2016402046)
                if (errorValue === empty) {
                    errorValue = Compositions.mutableStateOf(null)
                    impl.updateRememberedValue(errorValue)
                }
                val errorState = errorValue as MutableState
                var savingValue: Any? = org.bouncycastle.jcajce.provider.digest.a_2.k(impl, 2016404726)
                if (savingValue === empty) {
                    savingValue = Compositions.mutableStateOf(false)
                    impl.updateRememberedValue(savingValue)
                }
                val savingState = savingValue as MutableState
                impl.endReplaceGroup()
                // Read once for the heading: "JELLYFIN" and "PLEX" get their own titles, and the
                // only other value reaching this branch, "LOCAL_USB", gets the storage title.
                val serverType = SetupUi.providerType(providerTypeState)
                Texts.text(
                    if (serverType == "JELLYFIN") "Connexion Serveur Jellyfin"
                    else if (serverType == "PLEX") "Connexion Serveur Plex" else "Stockage Local / Cl\u00e9 USB",
                    null, Colors.white(), UiUtils.sp(15), null, SetupUi.titleWeight(), null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, impl, 200064, 0, 131026
                )
                // sectionGap is 10f here. It spaces the heading from the name field and also
                // spaces the two buttons.
                val sectionGap = 10f
                Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, sectionGap))
                // getNameLabel only casts nameState's value.
                val nameText = getNameLabel(nameState)
                val nameModifier = UiUtils.keyboardNavigation(
                    androidx.compose.foundation.layout.c_2.f(modifier), layoutScope, view, owner, null, 8
                )
                val nameColors = TextFieldDefaults.colors(
                    Colors.white(), Colors.white(), AppTheme.accentColor(), 0L, 0L, 0L, impl, 2147481596
                )
                impl.startReplaceGroup(2016428384)
                // The handler's last argument is 1 in this form, and it is rebuilt whenever
                // showExtraFields changes.
                val extraChanged = impl.changedFlag(showExtraFields)
                var nameHandler: Any? = impl.rememberedValue()
                if (extraChanged || nameHandler === empty) {
                    nameHandler = NameFieldHandler(showExtraFields, nameState, secondaryState, 1)
                    impl.updateRememberedValue(nameHandler)
                }
                val onNameChange = nameHandler as (String) -> Unit
                impl.endReplaceGroup()
                TextFields.outlinedTextField(
                    nameText, onNameChange, nameModifier, false, false, null, SetupLabels.SERVER_NAME, null, null,
                    null, null, null, null, false, null, fieldColors, fieldStyle, true, 0, 0, null, null, nameColors,
                    impl, 1572864, 12779520, 0, 3964856
                )
                impl.startReplaceGroup(2016459176)
                // Same conditional secondary field as the other forms. Its state keeps the
                // type-dependent default even when the field is hidden.
                if (showExtraFields) {
                    Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, 8f))
                    val secondaryText = getUrlLabel(secondaryState)
                    val secondaryModifier = UiUtils.keyboardNavigation(
                        androidx.compose.foundation.layout.c_2.f(modifier), layoutScope, view, owner, null, 8
                    )
                    val secondaryColors = TextFieldDefaults.colors(
                        Colors.white(), Colors.white(), AppTheme.accentColor(), 0L, 0L, 0L, impl, 2147481596
                    )
                    impl.startReplaceGroup(2016466318)
                    var secondarySetter: Any? = impl.rememberedValue()
                    if (secondarySetter === empty) {
                        secondarySetter = TextStateSetter(secondaryState, 14)
                        impl.updateRememberedValue(secondarySetter)
                    }
                    val onSecondaryChange = secondarySetter as (String) -> Unit
                    impl.endReplaceGroup()
                    TextFields.outlinedTextField(
                        secondaryText, onSecondaryChange, secondaryModifier, false, false, null,
                        SetupLabels.SERVER_SECONDARY, null, null, null, null, null, null, false, null, fieldColors,
                        fieldStyle, true, 0, 0, null, null, secondaryColors, impl, 1572912, 12779520, 0, 3964856
                    )
                }
                impl.endReplaceGroup()
                // Local storage has no server address
                impl.startReplaceGroup(2016489340)
                // Emitted for "JELLYFIN" and "PLEX". The type is read again here rather than
                // reusing serverType.
                if (SetupUi.providerType(providerTypeState) != "LOCAL_USB") {
                    Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, 8f))
                    // getPortLabel reads urlState, whose default depends on the provider type.
                    val urlText = getPortLabel(urlState)
                    val urlModifier = UiUtils.keyboardNavigation(
                        androidx.compose.foundation.layout.c_2.f(modifier), layoutScope, view, owner, null, 8
                    )
                    val urlColors = TextFieldDefaults.colors(
                        Colors.white(), Colors.white(), AppTheme.accentColor(), 0L, 0L, 0L, impl, 2147481596
                    )
                    impl.startReplaceGroup(2016496134)
                    var urlSetter: Any? = impl.rememberedValue()
                    if (urlSetter === empty) {
                        urlSetter = TextStateSetter(urlState, 15)
                        impl.updateRememberedValue(urlSetter)
                    }
                    val onUrlChange = urlSetter as (String) -> Unit
                    impl.endReplaceGroup()
                    // Instead of a SetupLabels constant, the seventh argument is a remembered
                    // lambda that receives providerTypeState through StateSlot.
                    TextFields.outlinedTextField(
                        urlText, onUrlChange, urlModifier, false, false, null,
                        ComposableLambdas.rememberLambda(-1974617023, StateSlot(providerTypeState, 2), impl), null,
                        null, null, null, null, null, false, null, secondaryFieldColors, fieldStyle, true, 0, 0, null,
                        null, urlColors, impl, 1572912, 12582912, 0, 3964856
                    )
                }
                impl.endReplaceGroup()
                // Only Jellyfin asks for a user name
                impl.startReplaceGroup(2016521011)
                if (SetupUi.providerType(providerTypeState) == "JELLYFIN") {
                    Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, 8f))
                    // getTokenLabel reads usernameState, and only the cast matters.
                    val usernameText = getTokenLabel(usernameState)
                    val usernameModifier = UiUtils.keyboardNavigation(
                        androidx.compose.foundation.layout.c_2.f(modifier), layoutScope, view, owner, null, 8
                    )
                    val usernameColors = TextFieldDefaults.colors(
                        Colors.white(), Colors.white(), AppTheme.accentColor(), 0L, 0L, 0L, impl, 2147481596
                    )
                    impl.startReplaceGroup(2016527713)
                    var usernameSetter: Any? = impl.rememberedValue()
                    if (usernameSetter === empty) {
                        usernameSetter = TextStateSetter(usernameState, 16)
                        impl.updateRememberedValue(usernameSetter)
                    }
                    val onUsernameChange = usernameSetter as (String) -> Unit
                    impl.endReplaceGroup()
                    TextFields.outlinedTextField(
                        usernameText, onUsernameChange, usernameModifier, false, false, null,
                        SetupLabels.SERVER_USERNAME, null, null, null, null, null, null, false, null, fieldColors,
                        fieldStyle, true, 0, 0, null, null, usernameColors, impl, 1572912, 12779520, 0, 3964856
                    )
                }
                impl.endReplaceGroup()
                impl.startReplaceGroup(2016549478)
                // The password field appears for both server types and not for "LOCAL_USB". Its
                // replace group is still opened for every type.
                if (SetupUi.providerType(providerTypeState) != "LOCAL_USB") {
                    Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.g(modifier, 8f))
                    // getHelpText reads passwordState.
                    val passwordText = getHelpText(passwordState)
                    val passwordModifier = UiUtils.keyboardNavigation(
                        androidx.compose.foundation.layout.c_2.f(modifier), layoutScope, view, owner, null, 8
                    )
                    val passwordColors = TextFieldDefaults.colors(
                        Colors.white(), Colors.white(), AppTheme.accentColor(), 0L, 0L, 0L, impl, 2147481596
                    )
                    impl.startReplaceGroup(2016556392)
                    var passwordSetter: Any? = impl.rememberedValue()
                    if (passwordSetter === empty) {
                        passwordSetter = TextStateSetter(passwordState, 17)
                        impl.updateRememberedValue(passwordSetter)
                    }
                    val onPasswordChange = passwordSetter as (String) -> Unit
                    impl.endReplaceGroup()
                    // As with the URL field, the seventh argument is a lambda holding
                    // providerTypeState. It gets dnsFieldColors, as the password field of the
                    // "XTREAM" form does.
                    TextFields.outlinedTextField(
                        passwordText, onPasswordChange, passwordModifier, false, false, null,
                        ComposableLambdas.rememberLambda(221606271, StateSlot(providerTypeState, 3), impl), null, null,
                        null, null, null, null, false, null, dnsFieldColors, fieldStyle, true, 0, 0, null, null,
                        passwordColors, impl, 1572912, 12582912, 0, 3964856
                    )
                }
                // The error text is emitted only when the value the helper returns for errorState
                // is a non-null string. The endReplaceGroup after it runs in both cases.
                if ((org.bouncycastle.jcajce.provider.digest.a_2.m(impl, 2016578890, errorState) as String?) != null) {
                    val message = (org.bouncycastle.jcajce.provider.digest.a_2.n(modifier, 6f, impl, errorState) as String?)!!
                    val errorColor = AppTheme.accentColor()
                    val errorSize = UiUtils.sp(11)
                    Texts.text(
                        message, androidx.compose.foundation.layout.c_2.f(modifier), errorColor, errorSize, null, null,
                        null, 0L, null, TextAligns.of(3), 0L, 0, false, 0, 0, null, null, impl, 3120, 0, 130544
                    )
                }
                impl.endReplaceGroup()

                // Back and save buttons
                val buttonsModifier = org.bouncycastle.jcajce.provider.digest.a_2.i(modifier, 14f, impl, modifier)
                // Buttons spaced by sectionGap (10f). The helper above gets 14f, as in the
                // "XTREAM" form.
                val buttonsPolicy = Rows.measurePolicy(Arrangements.spacedBy(sectionGap), verticalTop, impl, 6)
                val buttonsHash = Compositions.currentCompositeKeyHash(impl)
                val buttonsLocals = impl.currentCompositionLocalMap()
                val buttonsMaterialized = ComposedModifiers.materialize(impl, buttonsModifier)
                val buttonsFactory = NodeSetters.nodeFactory()
                impl.startReusableNode()
                if (impl.isInserting()) {
                    impl.createNode(buttonsFactory)
                } else {
                    impl.useNode()
                }
                val buttonsHashSetter = org.bouncycastle.jcajce.provider.digest.a_2.b(impl, buttonsPolicy, impl, buttonsLocals)
                if (impl.isInserting() || impl.rememberedValue() != buttonsHash) {
                    NodeKeyHash.update(buttonsHash, impl, buttonsHash, buttonsHashSetter)
                }
                Compositions.setNodeProperty(impl, NodeSetters.setModifier(), buttonsMaterialized)
                val backColors = ButtonDefaults.buttonColors(Colors.fromInt(872415231), 0L, impl, 14)
                val backModifier = RowScopes.weight(rowScope, modifier, 1.0f)
                impl.startReplaceGroup(281482246)
                var backAction: Any? = impl.rememberedValue()
                if (backAction === empty) {
                    // Back action with its own integer, 21, remembered once over
                    // providerTypeState.
                    backAction = StateAction(providerTypeState, 21)
                    impl.updateRememberedValue(backAction)
                }
                val onBack = backAction as () -> Unit
                impl.endReplaceGroup()
                Buttons.button(
                    onBack, backModifier, false, null, backColors, null, null, null, null, SetupLabels.SERVER_BACK,
                    impl, 805306374, 492
                )
                // Save is disabled while savingState is true, just as in the "XTREAM" form.
                val saveEnabled = !(savingState.value as Boolean)
                val saveColors = ButtonDefaults.buttonColors(AppTheme.accentColor(), 0L, impl, 14)
                val saveModifier = RowScopes.weight(rowScope, modifier, 1.0f)
                impl.startReplaceGroup(281496215)
                // The same three change checks as the "XTREAM" form, again joined with or so each
                // check runs on every pass.
                val saveChanged = impl.changedInstance(settingsViewModel) or impl.changedInstance(navigator) or
                    impl.changed(onAddClick)
                var saveAction: Any? = impl.rememberedValue()
                if (saveChanged || saveAction === empty) {
                    // SaveServerAction also receives providerTypeState, so one action covers all
                    // three types. It gets every field state, including ones whose fields are not
                    // shown for the current type.
                    saveAction = SaveServerAction(
                        settingsViewModel, navigator, savingState, nameState, providerTypeState, urlState,
                        usernameState, passwordState, secondaryState, onAddClick, errorState
                    )
                    impl.updateRememberedValue(saveAction)
                }
                val onSave = saveAction as () -> Unit
                impl.endReplaceGroup()
                // The button content is SaveButtonContent over savingState and errorState, with 1
                // as its last argument.
                Buttons.button(
                    onSave, saveModifier, saveEnabled, null, saveColors, null, null, null, null,
                    ComposableLambdas.rememberLambda(821447682, SaveButtonContent(savingState, errorState, 1), impl),
                    impl, 805306368, 488
                )
                // Closes the buttons row. After the group ends, the column and the card box are
                // closed.
                impl.endNode()
                impl.endReplaceGroup()
                impl.endNode()
                impl.endNode()
            }
            else -> {
                // An empty replace group keeps the group structure for any unmatched type string
                // before the two nodes are closed.
                impl.startReplaceGroup(-1907928786)
                impl.endReplaceGroup()
                impl.endNode()
                impl.endNode()
            }
        }
    }

    /**
     * Static readers for the remembered states. Each casts state.value to its declared type, so a
     * null or differently typed value throws instead of returning a default.
     */
    companion object {
        /**
         * Reads the "XTREAM" name state.
         */
        @JvmStatic
        fun getTitleText(state: MutableState): String {
            return state.value as String
        }

        /**
         * Reads the "XTREAM" secondary state.
         */
        @JvmStatic
        fun getHeadingText(state: MutableState): String {
            return state.value as String
        }

        /**
         * Reads the "XTREAM" URL state.
         */
        @JvmStatic
        fun getServerUrlText(state: MutableState): String {
            return state.value as String
        }

        /**
         * Despite its name, the "XTREAM" form uses it for the username state.
         */
        @JvmStatic
        fun getPasswordText(state: MutableState): String {
            return state.value as String
        }

        /**
         * Reads the "XTREAM" password state that the masked field shows.
         */
        @JvmStatic
        fun getExtraText(state: MutableState): String {
            return state.value as String
        }

        /**
         * Casts the collected DNS state to DnsMode. The label compares the result with
         * DnsMode.SYSTEM.
         */
        @JvmStatic
        fun getDnsMode(state: MutableState): DnsMode {
            return state.value as DnsMode
        }

        /**
         * Reads the M3U name state.
         */
        @JvmStatic
        fun getPlaylistLabel(state: MutableState): String {
            return state.value as String
        }

        /**
         * Reads the M3U secondary state.
         */
        @JvmStatic
        fun getPlaylistUrlLabel(state: MutableState): String {
            return state.value as String
        }

        /**
         * Reads the M3U URL state.
         */
        @JvmStatic
        fun getServerUrlLabel(state: MutableState): String {
            return state.value as String
        }

        /**
         * Reads the server form's name state.
         */
        @JvmStatic
        fun getNameLabel(state: MutableState): String {
            return state.value as String
        }

        /**
         * The server form uses it for the secondary state.
         */
        @JvmStatic
        fun getUrlLabel(state: MutableState): String {
            return state.value as String
        }

        /**
         * The server form uses it for the URL state.
         */
        @JvmStatic
        fun getPortLabel(state: MutableState): String {
            return state.value as String
        }

        /**
         * The server form uses it for the username state shown to "JELLYFIN".
         */
        @JvmStatic
        fun getTokenLabel(state: MutableState): String {
            return state.value as String
        }

        /**
         * The server form uses it for the password state.
         */
        @JvmStatic
        fun getHelpText(state: MutableState): String {
            return state.value as String
        }
    }
}
