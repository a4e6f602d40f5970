/*
 * Draws one of two Compose screens, chosen by the kind value that each constructor fixes: an
 * action sheet for a HomeItem (kind 0) or a profile picker (kind 1). The three untyped fields
 * item, handler and state carry different values for each kind. invoke casts them back only inside
 * the branch that matches the constructor that set them. Each branch builds nested layout nodes
 * with one repeated sequence of composer calls, then fills them with text, images and buttons.
 * Click lambdas are kept in slots read by K() and written by e0(), and are rebuilt only when an
 * f() check reports a change or the slot still holds the empty marker.
 */
package app.ui3

import coil.compose.SingletonAsyncImageKt
import java.util.Locale

/**
 * Implementing Function2 lets an instance be passed wherever a (Q.m_2, Int) -> Unit content lambda
 * is expected. Only the two constructors set kind, so the pairing between kind and what item,
 * handler and state hold cannot be changed after construction.
 */
class ProfileScreenContent : Function2<Q.m_2, Int, Unit> {
    /**
     * 0 comes from the HomeItem constructor and 1 from the profile constructor; the when in invoke
     * treats any value other than 0 as the profile picker.
     */
    val kind: Int
    /**
     * Shared by both kinds. In the sheet it is captured by every ItemSheetAction and passed
     * straight to the last button. In the picker it is captured by the close, profile, kids and
     * footer lambdas.
     */
    val onAction: () -> Unit
    /**
     * Holds a HomeItem for kind 0 and the profile name for kind 1. Both reads in invoke cast to a
     * non-null type, so a null given to either constructor throws only when invoke reaches that
     * cast, not at construction.
     */
    val item: Any?
    val handler: Any?
    val state: Any?

    // Profile picker: one profile, the kids profile, "add profile" and a footer button.
    constructor(
        onAction: () -> Unit,
        profileName: String?,
        onSelectProfile: (String) -> Unit,
        onFooterAction: () -> Unit
    ) {
        // Kind 1 routes invoke to the else branch of its when, the profile picker.
        kind = 1
        this.onAction = onAction
        // Read back with as String before the profile entry is built, so a null name fails after
        // the header and the two title texts have already been emitted.
        item = profileName
        // Cast back to Function1 in invoke and captured by both the named-profile lambda and the
        // kids lambda.
        handler = onSelectProfile
        // Read back as () -> Unit only when the footer row is built, and captured there together
        // with onAction.
        state = onFooterAction
    }

    // Action sheet for a home item.
    constructor(
        item: HomeItem?,
        focusRequester: h0.o_2?,
        onAction: () -> Unit,
        state: Q.c0_2?
    ) {
        // Kind 0 routes invoke to the action-sheet branch.
        kind = 0
        this.item = item
        // invoke casts this to a non-null h0.o_2 only once it reaches the action column. A null
        // here therefore throws after the header row has been emitted. The value is handed only to
        // the first button of each item type.
        handler = focusRequester
        this.onAction = onAction
        // Cast to non-null Q.c0_2 and shared by every button in the sheet: the first button gets
        // e4.a_2.j(state), and the rest get getValue() cast to Boolean.
        this.state = state
    }

