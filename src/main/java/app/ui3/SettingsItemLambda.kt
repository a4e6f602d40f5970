/*
 * Draws one of four Compose UI pieces from a single three-argument function object. The piece is
 * chosen by caseIndex, which each constructor fixes: a catalog sort row (0), a category filter row
 * (1), a custom EPG URL editor with save and clear buttons (2), and a next-episode card with play
 * and cancel buttons (3). The five stored arguments hold different types in each case, and invoke
 * casts them back to the types that case expects. Click actions are built only when their key
 * checks report a change or when K() returns the empty sentinel, and are then handed to e0. Every
 * branch returns Unit.
 */
package app.ui3

import android.content.Context
import catalog.CatalogSortClickAction
import com.zenvato.streamtv.data.license.LicenseManager
import components.UiKit
import epg.EpgSaveAction
import guide.EpgClearAction
import i18n.Localization
import outlines.ComposerOutlines
import overlay.DismissStateAction
import player.PlayNextAction
import theme.AppColors
import viewmodel.MainViewModel

/**
 * Composable content shared by several settings items and the next-episode overlay;
 * [caseIndex] selects which one is drawn.
 */
class SettingsItemLambda : (Any?, Any?, Any?) -> Any? {
    /**
     * Set by the constructor that was called, to 0, 1, 2 or 3. In invoke, any value other than 0,
     * 1 or 2 falls to the else branch, which draws the next-episode card.
     */
    @JvmField val caseIndex: Int
    /**
     * Case 0 reads its value as a Number that indexes the options. Case 1 passes it to
     * SettingsRows.isPremium and CategoryFilterClickAction. Case 2 reads its value as the URL
     * String and passes it to the text setter and the save and clear actions. Case 3 reads its
     * value as a nullable N3.k_2.
     */
    @JvmField val stateHolder: Q.c0_2
    /**
     * Case 0 casts this to the list of option Strings, case 1 to a Q.c0_2 state, and case 2 to the
     * Context. Case 3 casts it to Q.g0_2 and reads g() for the countdown.
     */
    @JvmField val firstArg: Any
    /**
     * Case 0 and case 3 cast this to h0.o_2 and pass it to androidx.compose.ui.focus.a_2.b. Case 1
     * casts it to a Q.c0_2 state, and case 2 casts it to the t4.c_2 scope that is passed to
     * EpgSaveAction.
     */
    @JvmField val secondArg: Any
    /**
     * Cases 0, 1 and 2 cast this to MainViewModel, and case 3 casts it to the () -> Unit play
     * callback.
     */
    @JvmField val thirdArg: Any
    /**
     * Handed to the click action of each case: CatalogSortClickAction, CategoryFilterClickAction,
     * EpgSaveAction and EpgClearAction as the status state, or DismissStateAction for cancel.
     */
    @JvmField val fourthArg: Q.c0_2

    /**
     * Builds case 3. The four constructors differ only in parameter types and order, and each
     * stores its arguments into the fields by role rather than by position.
     */
    constructor(stateHolder: Q.c0_2, firstArg: Q.a0_2, secondArg: h0.o_2, thirdArg: () -> Unit, fourthArg: Q.c0_2) {
        caseIndex = 3
        this.stateHolder = stateHolder
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.fourthArg = fourthArg
    }

    /**
     * Builds case 2. The scope comes third in this constructor but is stored in secondArg, and the
     * view model is stored in thirdArg.
     */
    constructor(stateHolder: Q.c0_2, firstArg: Context, thirdArg: MainViewModel, secondArg: t4.c_2, fourthArg: Q.c0_2) {
        caseIndex = 2
        this.stateHolder = stateHolder
        this.firstArg = firstArg
        this.thirdArg = thirdArg
        this.secondArg = secondArg
        this.fourthArg = fourthArg
    }

    /**
     * Builds case 0. The options list must be non-empty, because coerceIn(0, lastIndex) throws
     * when lastIndex is -1.
     */
    constructor(firstArg: List<*>, secondArg: h0.o_2, thirdArg: MainViewModel, stateHolder: Q.c0_2, fourthArg: Q.c0_2) {
        caseIndex = 0
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.stateHolder = stateHolder
        this.fourthArg = fourthArg
    }