    /**
     * Copies the three untyped fields into locals once and resolves the constants both branches
     * share. It then draws the sheet or the picker. Both branches start with the same skip test
     * and end with a single S4.p_2.v call carrying three true arguments.
     */
    override fun invoke(composerArg: Q.m_2, changed: Int) {
        val stateValue = state
        val handlerValue = handler
        val itemValue = item
        // Compared by identity (===) against every slot value read with K(). A match forces the
        // lambda for that slot to be created and stored with e0().
        val empty = Q.l_2.a
        // Passed as the shape to every a_2.b background call below, including those on circles.
        // The rounded and circular outlines are applied separately through J2.f_2.s.
        val rectangleShape = ui.graphics.Q_2.a_3
        // Every modifier chain in both branches starts from this same base value.
        val modifier = c0.l_2.a
        when (kind) {
            0 -> {
                // The low two bits of changed select the skip path. For changed = 6, 6 and 3 is 2,
                // so B() decides, and if it is true only O() runs and nothing is drawn. For
                // changed = 5, 5 and 3 is 1, so the whole sheet is always rebuilt.
                if ((changed and 3) == 2 && (composerArg as Q.q_2).B()) {
                    (composerArg as Q.q_2).O()
                } else {
                    val composer = composerArg as Q.q_2
                    // Every U call in this file takes a distinct integer, and each is matched by a
                    // later p(false) at the same nesting level. Here the p(false) comes right
                    // after the key handler is resolved.
                    composer.U(-2022082078)
                    var keyHandler = composer.K()
                    // Created only while the slot still holds the empty marker. No f() check
                    // guards it because ActionSheetLambdas.onKeyEvent is a fixed value that
                    // depends on nothing passed to this class.
                    if (keyHandler === empty) {
                        keyHandler = ActionSheetLambdas.onKeyEvent
                        composer.e0(keyHandler)
                    }
                    val onKeyEvent = keyHandler as Function1<*, *>
                    composer.p(false)
                    // The key handler is attached by a_2.b to the base modifier before c_2.o(…,
                    // 440f) is applied. Later links in the chain wrap this result.
                    val sheetModifier = androidx.compose.foundation.layout.c_2.o(
                        androidx.compose.ui.input.key.a_2.b(modifier, onKeyEvent),
                        440f
                    )
                    // The same value feeds both E3.c_2.s calls below, so the J2.f_2.s clip and the
                    // u.s_2.b border receive matching shapes.
                    val cornerRadius = 20f
                    // Read from the inside out, the chain goes: key handler and 440f, J2.f_2.s
                    // with the rounded shape, a_2.b with a fixed constant, u.s_2.b with 1.5f, a
                    // second constant and the same shape, and finally a_2.i with 24f around all of
                    // it.
                    val paddedSheet = androidx.compose.foundation.layout.a_2.i(
                        u.s_2.b(
                            androidx.compose.foundation.a_2.b(
                                J2.f_2.s(sheetModifier, E3.c_2.s(cornerRadius)),
                                ui.graphics.Q_2.d(4111471387L),
                                rectangleShape
                            ),
                            1.5f,
                            ui.graphics.Q_2.c(872415231),
                            E3.c_2.s(cornerRadius)
                        ),
                        24f
                    )
                    // The outermost node of the sheet; every other node in this branch is nested
                    // inside it.
                    val boxPolicy = z.o_2.e(c0.b_2.a, false)
                    // Read before the node is emitted and compared afterwards with K(). The hash
                    // setter runs only when the node is new or that slot value differs from this
                    // read.
                    val boxHash = composer.P
                    val boxLocals = composer.m()
                    val boxModifier = c0.a_2.d(composer, paddedSheet)
                    val constructor = B0.j.b
                    // This emit sequence repeats for every node below: Y(), then l(constructor)
                    // when O is true or h0() when it is false, then Z for the policy, then Z for
                    // the locals, then the conditional hash update, then Z for the modifier.
                    // Keeping the same order for each node keeps the sequence of slot reads
                    // identical from pass to pass.
                    composer.Y()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    val setMeasurePolicy = B0.j.f
                    Q.d_2.Z(composer, setMeasurePolicy, boxPolicy)
                    val setLocals = B0.j.e
                    Q.d_2.Z(composer, setLocals, boxLocals)
                    val setHash = B0.j.g
                    // Shared by all nodes. It checks O first, so K() is read only when O is false.
                    if (composer.O || composer.K() != boxHash) {
                        ComposeNodeSupport.updateCompositeKeyHash(boxHash, composer, boxHash, setHash)
                    }
                    val setModifier = B0.j.d
                    Q.d_2.Z(composer, setModifier, boxModifier)

                    // The column takes the base modifier with 1.0f through c_2.e. It uses
                    // z.g_2(16f) as its arrangement, while the action column below uses z.g_2(8f).
                    val columnModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                    val columnSpacing = z.g_2(16f)
                    val start = c0.b_2.m
                    val columnPolicy = z.w_2.a(columnSpacing, start, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnMaterialized = c0.a_2.d(composer, columnModifier)
                    composer.Y()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    Q.d_2.Z(composer, setMeasurePolicy, columnPolicy)
                    Q.d_2.Z(composer, setLocals, columnLocals)
                    if (composer.O || composer.K() != columnHash) {
                        ComposeNodeSupport.updateCompositeKeyHash(columnHash, composer, columnHash, setHash)
                    }
                    Q.d_2.Z(composer, setModifier, columnMaterialized)

                    // Fails with a cast error if item does not hold a HomeItem, which is only
                    // possible for kind 1. That case never reaches this branch, because kind 1
                    // selects the other branch.
                    val homeItem = itemValue as HomeItem
                    // Computed once and used twice: once to pick the header fields and again to
                    // pick the button set below.
                    val isContinue = homeItem is ContinueWatchingItem
                    // The three subtypes expose the same title, subtitle and imageUrl fields, so a
                    // Triple lets the header code below ignore which subtype it has.
                    val details: Triple<String?, String?, String?>
                    if (isContinue) {
                        val continueItem = homeItem as ContinueWatchingItem
                        details = Triple(continueItem.title, continueItem.subtitle, continueItem.imageUrl)
                    } else if (homeItem is FavoriteItem) {
                        val favoriteItem = homeItem as FavoriteItem
                        details = Triple(favoriteItem.title, favoriteItem.subtitle, favoriteItem.imageUrl)
                    } else {
                        // Any HomeItem other than the three handled subtypes throws D2.b_2(0)
                        // here. At that point the box and column nodes have been emitted, but no
                        // child has been added to them.
                        if (homeItem !is CatalogItem) {
                            throw D2.b_2(0)
                        }
                        val catalogItem = homeItem as CatalogItem
                        details = Triple(catalogItem.title, catalogItem.subtitle, catalogItem.imageUrl)
                    }
                    // Title and subtitle are cast to non-null String, so a null in either field
                    // throws here. Only imageUrl may be null.
                    val title = details.first as String
                    val subtitle = details.second as String
                    val imageUrl = details.third as String?

                    val rowModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                    val centerVertically = c0.b_2.k
                    // The header row uses z.j.a and centerVertically, with flag value 48.
                    val rowPolicy = z.h0_2.b(z.j.a, centerVertically, composer, 48)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = c0.a_2.d(composer, rowModifier)
                    composer.Y()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    Q.d_2.Z(composer, setMeasurePolicy, rowPolicy)
                    Q.d_2.Z(composer, setLocals, rowLocals)
                    if (composer.O || composer.K() != rowHash) {
                        ComposeNodeSupport.updateCompositeKeyHash(rowHash, composer, rowHash, setHash)
                    }
                    Q.d_2.Z(composer, setModifier, rowMaterialized)
                    // Used below to derive the text column's modifier through rowScope.b.
                    val rowScope = z.k0_2.a_3
                    // Groups the optional image and its spacer, so that the node count inside the
                    // row can vary between passes.
                    composer.U(-1792775446)
                    // Both null and a zero-length URL skip the image and the 14f spacer. For
                    // imageUrl = "", the text column becomes the row's first child.
                    if (imageUrl != null && imageUrl.length != 0) {
                        val crop = z0.i_2.a
                        // Coil's AsyncImage receives imageUrl as its model and the title as its
                        // content description. Its modifier is c_2.m(modifier, 64f, 80f) clipped
                        // through J2.f_2.s with E3.c_2.s(8f), and its scale argument is z0.i_2.a.
                        SingletonAsyncImageKt.AsyncImage_gl8XCv8(
                            imageUrl,
                            title,
                            J2.f_2.s(androidx.compose.foundation.layout.c_2.m(modifier, 64f, 80f), E3.c_2.s(8f)),
                            null,
                            null,
                            null,
                            crop,
                            0.0f,
                            null,
                            0,
                            false,
                            null,
                            composer,
                            1572864,
                            0,
                            4024
                        )
                        // Emitted only together with the image, so the 14f gap never appears
                        // without an image in front of it.
                        z.c_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifier, 14f))
                    }
                    composer.p(false)

                    // rowScope.b is given 1.0f and true, which separates this column's modifier
                    // from the fixed-size image beside it.
                    val textModifier = rowScope.b(1.0f, modifier, true)
                    val textPolicy = z.w_2.a(z.j.c, start, composer, 0)
                    val textHash = composer.P
                    val textLocals = composer.m()
                    val textMaterialized = c0.a_2.d(composer, textModifier)
                    composer.Y()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    Q.d_2.Z(composer, setMeasurePolicy, textPolicy)
                    Q.d_2.Z(composer, setLocals, textLocals)
                    if (composer.O || composer.K() != textHash) {
                        ComposeNodeSupport.updateCompositeKeyHash(textHash, composer, textHash, setHash)
                    }
                    Q.d_2.Z(composer, setModifier, textMaterialized)
                    // The title and subtitle calls differ in the string, the color argument
                    // (j0.v_2.c against E3.c_2.c), the size argument (17 against 12), the
                    // P0.k_2.f_3 argument (present only for the title), and one integer that is 2
                    // for the title and 1 for the subtitle.
                    N.H0_2.a(
                        title, null, j0.v_2.c, j4.z_2.G(17), null, P0.k_2.f_3, null, 0L, null, null, 0L, 2, false,
                        2, 0, null, null, composer, 200064, 3120, 120786
                    )
                    // A 4f spacer built with c_2.g separates the title from the subtitle.
                    z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 4f))
                    N.H0_2.a(
                        subtitle, null, E3.c_2.c, j4.z_2.G(12), null, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                        null, null, composer, 3456, 3120, 120818
                    )
                    // These two p(true) calls match the text column's Y() and then the row's Y().
                    // Everything emitted after them lands in the outer column.
                    composer.p(true)
                    composer.p(true)
                    // A child-free box built from c_2.e(1.0f) and c_2.g(1f), with its own constant
                    // background, placed between the header row and the action column.
                    z.o_2.a(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.c_2.g(
                                androidx.compose.foundation.layout.c_2.e(modifier, 1.0f),
                                1f
                            ),
                            ui.graphics.Q_2.c(587202559),
                            rectangleShape
                        ),
                        composer,
                        6
                    )