    /**
     * Builds case 1. Apart from the view model, all four states are Q.c0_2, so callers must keep
     * their order straight: premium state, then fourthArg, firstArg and secondArg as
     * CategoryFilterClickAction receives them.
     */
    constructor(thirdArg: MainViewModel, stateHolder: Q.c0_2, fourthArg: Q.c0_2, firstArg: Q.c0_2, secondArg: Q.c0_2) {
        caseIndex = 1
        this.thirdArg = thirdArg
        this.stateHolder = stateHolder
        this.fourthArg = fourthArg
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * p2 is always cast to Q.m_2. Cases 0 to 2 also read p3 as the change flags. Case 3 reads
     * neither p3 nor any skip check, so it draws whenever its state holds a value.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val rowScope = z.k0_2.a_3
        val modifierBase = c0.l_2.a
        // A sentinel compared by identity with results of K(). A match makes the branch build a
        // fresh action and pass it to e0.
        val empty = Q.l_2.a
        when (caseIndex) {
            0 -> {
                val composer = p2 as Q.m_2
                val changed = (p3 as Number).toInt()
                // Nothing to redraw when the composer can skip this group
                if ((changed and 0x11) == 16) {
                    val composerImpl = composer as Q.q_2
                    if (composerImpl.B()) {
                        composerImpl.O()
                        return Unit
                    }
                }
                val title = Localization.tr("Tri par d\u00e9faut des catalogues", "Default Catalog Sorting",
                        "Ordenaci\u00f3n predeterminada", "Standard-Sortierung", "Ordinamento predefinito",
                        "\u062a\u0631\u062a\u064a\u0628 \u0627\u0644\u0643\u062a\u0627\u0644\u0648\u062c \u0627\u0644\u0627\u0641\u062a\u0631\u0627\u0636\u064a")
                // The state value can be any Number, and only its Int part is used as the index.
                val selectedIndex = (stateHolder.value as Number).toInt()
                val options = firstArg as List<*>
                // Out-of-range indexes are clamped: with three options, an index of 7 shows
                // options[2] and -1 shows options[0]. Each element must be a String, or the cast
                // throws.
                val selected = options[selectedIndex.coerceIn(0, options.lastIndex)] as String
                val changeLabel = Localization.tr("Modifier", "Change", "Cambiar", "\u00c4ndern", "Modifica",
                        "\u062a\u0639\u062f\u064a\u0644")
                val modifier = androidx.compose.ui.focus.a_2.b(modifierBase, secondArg as h0.o_2)
                val composerImpl = composer as Q.q_2
                // Opens a group that is closed by p(false) just before settingsRow, and the cached
                // onClick lives inside it.
                composerImpl.U(-218407054)
                val viewModel = thirdArg as MainViewModel
                // Only the view model is checked, so a new options list or fourthArg keeps the
                // previous CatalogSortClickAction until the view model changes or K() returns the
                // sentinel.
                val viewModelChanged = composerImpl.h(viewModel)
                var onClick = composerImpl.K()
                if (viewModelChanged || onClick === empty) {
                    onClick = CatalogSortClickAction(viewModel, options, fourthArg, 5)
                    composerImpl.e0(onClick)
                }
                composerImpl.p(false)
                // The row shows the localized title, the currently selected option and the change
                // label, and it receives the modifier built from secondArg.
                SettingsRows.settingsRow(title, selected, changeLabel, false, null, modifier,
                        onClick as () -> Unit, composerImpl, 0, 24)
                return Unit
            }
            1 -> {
                val composer = p2 as Q.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val composerImpl = composer as Q.q_2
                    if (composerImpl.B()) {
                        composerImpl.O()
                        return Unit
                    }
                }
                // The resulting value is read as a Set, and only its emptiness and size matter
                // here.
                val hiddenCategories = Q.d_2.w((thirdArg as MainViewModel).hiddenCategoryIds, composer)
                val title = Localization.tr("Filtrer & Personnaliser les cat\u00e9gories", "Filter & Customize Categories",
                        "Filtrar y personalizar categor\u00edas", "Kategorien filtern & anpassen",
                        "Filtra e personalizza categorie",
                        "\u062a\u0635\u0641\u064a\u0629 \u0648\u062a\u062e\u0635\u064a\u0635 \u0627\u0644\u0641\u0626\u0627\u062a")
                // With an empty set, the all-visible text is shown. With three hidden ids, the
                // English line would read "3 category(ies) hidden manually".
                val subtitle = if ((hiddenCategories.value as Set<*>).isEmpty())
                    Localization.tr("Toutes les cat\u00e9gories sont visibles (Direct, Films, S\u00e9ries)",
                            "All categories visible (Live, Movies, Series)", "Todas las categor\u00edas visibles",
                            "Alle Kategorien sichtbar", "Tutte le categorie visibili",
                            "\u062c\u0645\u064a\u0639 \u0627\u0644\u0641\u0626\u0627\u062a \u0645\u0631\u0626\u064a\u0629")
                else
                    (hiddenCategories.value as Set<*>).size.toString() + " " +
                            Localization.tr("cat\u00e9gorie(s) masqu\u00e9e(s) manuellement",
                                    "category(ies) hidden manually", "categor\u00eda(s) oculta(s)", "Kategorie(n) ausgeblendet",
                                    "categoria(e) nascosta(e)", "\u0641\u0626\u0627\u062a \u0645\u062e\u0641\u064a\u0629")
                val premiumState = stateHolder
                // The Premium label replaces the manage label only when isPremium is false and the
                // build is not the beta flavor. Either condition being true shows the localized
                // manage label.
                val actionLabel = if (!SettingsRows.isPremium(premiumState) && !LicenseManager.isBetaFlavor())
                    "\ud83d\udc51 Premium"
                else
                    Localization.tr("G\u00e9rer", "Manage", "Gestionar", "Verwalten", "Gestisci",
                            "\u0625\u062f\u0627\u0631\u0629")
                val composerImpl = composer as Q.q_2
                composerImpl.U(-218005001)
                // Only the premium state is checked. A different fourthArg, firstArg or secondArg
                // reuses the earlier action until premiumState changes or K() returns the
                // sentinel.
                val premiumChanged = composerImpl.f(premiumState)
                var onClick = composerImpl.K()
                if (premiumChanged || onClick === empty) {
                    val secondState = secondArg as Q.c0_2
                    val firstState = firstArg as Q.c0_2
                    onClick = CategoryFilterClickAction(premiumState, fourthArg, firstState, secondState, 3)
                    composerImpl.e0(onClick)
                }
                composerImpl.p(false)
                // Unlike case 0, no modifier is passed, so this row gets no focus requester.
                SettingsRows.settingsRow(title, subtitle, actionLabel, false, null, null,
                        onClick as () -> Unit, composerImpl, 0, 56)
                return Unit
            }
            2 -> {
                val composer = p2 as Q.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val composerImpl = composer as Q.q_2
                    if (composerImpl.B()) {
                        composerImpl.O()
                        return Unit
                    }
                }
                // Draws the fixed EPG URL caption in the accent colour at size 12.
                N.H0_2.a("URL EPG personnalis\u00e9e (XMLTV / .xml.gz \u2014 optionnel)", null, AppColors.accent(),
                        j4.z_2.G(12), null, P0.k_2.f_3, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        199686, 0, 131026)
                // The same 6 spacing is placed above and below the text field.
                val gap = 6f
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifierBase, gap))
                val url = stateHolder.value as String
                val composerImpl = composer as Q.q_2
                composerImpl.U(-516967748)
                // Keyed on the identity of stateHolder rather than its text, so typing does not
                // rebuild the setter.
                val urlChanged = composerImpl.f(stateHolder)
                var onValueChange = composerImpl.K()
                if (urlChanged || onValueChange === empty) {
                    onValueChange = TextStateSetter(stateHolder, 7)
                    composerImpl.e0(onValueChange)
                }
                composerImpl.p(false)
                // The field shows the current URL with a placeholder, and its modifier comes from
                // c_2.e(modifierBase, 1.0f).
                UiKit.textInputField("URL EPG", url, "https://exemple.com/epg.xml.gz (appuyer sur OK pour \u00e9diter)",
                        false, onValueChange as (String) -> Unit,
                        androidx.compose.foundation.layout.c_2.e(modifierBase, 1.0f), composer, 196998, 8)
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifierBase, gap))

                // Row holding the save and clear buttons
                val rowPolicy = z.h0_2.b(z.g_2(8f), c0.b_2.j, composer, 6)
                // The key hash is read from P before Y() opens the row, and is later compared with
                // K() to decide whether applyCompositeKeyHash runs.
                val rowKeyHash = composerImpl.P
                val rowLocals = composerImpl.m()
                val rowModifier = c0.a_2.d(composer, modifierBase)
                val nodeFactory = B0.j.b
                // Every layout node here follows the same order: Y(), then l(nodeFactory) when O
                // is true or h0() otherwise, then Z for the measure policy, locals, key hash and
                // modifier.
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.h0()
                }
                Q.d_2.Z(composer, B0.j.f, rowPolicy)
                Q.d_2.Z(composer, B0.j.e, rowLocals)
                val setKeyHash = B0.j.g
                // The key hash is applied when O is true or when K() differs from the captured
                // hash. Otherwise this step is skipped.
                if (composerImpl.O || composerImpl.K() != rowKeyHash) {
                    ComposeOutlines.applyCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                }
                Q.d_2.Z(composer, B0.j.d, rowModifier)

                composerImpl.U(-1301160550)
                val context = firstArg as Context
                val contextChanged = composerImpl.h(context)
                val urlState = stateHolder
                // Kotlin's Boolean or does not short-circuit, so f and h are called for every key
                // on every pass, even after an earlier check already reported a change.
                val keysChanged1 = contextChanged or composerImpl.f(urlState)
                val viewModel = thirdArg as MainViewModel
                val keysChanged2 = keysChanged1 or composerImpl.h(viewModel)
                val scope = secondArg as t4.c_2
                val keysChanged3 = keysChanged2 or composerImpl.h(scope)
                var onSave = composerImpl.K()
                val statusState = fourthArg
                if (keysChanged3 || onSave === empty) {
                    // Any change to the context, URL state, view model or scope rebuilds the save
                    // action with the same statusState.
                    onSave = EpgSaveAction(context, viewModel, scope, urlState, statusState, 5)
                    composerImpl.e0(onSave)
                }
                composerImpl.p(false)
                // The save button takes rowScope.b(1.0f, modifierBase, true), so it uses the row's
                // remaining width beside the optional clear button.
                UiKit.actionButton("\ud83d\udcbe Enregistrer & Charger l'EPG", true, onSave as () -> Unit,
                        rowScope.b(1.0f, modifierBase, true), composer, 54, 0)
                // This group opens whether or not the URL is blank, so the group structure around
                // the clear button is the same on both paths. It is closed by p(false) just before
                // the row's p(true).
                composerImpl.U(-1301131912)
                // The clear button only shows once a URL has been entered
                if (!(urlState.value as String).isBlank()) {
                    composerImpl.U(-1301124962)
                    // The scope is left out of these keys because EpgClearAction does not take it.
                    val clearKeysChanged = composerImpl.f(urlState) or composerImpl.h(context) or composerImpl.h(viewModel)
                    var onClear = composerImpl.K()
                    if (clearKeysChanged || onClear === empty) {
                        onClear = EpgClearAction(context, viewModel, urlState, statusState, 10)
                        composerImpl.e0(onClear)
                    }
                    composerImpl.p(false)
                    UiKit.actionButton("\ud83d\uddd1\ufe0f Effacer", false, onClear as () -> Unit, null, composer, 54, 8)
                }
                composerImpl.p(false)
                // Closes the row node opened by Y() above, after the inner group has been closed
                // by p(false).
                composerImpl.p(true)
                return Unit
            }
            else -> {
                val composer = p2 as Q.m_2
                // A null value draws nothing, and the branch returns Unit at once.
                val next = stateHolder.value as N3.k_2?
                if (next != null) {
                    val composerImpl = composer as Q.q_2
                    composerImpl.U(-1186797731)
                    val cachedPlaySource = composerImpl.K()
                    val playInteraction = (if (cachedPlaySource === empty)
                        ComposeOutlines.newInteractionSource(composerImpl) else cachedPlaySource) as y.k_2
                    composerImpl.p(false)
                    // playFocused.value is read as a Boolean to switch the play button's fill,
                    // border and text colour.
                    val playFocused = u.s_2.e(playInteraction, composerImpl, 6)
                    composerImpl.U(-1186792643)
                    val cachedCancelSource = composerImpl.K()
                    val cancelInteraction = (if (cachedCancelSource === empty)
                        ComposeOutlines.newInteractionSource(composerImpl) else cachedCancelSource) as y.k_2
                    composerImpl.p(false)
                    val cancelFocused = u.s_2.e(cancelInteraction, composerImpl, 6)

                    // The card is 360 wide, and its corner of 18 is used for the clip, the 1.5
                    // border and the final a_2.i call.
                    val cardWidth = androidx.compose.foundation.layout.c_2.o(modifierBase, 360f)
                    val cardCorner = 18f
                    val clippedCard = UiKit.clipTo(cardWidth, AppColors.rounded(cardCorner))
                    val cardBackground = j0.v_2.c(0.96f, AppColors.surface())
                    val rectangle = ui.graphics.Q_2.a_3
                    val cardModifier = androidx.compose.foundation.layout.a_2.i(u.s_2.b(
                            androidx.compose.foundation.a_2.b(clippedCard, cardBackground, rectangle), 1.5f,
                            j0.v_2.c(0.7f, AppColors.accent()), AppColors.rounded(cardCorner)), cardCorner)

                    // Card column
                    val columnPolicy = z.w_2.a(z.j.c, c0.b_2.m, composerImpl, 0)
                    // The captured key hash belongs to the column node that Y() opens next.
                    val columnKeyHash = composerImpl.P
                    val columnLocals = composerImpl.m()
                    val columnModifier = c0.a_2.d(composerImpl, cardModifier)
                    val nodeFactory = B0.j.b
                    composerImpl.Y()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.h0()
                    }
                    // The four setter keys are stored once and reused for every nested node below.
                    val setMeasurePolicy = B0.j.f
                    Q.d_2.Z(composerImpl, setMeasurePolicy, columnPolicy)
                    val setLocals = B0.j.e
                    Q.d_2.Z(composerImpl, setLocals, columnLocals)
                    val setKeyHash = B0.j.g
                    if (composerImpl.O || composerImpl.K() != columnKeyHash) {
                        ComposeOutlines.applyCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                    }
                    val setModifier = B0.j.d
                    Q.d_2.Z(composerImpl, setModifier, columnModifier)

                    // Header row: accent dot and countdown
                    val centerVertically = c0.b_2.k
                    // The header row is vertically centred and holds the accent dot and the
                    // countdown text.
                    val headerPolicy = z.h0_2.b(z.j.a, centerVertically, composerImpl, 48)
                    val headerKeyHash = composerImpl.P
                    val headerLocals = composerImpl.m()
                    val headerModifier = c0.a_2.d(composerImpl, modifierBase)
                    composerImpl.Y()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.h0()
                    }
                    Q.d_2.Z(composerImpl, setMeasurePolicy, headerPolicy)
                    Q.d_2.Z(composerImpl, setLocals, headerLocals)
                    if (composerImpl.O || composerImpl.K() != headerKeyHash) {
                        ComposeOutlines.applyCompositeKeyHash(headerKeyHash, composerImpl, headerKeyHash, setKeyHash)
                    }
                    Q.d_2.Z(composerImpl, setModifier, headerModifier)
                    val smallCorner = 10f
                    // Draws a 10-sized box clipped with F.e_2.a and filled with the accent colour.
                    z.o_2.a(androidx.compose.foundation.a_2.b(UiKit.clipTo(
                            androidx.compose.foundation.layout.c_2.l(modifierBase, smallCorner), F.e_2.a),
                            AppColors.accent(), rectangle), composerImpl, 0)
                    z.c_2.b(composerImpl, androidx.compose.foundation.layout.c_2.o(modifierBase, 8f))
                    // If g() returns 5, the text becomes "ÉPISODE SUIVANT DANS 5S".
                    val countdownText = "\u00c9PISODE SUIVANT DANS " + (firstArg as Q.g0_2).g() + "S"
                    val countdownSize = j4.z_2.G(12)
                    val countdownWeight = P0.k_2.h
                    U1.i_2.b(countdownText, null, AppColors.accent(), countdownSize, null, countdownWeight, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, null, composerImpl, 199680, 0, 131026)
                    // Closes the header row, so the title that follows is placed in the card
                    // column.
                    composerImpl.p(true)

                    z.c_2.b(composerImpl, androidx.compose.foundation.layout.c_2.g(modifierBase, 6f))
                    // The first field of the next item must be a String, or this cast throws.
                    val episodeTitle = next.a as String
                    val titleSize = j4.z_2.G(15)
                    val semiBold = P0.k_2.f_3
                    val white = j0.v_2.c
                    U1.i_2.b(episodeTitle, null, white, titleSize, null, semiBold, null, 0L, null, null, 0L, 2, false, 1,
                            0, null, null, composerImpl, 200064, 3120, 120786)
                    val buttonsGap = 14f
                    // The spacing of 14 before the buttons is reused below as the gap passed for
                    // the cancel button.
                    z.c_2.b(composerImpl, androidx.compose.foundation.layout.c_2.g(modifierBase, buttonsGap))

                    // Buttons row
                    val buttonsPolicy = z.h0_2.b(z.g_2(smallCorner), c0.b_2.j, composerImpl, 6)
                    // This row of buttons opens the third node under the column, after the header
                    // row has closed.
                    val buttonsKeyHash = composerImpl.P
                    val buttonsLocals = composerImpl.m()
                    val buttonsModifier = c0.a_2.d(composerImpl, modifierBase)
                    composerImpl.Y()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.h0()
                    }
                    Q.d_2.Z(composerImpl, setMeasurePolicy, buttonsPolicy)
                    Q.d_2.Z(composerImpl, setLocals, buttonsLocals)
                    if (composerImpl.O || composerImpl.K() != buttonsKeyHash) {
                        ComposeOutlines.applyCompositeKeyHash(buttonsKeyHash, composerImpl, buttonsKeyHash, setKeyHash)
                    }
                    Q.d_2.Z(composerImpl, setModifier, buttonsModifier)

                    // Play button
                    val weighted = rowScope.b(1.0f, modifierBase, true)
                    // Both buttons share this height of 42, and smallCorner is reused as their
                    // corner size.
                    val buttonHeight = 42f
                    // When focused, the play button has a white fill with a 2-wide accent border.
                    // Otherwise it has an accent fill and a zero-width border in j0.v_2.f.
                    val playModifier = u.s_2.b(androidx.compose.foundation.a_2.b(UiKit.clipTo(
                            androidx.compose.ui.focus.a_2.b(androidx.compose.foundation.layout.c_2.g(weighted, buttonHeight),
                                    secondArg as h0.o_2), AppColors.rounded(smallCorner)),
                            if (playFocused.value as Boolean) white else AppColors.accent(), rectangle),
                            if (playFocused.value as Boolean) 2f else 0f,
                            if (playFocused.value as Boolean) AppColors.accent() else j0.v_2.f, AppColors.rounded(smallCorner))
                    composerImpl.U(1627033349)
                    val onPlay = thirdArg as () -> Unit
                    val onPlayChanged = composerImpl.f(onPlay)
                    var playClick = composerImpl.K()
                    // The play action is rebuilt only when the onPlay callback changes or K()
                    // returns the sentinel.
                    if (onPlayChanged || playClick === empty) {
                        playClick = PlayNextAction(onPlay, 4)
                        composerImpl.e0(playClick)
                    }
                    composerImpl.p(false)
                    // The play interaction source is passed here so that playFocused follows this
                    // button.
                    val playClickable = H2.a_2.U(playModifier, playInteraction, null, playClick as () -> Unit,
                            composerImpl, 48, 2)
                    val center = c0.b_2.e
                    val playBoxPolicy = z.o_2.e(center, false)
                    val playKeyHash = composerImpl.P
                    val playLocals = composerImpl.m()
                    val playBoxModifier = c0.a_2.d(composerImpl, playClickable)
                    composerImpl.Y()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.h0()
                    }
                    Q.d_2.Z(composerImpl, setMeasurePolicy, playBoxPolicy)
                    Q.d_2.Z(composerImpl, setLocals, playLocals)
                    if (composerImpl.O || composerImpl.K() != playKeyHash) {
                        ComposeOutlines.applyCompositeKeyHash(playKeyHash, composerImpl, playKeyHash, setKeyHash)
                    }
                    Q.d_2.Z(composerImpl, setModifier, playBoxModifier)
                    val playTextSize = j4.z_2.G(13)
                    // The label uses j0.v_2.b on the white focused fill and white on the accent
                    // fill.
                    U1.i_2.b("\u25b6 Regarder", null, if (playFocused.value as Boolean) j0.v_2.b else white, playTextSize,
                            null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 199686, 0,
                            131026)
                    // Closes the play box, leaving the buttons row open for the cancel button.
                    composerImpl.p(true)

                    // Cancel button
                    val cancelModifier = u.s_2.b(androidx.compose.foundation.a_2.b(UiKit.clipTo(
                            androidx.compose.foundation.layout.c_2.g(modifierBase, buttonHeight),
                            AppColors.rounded(smallCorner)),
                            if (cancelFocused.value as Boolean) white else ui.graphics.Q_2.c(872415231), rectangle),
                            if (cancelFocused.value as Boolean) 2f else 0f,
                            if (cancelFocused.value as Boolean) AppColors.accent() else j0.v_2.f,
                            AppColors.rounded(smallCorner))
                    composerImpl.U(1627072243)
                    var cancelClick = composerImpl.K()
                    // No key is checked, so the DismissStateAction built on the first pass keeps
                    // the fourthArg it captured then.
                    if (cancelClick === empty) {
                        cancelClick = DismissStateAction(fourthArg, 10)
                        composerImpl.e0(cancelClick)
                    }
                    composerImpl.p(false)
                    // buttonsGap is passed to a_2.k together with the cancel button's clickable
                    // modifier.
                    val cancelClickable = androidx.compose.foundation.layout.a_2.k(H2.a_2.U(cancelModifier,
                            cancelInteraction, null, cancelClick as () -> Unit, composerImpl, 3120, 2), buttonsGap, 0.0f, 2)
                    val cancelBoxPolicy = z.o_2.e(center, false)
                    val cancelKeyHash = composerImpl.P
                    val cancelLocals = composerImpl.m()
                    val cancelBoxModifier = c0.a_2.d(composerImpl, cancelClickable)
                    composerImpl.Y()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.h0()
                    }
                    Q.d_2.Z(composerImpl, setMeasurePolicy, cancelBoxPolicy)
                    Q.d_2.Z(composerImpl, setLocals, cancelLocals)
                    if (composerImpl.O || composerImpl.K() != cancelKeyHash) {
                        ComposeOutlines.applyCompositeKeyHash(cancelKeyHash, composerImpl, cancelKeyHash, setKeyHash)
                    }
                    Q.d_2.Z(composerImpl, setModifier, cancelBoxModifier)
                    val cancelTextSize = j4.z_2.G(13)
                    val cancelWeight = P0.k_2.d
                    U1.i_2.b("Annuler", null, if (cancelFocused.value as Boolean) j0.v_2.b else white, cancelTextSize,
                            null, cancelWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 199686,
                            0, 131026)
                    // Three nodes opened by Y() are still unclosed here: the cancel box, the
                    // buttons row and the card column. This call receives three true flags.
                    ComposerOutlines.endNodes(composerImpl, true, true, true)
                }
                return Unit
            }
        }
    }
}