                    // The action column is the last child of the outer column. Every button,
                    // including the final one labelled Close, is emitted inside it.
                    val actionsModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                    val actionsPolicy = z.w_2.a(z.g_2(8f), start, composer, 6)
                    val actionsHash = composer.P
                    val actionsLocals = composer.m()
                    val actionsMaterialized = c0.a_2.d(composer, actionsModifier)
                    composer.Y()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    Q.d_2.Z(composer, setMeasurePolicy, actionsPolicy)
                    Q.d_2.Z(composer, setLocals, actionsLocals)
                    if (composer.O || composer.K() != actionsHash) {
                        ComposeNodeSupport.updateCompositeKeyHash(actionsHash, composer, actionsHash, setHash)
                    }
                    Q.d_2.Z(composer, setModifier, actionsMaterialized)
                    // Both casts require non-null constructor arguments. If either is null, the
                    // sheet fails here after the header and the separating box have been drawn.
                    val focusRequester = handlerValue as h0.o_2
                    val onAction = this.onAction
                    val actionState = stateValue as Q.c0_2
                    // Continue-watching items get four buttons (codes 0, 1 and 2, plus the
                    // favorite toggle) ahead of the shared Close button, five in total.
                    if (isContinue) {
                        composer.U(260492124)
                        val resumeIcon = j4.z_2.D()
                        // Every j3.d_2.f call in the sheet takes six strings in the same order,
                        // starting with French, English, Spanish, German and Italian, and ending
                        // with an escaped sixth string.
                        val resumeLabel = j3.d_2.f(
                            "Reprendre la lecture", "Resume playback", "Reanudar reproducci\u00f3n",
                            "Wiedergabe fortsetzen", "Riprendi riproduzione",
                            "\u0627\u0633\u062a\u0626\u0646\u0627\u0641 \u0627\u0644\u062a\u0634\u063a\u064a\u0644"
                        )
                        // Only the first button of each item type gets e4.a_2.j(actionState).
                        // Every later button gets actionState.getValue() cast to Boolean in that
                        // argument position.
                        val primaryState = e4.a_2.j(actionState)
                        composer.U(-1792697049)
                        // The Boolean or evaluates both operands, so both f() calls run on every
                        // pass even when the first one returns true. The number of f() calls
                        // therefore stays the same from pass to pass.
                        val resumeChanged = composer.f(onAction) or composer.f(homeItem)
                        var onResume = composer.K()
                        if (resumeChanged || onResume === empty) {
                            // Each button's lambda is an ItemSheetAction holding onAction,
                            // homeItem and an integer that differs per button. This branch uses 0,
                            // 1 and 2, the favorites branch 4 and 5, and the catalog branch 6
                            // through 9.
                            onResume = ItemSheetAction(onAction, homeItem, 0)
                            composer.e0(onResume)
                        }
                        composer.p(false)
                        // Only this first button gets true and the focusRequester. The following
                        // buttons in the same branch pass false and null in those two positions.
                        e4.a_2.a(
                            resumeIcon, resumeLabel, 0L, true, focusRequester, primaryState,
                            onResume as () -> Unit, composer, 27648, 4
                        )
                        val restartIcon = X4.i_2.J()
                        val restartLabel = j3.d_2.f(
                            "Recommencer depuis le d\u00e9but", "Restart from beginning",
                            "Reiniciar desde el principio", "Von vorne beginnen", "Ricomincia dall'inizio",
                            "\u0627\u0644\u0628\u062f\u0621 \u0645\u0646 \u0627\u0644\u0623\u0648\u0644"
                        )
                        // The Boolean is read on every pass, so a change in actionState reaches
                        // the button on the next pass without any f() check.
                        val restartState = actionState.getValue() as Boolean
                        composer.U(-1792676918)
                        val restartChanged = composer.f(onAction) or composer.f(homeItem)
                        var onRestart = composer.K()
                        if (restartChanged || onRestart === empty) {
                            onRestart = ItemSheetAction(onAction, homeItem, 1)
                            composer.e0(onRestart)
                        }
                        composer.p(false)
                        e4.a_2.a(
                            restartIcon, restartLabel, 0L, false, null, restartState,
                            onRestart as () -> Unit, composer, 0, 28
                        )
                        val removeIcon = X1.a_2.z()
                        val removeLabel = j3.d_2.f(
                            "Supprimer de la liste \u00ab Reprendre \u00bb",
                            "Remove from Continue Watching", "Quitar de Seguir viendo",
                            "Aus Weiterschauen entfernen", "Rimuovi da Continua a guardare",
                            "\u0625\u0632\u0627\u0644\u0629 \u0645\u0646 \u0645\u062a\u0627\u0628\u0639\u0629 \u0627\u0644\u0645\u0634\u0627\u0647\u062f\u0629"
                        )
                        // This constant is shared by every removal-style button in the sheet, and
                        // by the My List button when the item is already in the list.
                        val removeColor = ui.graphics.Q_2.d(4294922834L)
                        val removeState = actionState.getValue() as Boolean
                        composer.U(-1792653527)
                        val removeChanged = composer.f(onAction) or composer.f(homeItem)
                        var onRemove = composer.K()
                        if (removeChanged || onRemove === empty) {
                            onRemove = ItemSheetAction(onAction, homeItem, 2)
                            composer.e0(onRemove)
                        }
                        composer.p(false)
                        e4.a_2.a(
                            removeIcon, removeLabel, removeColor, false, null, removeState,
                            onRemove as () -> Unit, composer, 384, 24
                        )
                        // The isFavorite flag switches the icon and the label. The color constant
                        // passed below stays the same in both states.
                        val isFavorite = (homeItem as ContinueWatchingItem).isFavorite
                        val favoriteIcon = if (isFavorite) K4.d_2.F() else J2.f_2.J()
                        val favoriteLabel = if (isFavorite)
                            j3.d_2.f(
                                "Retirer des favoris", "Remove from favorites", "Quitar de favoritos",
                                "Aus Favoriten entfernen", "Rimuovi dai preferiti",
                                "\u0625\u0632\u0627\u0644\u0629 \u0645\u0646 \u0627\u0644\u0645\u0641\u0636\u0644\u0629"
                            )
                        else
                            j3.d_2.f(
                                "Ajouter aux favoris", "Add to favorites", "A\u00f1adir a favoritos",
                                "Zu Favoriten hinzuf\u00fcgen", "Aggiungi ai preferiti",
                                "\u0625\u0636\u0627\u0641\u0629 \u0625\u0644\u0649 \u0627\u0644\u0645\u0641\u0636\u0644\u0629"
                            )
                        val favoriteColor = ui.graphics.Q_2.d(4294288931L)
                        val favoriteState = actionState.getValue() as Boolean
                        composer.U(-1792618255)
                        // Here homeItem is checked before onAction, matching the two-argument
                        // ItemSheetAction constructor, which takes homeItem first and has no
                        // integer code.
                        val favoriteChanged = composer.f(homeItem) or composer.f(onAction)
                        var onFavorite = composer.K()
                        if (favoriteChanged || onFavorite === empty) {
                            onFavorite = ItemSheetAction(homeItem, onAction)
                            composer.e0(onFavorite)
                        }
                        composer.p(false)
                        e4.a_2.a(
                            favoriteIcon, favoriteLabel, favoriteColor, false, null, favoriteState,
                            onFavorite as () -> Unit, composer, 384, 24
                        )
                        // Matches U(260492124), so the branch group closes before the shared Close
                        // button is emitted.
                        composer.p(false)
                    } else if (homeItem is FavoriteItem) {
                        composer.U(263706669)
                        val openIcon = j4.z_2.D()
                        val openLabel = j3.d_2.f(
                            "Ouvrir / Lire", "Open / Play", "Abrir / Reproducir",
                            "\u00d6ffnen / Abspielen", "Apri / Riproduci",
                            "\u0641\u062a\u062d / \u062a\u0634\u063a\u064a\u0644"
                        )
                        val primaryState = e4.a_2.j(actionState)
                        composer.U(-1792592377)
                        val openChanged = composer.f(onAction) or composer.f(homeItem)
                        var onOpen = composer.K()
                        if (openChanged || onOpen === empty) {
                            onOpen = ItemSheetAction(onAction, homeItem, 4)
                            composer.e0(onOpen)
                        }
                        composer.p(false)
                        e4.a_2.a(
                            openIcon, openLabel, 0L, true, focusRequester, primaryState,
                            onOpen as () -> Unit, composer, 27648, 4
                        )
                        val removeIcon = X1.a_2.z()
                        val removeLabel = j3.d_2.f(
                            "Retirer des favoris", "Remove from favorites", "Quitar de favoritos",
                            "Aus Favoriten entfernen", "Rimuovi dai preferiti",
                            "\u0625\u0632\u0627\u0644\u0629 \u0645\u0646 \u0627\u0644\u0645\u0641\u0636\u0644\u0629"
                        )
                        val removeColor = ui.graphics.Q_2.d(4294922834L)
                        val removeState = actionState.getValue() as Boolean
                        composer.U(-1792570639)
                        val removeChanged = composer.f(onAction) or composer.f(homeItem)
                        var onRemove = composer.K()
                        if (removeChanged || onRemove === empty) {
                            onRemove = ItemSheetAction(onAction, homeItem, 5)
                            composer.e0(onRemove)
                        }
                        composer.p(false)
                        e4.a_2.a(
                            removeIcon, removeLabel, removeColor, false, null, removeState,
                            onRemove as () -> Unit, composer, 384, 24
                        )
                        composer.p(false)
                    } else {
                        if (homeItem !is CatalogItem) {
                            composer.U(-1792709617)
                            composer.p(false)
                            throw D2.b_2(0)
                        }
                        // Catalog items get two to four buttons: details (6) and My List (7)
                        // always appear, while record (8) and cancel (9) depend on nullable
                        // fields. The shared Close button follows them.
                        composer.U(265239774)
                        val detailsIcon = j4.z_2.D()
                        val detailsLabel = j3.d_2.f(
                            "Ouvrir la fiche", "Open details", "Abrir ficha", "Details \u00f6ffnen",
                            "Apri scheda",
                            "\u0641\u062a\u062d \u0627\u0644\u062a\u0641\u0627\u0635\u064a\u0644"
                        )
                        val primaryState = e4.a_2.j(actionState)
                        composer.U(-1792545241)
                        val detailsChanged = composer.f(onAction) or composer.f(homeItem)
                        var onDetails = composer.K()
                        if (detailsChanged || onDetails === empty) {
                            onDetails = ItemSheetAction(onAction, homeItem, 6)
                            composer.e0(onDetails)
                        }
                        composer.p(false)
                        e4.a_2.a(
                            detailsIcon, detailsLabel, 0L, true, focusRequester, primaryState,
                            onDetails as () -> Unit, composer, 27648, 4
                        )
                        val catalogItem = homeItem as CatalogItem
                        // inMyList drives three values together: the icon, the label and the
                        // color.
                        val inMyList = catalogItem.inMyList
                        val myListIcon = if (inMyList) X1.a_2.z() else J2.f_2.z()
                        val myListLabel = if (inMyList)
                            j3.d_2.f(
                                "Retirer de \u00ab Ma Liste \u00bb", "Remove from My List",
                                "Quitar de Mi Lista", "Aus Meine Liste entfernen", "Rimuovi dalla Mia Lista",
                                "\u0625\u0632\u0627\u0644\u0629 \u0645\u0646 \u0642\u0627\u0626\u0645\u062a\u064a"
                            )
                        else
                            j3.d_2.f(
                                "Ajouter \u00e0 \u00ab Ma Liste \u00bb", "Add to My List",
                                "A\u00f1adir a Mi Lista", "Zu Meine Liste hinzuf\u00fcgen",
                                "Aggiungi alla Mia Lista",
                                "\u0625\u0636\u0627\u0641\u0629 \u0625\u0644\u0649 \u0642\u0627\u0626\u0645\u062a\u064a"
                            )
                        // Items already in the list get the removal constant. Otherwise the color
                        // comes from E3.c_2.d().
                        val myListColor = if (inMyList) ui.graphics.Q_2.d(4294922834L) else E3.c_2.d()
                        val myListState = actionState.getValue() as Boolean
                        composer.U(-1792508430)
                        val myListChanged = composer.f(onAction) or composer.f(homeItem)
                        var onMyList = composer.K()
                        if (myListChanged || onMyList === empty) {
                            onMyList = ItemSheetAction(onAction, homeItem, 7)
                            composer.e0(onMyList)
                        }
                        composer.p(false)
                        e4.a_2.a(
                            myListIcon, myListLabel, myListColor, false, null, myListState,
                            onMyList as () -> Unit, composer, 0, 24
                        )
                        // Wraps the optional record button in its own group, so its presence can
                        // change without shifting the slots of the buttons after it.
                        composer.U(-1792501289)
                        // For example, an item with a non-null recordSource and a null resumeEntry
                        // shows details, My List and record, then Close: four buttons.
                        if (catalogItem.recordSource != null) {
                            val recordIcon = J2.f_2.z()
                            val recordLabel = j3.d_2.f(
                                "Enregistrer / T\u00e9l\u00e9charger", "Record / Download",
                                "Record / Download", "Record / Download", "Record / Download",
                                "Record / Download"
                            )
                            val recordColor = ui.graphics.Q_2.d(4283096704L)
                            val recordState = actionState.getValue() as Boolean
                            composer.U(-1792486690)
                            val recordChanged = composer.f(onAction) or composer.f(homeItem)
                            var onRecord = composer.K()
                            if (recordChanged || onRecord === empty) {
                                onRecord = ItemSheetAction(onAction, homeItem, 8)
                                composer.e0(onRecord)
                            }
                            composer.p(false)
                            e4.a_2.a(
                                recordIcon, recordLabel, recordColor, false, null, recordState,
                                onRecord as () -> Unit, composer, 384, 24
                            )
                        }
                        composer.p(false)
                        // The cancel button appears only when resumeEntry is non-null. It is
                        // independent of recordSource, so both optional buttons can appear
                        // together.
                        if (catalogItem.resumeEntry != null) {
                            val cancelIcon = X4.i_2.J()
                            val cancelLabel = j3.d_2.f(
                                "Annuler \u00ab Reprendre la lecture \u00bb",
                                "Cancel Continue Watching", "Cancel Continue Watching",
                                "Cancel Continue Watching", "Cancel Continue Watching",
                                "Cancel Continue Watching"
                            )
                            val cancelColor = ui.graphics.Q_2.d(4294922834L)
                            val cancelState = actionState.getValue() as Boolean
                            composer.U(-1792462814)
                            val cancelChanged = composer.f(onAction) or composer.f(homeItem)
                            var onCancel = composer.K()
                            if (cancelChanged || onCancel === empty) {
                                onCancel = ItemSheetAction(onAction, homeItem, 9)
                                composer.e0(onCancel)
                            }
                            composer.p(false)
                            e4.a_2.a(
                                cancelIcon, cancelLabel, cancelColor, false, null, cancelState,
                                onCancel as () -> Unit, composer, 384, 24
                            )
                        }
                        composer.p(false)
                    }
                    // onAction is passed straight through without a cached lambda, so this button
                    // needs no f() check and no slot of its own.
                    val closeIcon = J2.f_2.C()
                    e4.a_2.a(
                        closeIcon,
                        j3.d_2.f(
                            "Fermer", "Close", "Cerrar", "Schlie\u00dfen", "Chiudi",
                            "\u0625\u063a\u0644\u0627\u0642"
                        ),
                        0L, false, null, e4.a_2.j(actionState), onAction, composer, 0, 28
                    )
                    // The three true arguments, together with the two earlier p(true) calls, match
                    // the five Y() calls in this branch: box, column, row, text column and action
                    // column.
                    S4.p_2.v(composer, true, true, true)
                }
            }
            else -> {
                // This is the same skip test as in the sheet branch. When the low two bits equal 2
                // and B() is true, the picker is not drawn at all.
                if ((changed and 3) == 2 && (composerArg as Q.q_2).B()) {
                    (composerArg as Q.q_2).O()
                } else {
                    // Read from the inside out, the chain goes: c_2.e(0.92f), a J2.f_2.s clip with
                    // E3.c_2.q(), a constant background, K4.d_2.j, a 1f border with the same
                    // E3.c_2.q() shape, and finally a_2.i with 24f.
                    val cardModifier = androidx.compose.foundation.layout.a_2.i(
                        u.s_2.b(
                            K4.d_2.j(
                                androidx.compose.foundation.a_2.b(
                                    J2.f_2.s(androidx.compose.foundation.layout.c_2.e(modifier, 0.92f), E3.c_2.q()),
                                    ui.graphics.Q_2.d(4111733782L),
                                    rectangleShape
                                )
                            ),
                            1f,
                            ui.graphics.Q_2.c(872415231),
                            E3.c_2.q()
                        ),
                        24f
                    )
                    val boxPolicy = z.o_2.e(c0.b_2.a, false)
                    // composer and composerArg refer to the same object. The calls below use the
                    // two interchangeably.
                    val composer = composerArg as Q.q_2
                    val boxHash = composer.P
                    val boxLocals = composer.m()
                    val boxMaterialized = c0.a_2.d(composerArg, cardModifier)
                    val constructor = B0.j.b
                    composer.Y()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    val setMeasurePolicy = B0.j.f
                    Q.d_2.Z(composerArg, setMeasurePolicy, boxPolicy)
                    val setLocals = B0.j.e
                    Q.d_2.Z(composerArg, setLocals, boxLocals)
                    val setHash = B0.j.g
                    if (composer.O || composer.K() != boxHash) {
                        ComposeNodeSupport.updateCompositeKeyHash(boxHash, composer, boxHash, setHash)
                    }
                    val setModifier = B0.j.d
                    Q.d_2.Z(composerArg, setModifier, boxMaterialized)

                    // u.x0_2.r(composerArg) is evaluated on every pass, and its result is passed
                    // to u.x0_2.s with the full-width base.
                    val scrollModifier = u.x0_2.s(
                        androidx.compose.foundation.layout.c_2.e(modifier, 1.0f),
                        u.x0_2.r(composerArg)
                    )
                    // centerHorizontally and top are reused by the add-profile column further
                    // down.
                    val centerHorizontally = c0.b_2.n
                    val top = z.j.c
                    val columnPolicy = z.w_2.a(top, centerHorizontally, composerArg, 48)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnMaterialized = c0.a_2.d(composerArg, scrollModifier)
                    composer.Y()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    Q.d_2.Z(composerArg, setMeasurePolicy, columnPolicy)
                    Q.d_2.Z(composerArg, setLocals, columnLocals)
                    if (composer.O || composer.K() != columnHash) {
                        ComposeNodeSupport.updateCompositeKeyHash(columnHash, composer, columnHash, setHash)
                    }
                    Q.d_2.Z(composerArg, setModifier, columnMaterialized)

                    val headerModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                    // The header box uses alignment c0.b_2.c, and its only child is the close
                    // control.
                    val headerPolicy = z.o_2.e(c0.b_2.c, false)
                    val headerHash = composer.P
                    val headerLocals = composer.m()
                    val headerMaterialized = c0.a_2.d(composerArg, headerModifier)
                    composer.Y()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    Q.d_2.Z(composerArg, setMeasurePolicy, headerPolicy)
                    Q.d_2.Z(composerArg, setLocals, headerLocals)
                    if (composer.O || composer.K() != headerHash) {
                        ComposeNodeSupport.updateCompositeKeyHash(headerHash, composer, headerHash, setHash)
                    }
                    Q.d_2.Z(composerArg, setModifier, headerMaterialized)

                    val closeSize = androidx.compose.foundation.layout.c_2.l(modifier, 28f)
                    // This circular shape is reused for the add-profile circle, for both its clip
                    // and its border.
                    val circle = F.e_2.a
                    val closeBackground = androidx.compose.foundation.a_2.b(
                        J2.f_2.s(closeSize, circle),
                        ui.graphics.Q_2.c(872415231),
                        rectangleShape
                    )
                    // The close lambda is rebuilt only when f(onAction) reports a change or the
                    // slot is still empty. A3.h_2 receives onAction and the integer 27.
                    composer.U(37031313)
                    val onAction = this.onAction
                    val closeChanged = composer.f(onAction)
                    var onClose = composer.K()
                    if (closeChanged || onClose === empty) {
                        onClose = A3.h_2(onAction, 27)
                        composer.e0(onClose)
                    }
                    composer.p(false)
                    // onClose is attached to the circular background through a_2.f. The node
                    // emitted next is built on the resulting modifier.
                    val closeButton = androidx.compose.foundation.a_2.f(
                        closeBackground, false, null, onClose as () -> Unit, 7
                    )
                    val center = c0.b_2.e
                    val closeBoxPolicy = z.o_2.e(center, false)
                    val closeHash = composer.P
                    val closeLocals = composer.m()
                    val closeMaterialized = c0.a_2.d(composerArg, closeButton)
                    composer.Y()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    Q.d_2.Z(composerArg, setMeasurePolicy, closeBoxPolicy)
                    Q.d_2.Z(composerArg, setLocals, closeLocals)
                    if (composer.O || composer.K() != closeHash) {
                        ComposeNodeSupport.updateCompositeKeyHash(closeHash, composer, closeHash, setHash)
                    }
                    Q.d_2.Z(composerArg, setModifier, closeMaterialized)
                    val closeIcon = J2.f_2.C()
                    val white = j0.v_2.c
                    // The icon's description is the fixed string "Fermer". Unlike the sheet, this
                    // screen passes no per-language variants.
                    N.E_2.a(
                        closeIcon, "Fermer", androidx.compose.foundation.layout.c_2.l(modifier, 14f), white,
                        composerArg, 3504, 0
                    )
                    // These two calls match the close box's Y() and then the header box's Y(), so
                    // the texts that follow become children of the outer column.
                    composer.p(true)
                    composer.p(true)
                    // The title and its sub-line are fixed French strings, separated by spacers of
                    // 6f and then 32f before the profile row.
                    N.H0_2.a(
                        "Qui regarde ?", null, white, j4.z_2.G(22), null, P0.k_2.f_3, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composerArg, 200070, 0, 131026
                    )
                    z.c_2.b(composerArg, androidx.compose.foundation.layout.c_2.g(modifier, 6f))
                    val secondaryColor = E3.c_2.c
                    N.H0_2.a(
                        "Chacun a ses propres listes et sa progression.", null, secondaryColor, j4.z_2.G(12), null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerArg, 3462, 0, 131058
                    )
                    z.c_2.b(composerArg, androidx.compose.foundation.layout.c_2.g(modifier, 32f))

                    // The profile row holds three entries: the named profile, the kids entry and
                    // the add-profile column. It uses z.g_2(20f) spacing and c0.b_2.k.
                    val profilesPolicy = z.h0_2.b(z.g_2(20f), c0.b_2.k, composerArg, 54)
                    val profilesHash = composer.P
                    val profilesLocals = composer.m()
                    val profilesMaterialized = c0.a_2.d(composerArg, modifier)
                    composer.Y()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    Q.d_2.Z(composerArg, setMeasurePolicy, profilesPolicy)
                    Q.d_2.Z(composerArg, setLocals, profilesLocals)
                    if (composer.O || composer.K() != profilesHash) {
                        ComposeNodeSupport.updateCompositeKeyHash(profilesHash, composer, profilesHash, setHash)
                    }
                    Q.d_2.Z(composerArg, setModifier, profilesMaterialized)
                    val profileName = itemValue as String
                    // Locale.ROOT keeps the upper-casing independent of the device locale. With a
                    // Turkish default locale, "i" would become "İ"; with ROOT it becomes "I".
                    val initial = l4.p_2.d1(1, profileName).uppercase(Locale.ROOT)
                    val profileColor = ui.graphics.Q_2.d(4285299337L)
                    composer.U(37080230)
                    val onSelectProfile = handlerValue as Function1<*, *>
                    // All three f() calls run on every pass because or is eager. A change to the
                    // callback, the name or onAction each rebuilds the lambda passed to D3.d_2
                    // with the integer 13.
                    val selectChanged = composer.f(onSelectProfile) or composer.f(profileName) or composer.f(onAction)
                    var onSelect = composer.K()
                    if (selectChanged || onSelect === empty) {
                        onSelect = D3.d_2(onSelectProfile, profileName, onAction, 13)
                        composer.e0(onSelect)
                    }
                    composer.p(false)
                    // The upper-cased initial, the full profile name and a fixed color constant go
                    // to H2.a_2.g, together with the lambda selected above.
                    H2.a_2.g(initial, profileName, profileColor, onSelect as () -> Unit, composerArg, 384)
                    val kidsColor = ui.graphics.Q_2.d(4281089616L)
                    composer.U(37093403)
                    // The kids lambda does not capture profileName, so renaming the profile does
                    // not rebuild it. B3.n_2 receives the integer 20.
                    val kidsChanged = composer.f(onSelectProfile) or composer.f(onAction)
                    var onKids = composer.K()
                    if (kidsChanged || onKids === empty) {
                        onKids = B3.n_2(onSelectProfile, onAction, 20)
                        composer.e0(onKids)
                    }
                    composer.p(false)
                    // The kids entry passes fixed "K" and "Kids" strings to H2.a_2.g, in place of
                    // a computed initial and name.
                    H2.a_2.g("K", "Kids", kidsColor, onKids as () -> Unit, composerArg, 438)
                    composer.U(37104442)
                    var onAddProfile = composer.K()
                    // The add-profile lambda takes no constructor inputs, so it is created once,
                    // only while its slot holds the empty marker.
                    if (onAddProfile === empty) {
                        onAddProfile = io.ktor.util.c_2(12)
                        composer.e0(onAddProfile)
                    }
                    composer.p(false)
                    // The click is attached to the whole add-profile column. Both the circle and
                    // the caption below are children of that one clickable node.
                    val addProfileModifier = androidx.compose.foundation.a_2.f(
                        modifier, false, null, onAddProfile as () -> Unit, 7
                    )
                    val addPolicy = z.w_2.a(top, centerHorizontally, composerArg, 48)
                    val addHash = composer.P
                    val addLocals = composer.m()
                    val addMaterialized = c0.a_2.d(composerArg, addProfileModifier)
                    composer.Y()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    Q.d_2.Z(composerArg, setMeasurePolicy, addPolicy)
                    Q.d_2.Z(composerArg, setLocals, addLocals)
                    if (composer.O || composer.K() != addHash) {
                        ComposeNodeSupport.updateCompositeKeyHash(addHash, composer, addHash, setHash)
                    }
                    Q.d_2.Z(composerArg, setModifier, addMaterialized)
                    // The circle is 64f wide via c_2.l, clipped and bordered (1.5f) with the
                    // shared circular shape, and carries its own two constants for the border and
                    // the fill.
                    val addCircle = androidx.compose.foundation.a_2.b(
                        u.s_2.b(
                            J2.f_2.s(androidx.compose.foundation.layout.c_2.l(modifier, 64f), circle),
                            1.5f,
                            ui.graphics.Q_2.c(1157627903),
                            circle
                        ),
                        ui.graphics.Q_2.c(419430399),
                        rectangleShape
                    )
                    val addIconPolicy = z.o_2.e(center, false)
                    val addIconHash = composer.P
                    val addIconLocals = composer.m()
                    val addIconMaterialized = c0.a_2.d(composerArg, addCircle)
                    composer.Y()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    Q.d_2.Z(composerArg, setMeasurePolicy, addIconPolicy)
                    Q.d_2.Z(composerArg, setLocals, addIconLocals)
                    if (composer.O || composer.K() != addIconHash) {
                        ComposeNodeSupport.updateCompositeKeyHash(addIconHash, composer, addIconHash, setHash)
                    }
                    Q.d_2.Z(composerArg, setModifier, addIconMaterialized)
                    // J2.f_2.z() supplies this icon. The same call supplies the record icon and
                    // the add-to-My-List icon in the sheet.
                    N.E_2.a(
                        J2.f_2.z(), "Ajouter un profil", androidx.compose.foundation.layout.c_2.l(modifier, 26f), white,
                        composerArg, 3504, 0
                    )
                    // Matches the icon box's Y(). The 8f spacer and the caption that follow land
                    // in the add-profile column.
                    composer.p(true)
                    z.c_2.b(composerArg, androidx.compose.foundation.layout.c_2.g(modifier, 8f))
                    N.H0_2.a(
                        "Ajouter un profil", null, secondaryColor, j4.z_2.G(11), null, P0.k_2.d, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composerArg, 200070, 0, 131026
                    )
                    // These two calls match the add-profile column's Y() and then the profile
                    // row's Y(), returning to the outer column for the 36f spacer and the footer.
                    composer.p(true)
                    composer.p(true)
                    z.c_2.b(composerArg, androidx.compose.foundation.layout.c_2.g(modifier, 36f))

                    val footerModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                    // The footer row uses z.j.d and c0.b_2.j, with flag value 6, and its only
                    // child is the footer button.
                    val footerPolicy = z.h0_2.b(z.j.d, c0.b_2.j, composerArg, 6)
                    val footerHash = composer.P
                    val footerLocals = composer.m()
                    val footerMaterialized = c0.a_2.d(composerArg, footerModifier)
                    composer.Y()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    Q.d_2.Z(composerArg, setMeasurePolicy, footerPolicy)
                    Q.d_2.Z(composerArg, setLocals, footerLocals)
                    if (composer.O || composer.K() != footerHash) {
                        ComposeNodeSupport.updateCompositeKeyHash(footerHash, composer, footerHash, setHash)
                    }
                    Q.d_2.Z(composerArg, setModifier, footerMaterialized)
                    composer.U(37152352)
                    // B3.n_2 builds the footer lambda as it does the kids lambda, but with
                    // onFooterAction in place of onSelectProfile and the integer 21.
                    val onFooterAction = stateValue as () -> Unit
                    val footerChanged = composer.f(onFooterAction) or composer.f(onAction)
                    var onFooterClick = composer.K()
                    if (footerChanged || onFooterClick === empty) {
                        onFooterClick = B3.n_2(onFooterAction, onAction, 21)
                        composer.e0(onFooterClick)
                    }
                    composer.p(false)
                    // N.t0_2.d takes onFooterClick as its click argument. Its content is
                    // ProfileComposableSingletons.footerLabel, a shared value that this class does
                    // not rebuild.
                    N.t0_2.d(
                        onFooterClick as () -> Unit, null, false, null, null, null, null, null, null,
                        ProfileComposableSingletons.footerLabel, composerArg, 805306368
                    )
                    // The three true arguments, together with the five earlier p(true) calls,
                    // match the eight Y() calls in this branch: card, column, header, close box,
                    // profile row, add column, add icon box and footer row.
                    S4.p_2.v(composer, true, true, true)
                }
            }
        }
    }
}
