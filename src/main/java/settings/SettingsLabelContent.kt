/*
 * Renders the captions, section headers and notice boxes of a settings screen as Compose content,
 * with one class standing in for about thirty small lambdas. Each instance stores only an integer
 * index, and invoke uses it to pick the body to emit. The shared instances sit in the companion
 * object. Every branch casts the scope argument and then asks skipIfUnchanged whether the composer
 * may skip the group. If not, it emits text through SettingsRow or SettingsRowLayout.label. Two
 * branches also build a box layout node by hand, driving ComposerImpl through a fixed start,
 * create-or-reuse, update and end sequence around their child label.
 */
package settings

import components.IconImage
import components.SettingsRow
import decoration.BorderModifiers
import draw.ClipModifiers
import ui.graphics.CloseIcons
import ui.graphics.ColorFactory
import app.i18n.LanguageSupport
import app.util.ChannelUtils
import lambdas.ComposableContent
import layout.BoxLayout
import layout.ButtonScope
import layout.Spacers
import lists.ListItemScope
import modifier.Alignments
import modifier.ModifierCompanion
import modifier.ModifierMaterializer
import app.modifier.NodeSetters
import runtime.Composer
import runtime.ComposerImpl
import runtime.NodeUpdater
import text.FontWeights
import app.ui.effects.ThemeColors
import app.movies.VodUiUtils
import widgets.SettingsRowLayout

/**
 * Implements ComposableContent as a three-argument callable. It holds no mutable state, so one
 * instance can be reused in any number of compositions. The index passed to the constructor is the
 * only thing that decides what invoke draws.
 */
class SettingsLabelContent(val index: Int) : ComposableContent {
    /**
     * Prebuilt instances for the call sites. The number passed in, not the order of declaration,
     * selects the branch: closeButtonA is declared early but uses 11. cancelButtonD uses 29, which
     * has no explicit branch and is served by else.
     */
    companion object {
        /**
         * backButtonA, backButtonB and backButtonC (indexes 0, 2 and 3) emit the same SettingsRow
         * call with the same text and flags. Editing one branch does not change the other two.
         */
        val backButtonA = SettingsLabelContent(0)
        val saveButton = SettingsLabelContent(1)
        val backButtonB = SettingsLabelContent(2)
        val backButtonC = SettingsLabelContent(3)
        val cloudSyncHybridButton = SettingsLabelContent(4)
        val cancelTextButtonA = SettingsLabelContent(9)
        val closeButtonA = SettingsLabelContent(11)
        val cancelButtonA = SettingsLabelContent(5)
        val cloudToAppButton = SettingsLabelContent(6)
        val appToCloudButton = SettingsLabelContent(7)
        val confirmOverwriteButton = SettingsLabelContent(8)
        val switchAccountButton = SettingsLabelContent(10)
        val kidsModeItem = SettingsLabelContent(12)
        val libraryHeader = SettingsLabelContent(13)
        val videoEngineHeader = SettingsLabelContent(14)
        val accountHeader = SettingsLabelContent(15)
        val closeTextButton = SettingsLabelContent(16)
        val closeTextButtonB = SettingsLabelContent(17)
        val deleteButtonA = SettingsLabelContent(18)
        val cancelTextButtonB = SettingsLabelContent(19)
        val appVersionItem = SettingsLabelContent(20)
        val cancelButtonB = SettingsLabelContent(21)
        val saveChangesButton = SettingsLabelContent(22)
        val profilesHeader = SettingsLabelContent(23)
        val shapeStyleHeader = SettingsLabelContent(24)
        val logoutButton = SettingsLabelContent(25)
        val deleteButtonB = SettingsLabelContent(26)
        val cancelButtonC = SettingsLabelContent(27)
        val saveButtonB = SettingsLabelContent(28)
        val cancelButtonD = SettingsLabelContent(29)
    }

    // Skips the content when nothing changed and the composer allows skipping.
    private fun skipIfUnchanged(composer: Composer, changed: Int): Boolean {
        // Masks changed with 0x11 and skips only when the result is exactly 16, meaning bit 4 is
        // set and bit 0 is clear. For example, changed = 16 gives 16 and may skip. changed = 17
        // gives 17 and changed = 0 gives 0, and both always emit.
        if ((changed and 0x11) == 16) {
            // The cast throws if the Composer passed in is not a ComposerImpl, so this helper only
            // works with that implementation.
            val composerImpl = composer as ComposerImpl
            // The mask test alone is not enough; the composer must also report that it is
            // currently skipping before the group is abandoned.
            if (composerImpl.isSkipping()) {
                // Moves the composer past the rest of this group so the content already in place
                // is kept. Callers then return Unit straight away without emitting anything.
                composerImpl.skipToGroupEnd()
                return true
            }
        }
        // Returning false tells the calling branch to emit its content in full.
        return false
    }

    /**
     * p1 is the receiver scope, p2 the Composer and p3 the changed flags as a Number. Each cast
     * throws if its argument is null or of another type. Every path that does not throw returns
     * Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as Composer
        // Converts through Number so that any boxed numeric type passed for the flags is accepted
        // before masking.
        val changed = (p3 as Number).toInt()
        // Indexes 0 to 28 each have their own branch. Index 29 and any other value, including
        // negatives, fall to else.
        when (index) {
            0 -> {
                // Only checks the scope's type; the scope is not used afterwards. Because the cast
                // comes before the skip test, a wrong scope type throws even when the group would
                // have been skipped.
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                // Branches 0, 2, 3 and 21 pass the same argument list and the same trailing
                // integers 390, 0 and 131066. When adding a similar plain caption, keep those
                // three values together with this argument pattern.
                SettingsRow("Retour", null, CloseIcons.defaultColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
            }
            1 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                // Same arguments and trailing integers as branch 0; only the caption text differs.
                SettingsRow("Enregistrer", null, CloseIcons.defaultColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
            }
            2 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                SettingsRow("Retour", null, CloseIcons.defaultColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
            }
            3 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                SettingsRow("Retour", null, CloseIcons.defaultColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066)
            }
            4 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                // Branches 4, 6, 7, 22 and 25 all pass a font weight in the sixth slot. All of
                // them end with 196998, 0 and 131034, unlike the unweighted captions.
                SettingsRow("\ud83d\udd04 Cloud ⇄ App (Hybride horodatée)", null, CloseIcons.defaultColor, 0L, null, FontWeights.bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
            }
            5 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                // Passes a text size from VodUiUtils.sp in the fourth slot. Branches 5, 8, 9, 10
                // and 11 all pass a size there and share the trailing integers 3462, 0 and 131058.
                SettingsRow("Annuler", null, CloseIcons.defaultColor, VodUiUtils.sp(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
            }
            6 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                SettingsRow("⬇\ufe0f Cloud → App (Descendre la config Cloud)", null, CloseIcons.defaultColor, 0L, null, FontWeights.semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
            }
            7 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                // Differs from branch 6 only in its caption and in building its colour from a
                // literal with ColorFactory.fromArgbLong instead of using CloseIcons.defaultColor.
                SettingsRow("⬆\ufe0f App → Cloud (Écraser le Cloud)", null, ColorFactory.fromArgbLong(4294747557L), 0L, null, FontWeights.semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034)
            }
            8 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                // Uses size 11 where branches 5 and 11 use 12, so captions in this group render at
                // two different sizes.
                SettingsRow("Confirmer l'écrasement", null, CloseIcons.defaultColor, VodUiUtils.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
            }
            9 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                SettingsRow("Annuler", null, CloseIcons.defaultColor, VodUiUtils.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
            }
            10 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                // Combines a literal colour with size 11. It keeps the same trailing integers as
                // the other sized captions because only the values change, not which arguments are
                // set.
                SettingsRow("Changer de compte / Se déconnecter", null, ColorFactory.fromArgbLong(4287931320L), VodUiUtils.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
            }
            11 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                SettingsRow("Fermer", null, CloseIcons.defaultColor, VodUiUtils.sp(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058)
            }
            // Draws the kids-mode notice as a bordered box that fills the width, with a single
            // label inside it.
            12 -> {
                p1 as ListItemScope
                if (skipIfUnchanged(composer, changed)) return Unit
                // The width modifier is the base that the clip and border calls below build on, so
                // the box's width comes from this value.
                val fillWidth = androidx.compose.foundation.layout.c_2.e(ModifierCompanion.empty, 1.0f)
                // The same radius is used for the clip shape, for the border shape, and again as
                // an argument to the outer call. Changing only one of them would make the clip and
                // the border outline disagree.
                val corner = 14f
                // The chain is built from the inside out. The rounded clip is applied first, then
                // a call taking a colour and ColorFactory.defaultShape, then
                // BorderModifiers.border with a 1f stroke. The outermost call receives the border
                // result.
                val boxModifier = androidx.compose.foundation.layout.a_2.j(
                    BorderModifiers.border(
                        androidx.compose.foundation.a_2.b(
                            ClipModifiers.clip(fillWidth, ThemeColors.roundedShape(corner)),
                            ColorFactory.fromArgbInt(870648084),
                            ColorFactory.defaultShape
                        ),
                        1f,
                        ColorFactory.fromArgbLong(2296711444L),
                        ThemeColors.roundedShape(corner)
                    ),
                    corner,
                    10f
                )
                // Emits a box layout node holding the notice text.
                val measurePolicy = BoxLayout.measurePolicy(Alignments.start, false)
                // Building the node by hand needs the ComposerImpl methods below, so a different
                // Composer implementation throws here.
                val composerImpl = composer as ComposerImpl
                // The compound key hash and the local map are read before the node is started, so
                // they belong to this position in the composition.
                val keyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentLocalMap()
                // The modifier is materialised against the composer before the node starts; the
                // result is applied to the node further down.
                val materialized = ModifierMaterializer.materialize(composer, boxModifier)
                val factory = NodeSetters.nodeFactory
                // Opens a reusable node. The endNode call at the end of this branch must be
                // reached to close it, or the composer's group structure goes out of balance.
                composerImpl.startReusableNode()
                // During insertion a new node is built from the shared factory. On recomposition
                // the node already at this position is reused instead.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                // Setters run only after a node exists, which is why they follow the
                // create-or-reuse step. The measure policy uses start alignment here and centre
                // alignment in branch 20.
                NodeUpdater.update(composer, NodeSetters.measurePolicySetter, measurePolicy)
                NodeUpdater.update(composer, NodeSetters.localMapSetter, localMap)
                val keyHashSetter = NodeSetters.keyHashSetter
                // Writes the key hash only when the node is new or when the composer's remembered
                // value differs from the current hash. This avoids rewriting the same value on
                // every recomposition.
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    ComposeNodeHelpers.updateKeyHash(keyHash, composerImpl, keyHash, keyHashSetter)
                }
                // The materialised modifier is applied last among the setters, before any child is
                // emitted.
                NodeUpdater.update(composer, NodeSetters.modifierSetter, materialized)
                val languageState = LanguageSupport.languageState
                // Because this label is emitted between startReusableNode and endNode, it becomes
                // the box's only child rather than a sibling of it.
                SettingsRowLayout.label(
                    LanguageSupport.localize(
                        "\uD83E\uDDF8 Mode Enfant — Paramètres verrouillés. Seul le changement de profil (avec Code PIN) est autorisé.",
                        "\uD83E\uDDF8 Kids Mode — Settings locked. Only profile switching (with PIN) is allowed.",
                        "\uD83E\uDDF8 Modo Niños — Ajustes bloqueados. Solo se permite cambiar de perfil (con PIN).",
                        "\uD83E\uDDF8 Kindermodus — Einstellungen gesperrt. Nur Profilwechsel (mit PIN) erlaubt.",
                        "\uD83E\uDDF8 Modalità Bambini — Impostazioni bloccate. Solo cambio profilo (con PIN).",
                        "\uD83E\uDDF8 وضع الأطفال — الإعدادات مقفلة. يُسمح فقط بتبديل الملف (برمز PIN)."
                    ),
                    null,
                    ColorFactory.fromArgbLong(4294956758L),
                    VodUiUtils.sp(12),
                    null,
                    FontWeights.semiBold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    200064,
                    0,
                    131026
                )
                // Closes the node opened by startReusableNode, so the next emission goes back to
                // the enclosing scope.
                composerImpl.endNode(true)
            }
            // Branches 13, 14, 15, 23 and 24 are section headers that differ only in their six
            // strings. Each uses accent colour, size 13, bold weight and trailing integers 199728,
            // 0 and 131024, so a style change must be made in all five.
            13 -> {
                p1 as ListItemScope
                if (skipIfUnchanged(composer, changed)) return Unit

                val languageState = LanguageSupport.languageState
                // The same six-language order as the notice, with one translation per slot.
                val text = LanguageSupport.localize(
                    "Bibliothèque & Contrôle Parental",
                    "Library & Parental Control",
                    "Biblioteca y Control Parental",
                    "Mediathek & Kindersicherung",
                    "Libreria e Parental Control",
                    "المكتبة والرقابة الأبوية"
                )
                // The header's modifier comes from a call on an empty modifier with four float
                // values and a trailing 6. Only this header group passes a non-null modifier to
                // the label.
                SettingsRowLayout.label(
                    text,
                    androidx.compose.foundation.layout.a_2.m(
                        ModifierCompanion.empty,
                        12f,
                        0.0f,
                        0.0f,
                        4f,
                        6
                    ),
                    ThemeColors.accent(),
                    VodUiUtils.sp(13),
                    null,
                    FontWeights.bold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    199728,
                    0,
                    131024
                )
            }
            // A header built exactly like branch 13, with its own text.
            14 -> {
                p1 as ListItemScope
                if (skipIfUnchanged(composer, changed)) return Unit

                val languageState = LanguageSupport.languageState
                val text = LanguageSupport.localize(
                    "Moteur Vidéo 4K & Réseau",
                    "4K Video Engine & Network",
                    "Motor de Video 4K y Red",
                    "4K-Video-Engine & Netzwerk",
                    "Motore Video 4K e Rete",
                    "محرك الفيديو بدقة 4K والشبكة"
                )
                SettingsRowLayout.label(
                    text,
                    androidx.compose.foundation.layout.a_2.m(
                        ModifierCompanion.empty,
                        12f,
                        0.0f,
                        0.0f,
                        4f,
                        6
                    ),
                    ThemeColors.accent(),
                    VodUiUtils.sp(13),
                    null,
                    FontWeights.bold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    199728,
                    0,
                    131024
                )
            }
            // A header built exactly like branch 13, with its own text.
            15 -> {
                p1 as ListItemScope
                if (skipIfUnchanged(composer, changed)) return Unit

                val languageState = LanguageSupport.languageState
                val text = LanguageSupport.localize(
                    "Compte & Synchronisation Cloud",
                    "Account & Cloud Sync",
                    "Cuenta y Sincronización en la Nube",
                    "Konto & Cloud-Synchronisierung",
                    "Account e Sincronizzazione Cloud",
                    "الحساب والمزامنة السحابية"
                )
                SettingsRowLayout.label(
                    text,
                    androidx.compose.foundation.layout.a_2.m(
                        ModifierCompanion.empty,
                        12f,
                        0.0f,
                        0.0f,
                        4f,
                        6
                    ),
                    ThemeColors.accent(),
                    VodUiUtils.sp(13),
                    null,
                    FontWeights.bold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    199728,
                    0,
                    131024
                )
            }
            // Branches 16 and 17 are identical: both show a fixed French caption in accent colour,
            // with 6 as the first trailing integer.
            16 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                SettingsRowLayout.label(
                    "Fermer",
                    null,
                    ThemeColors.accent(),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    0,
                    131066
                )
            }
            17 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                SettingsRowLayout.label(
                    "Fermer",
                    null,
                    ThemeColors.accent(),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    0,
                    131066
                )
            }
            // A localized bold caption in the default colour. Its trailing integers 196992, 0 and
            // 131034 differ from branch 4's first value even though both pass a weight.
            18 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit

                val languageState = LanguageSupport.languageState
                SettingsRowLayout.label(
                    LanguageSupport.localize(
                        "Supprimer",
                        "Delete",
                        "Eliminar",
                        "Löschen",
                        "Elimina",
                        "حذف"
                    ),
                    null,
                    CloseIcons.defaultColor,
                    0L,
                    null,
                    FontWeights.bold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    196992,
                    0,
                    131034
                )
            }
            19 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit

                val languageState = LanguageSupport.languageState
                // A localized caption with a literal colour built from fromArgbLong. It has no
                // size and no weight, and its first trailing integer is 384.
                SettingsRowLayout.label(
                    LanguageSupport.localize(
                        "Annuler",
                        "Cancel",
                        "Cancelar",
                        "Abbrechen",
                        "Annulla",
                        "إلغاء"
                    ),
                    null,
                    ColorFactory.fromArgbLong(2868903935L),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    384,
                    0,
                    131066
                )
            }
            // The version footer emits a spacer first and then a centred box. Both land in the
            // caller's list item scope, so the spacer sits before the box.
            20 -> {
                p1 as ListItemScope
                if (skipIfUnchanged(composer, changed)) return Unit

                Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.g(ModifierCompanion.empty, 8f))
                val fillWidth = androidx.compose.foundation.layout.c_2.e(
                    ModifierCompanion.empty,
                    1.0f
                )
                // Emits a box layout node holding the version text.
                val measurePolicy = BoxLayout.measurePolicy(Alignments.center, false)
                // Repeats the node sequence of branch 12: start, create or reuse, set policy,
                // local map, key hash and modifier, then the child. Only the alignment and the
                // modifier differ: the plain width modifier here has no clip or border.
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentLocalMap()
                val materialized = ModifierMaterializer.materialize(composer, fillWidth)
                val factory = NodeSetters.nodeFactory
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                NodeUpdater.update(composer, NodeSetters.measurePolicySetter, measurePolicy)
                NodeUpdater.update(composer, NodeSetters.localMapSetter, localMap)
                val keyHashSetter = NodeSetters.keyHashSetter
                // Uses the same rule as branch 12: the key hash is written only on insertion or
                // when the stored value changed.
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    ComposeNodeHelpers.updateKeyHash(keyHash, composerImpl, keyHash, keyHashSetter)
                }
                NodeUpdater.update(composer, NodeSetters.modifierSetter, materialized)
                // The footer text is passed as a literal and is not run through localize, so it
                // shows the same in every language.
                SettingsRowLayout.label(
                    "STREAMBOX TV • v2.14.63 (Build 275)",
                    null,
                    ColorFactory.fromArgbLong(2868903935L),
                    VodUiUtils.sp(12),
                    null,
                    FontWeights.semiBold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    200064,
                    0,
                    131026
                )
                // Closes the footer box; the spacer emitted earlier remains outside it.
                composerImpl.endNode(true)
            }
            21 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                // Identical in arguments and trailing integers to branches 0, 2 and 3, with a
                // different literal caption.
                SettingsRowLayout.label(
                    "Annuler",
                    null,
                    CloseIcons.defaultColor,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    390,
                    0,
                    131066
                )
            }
            22 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                // A bold literal caption that shares its trailing integers with the other weighted
                // ButtonScope captions.
                SettingsRowLayout.label(
                    "Enregistrer les modifications",
                    null,
                    CloseIcons.defaultColor,
                    0L,
                    null,
                    FontWeights.bold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    196998,
                    0,
                    131034
                )
            }
            // A header built exactly like branch 13, with its own text.
            23 -> {
                p1 as ListItemScope
                if (skipIfUnchanged(composer, changed)) return Unit

                val languageState = LanguageSupport.languageState
                val text = LanguageSupport.localize(
                    "Profils Utilisateurs & Sources de lecture",
                    "User Profiles & Playback Sources",
                    "Perfiles de usuario y fuentes",
                    "Benutzerprofile & Quellen",
                    "Profili utente e sorgenti",
                    "ملفات المستخدم ومصادر التشغيل"
                )
                SettingsRowLayout.label(
                    text,
                    androidx.compose.foundation.layout.a_2.m(
                        ModifierCompanion.empty,
                        12f,
                        0.0f,
                        0.0f,
                        4f,
                        6
                    ),
                    ThemeColors.accent(),
                    VodUiUtils.sp(13),
                    null,
                    FontWeights.bold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    199728,
                    0,
                    131024
                )
            }
            // A header built exactly like branch 13, with its own text.
            24 -> {
                p1 as ListItemScope
                if (skipIfUnchanged(composer, changed)) return Unit

                val languageState = LanguageSupport.languageState
                val text = LanguageSupport.localize(
                    "📐 Style & Géométrie des formes (dissocié des couleurs)",
                    "📐 Shape & Geometry Style (independent of colors)",
                    "📐 Estilo y geometría",
                    "📐 Form- & Geometriestil",
                    "📐 Stile e geometria",
                    "📐 نمط الأشكال والهندسة"
                )
                SettingsRowLayout.label(
                    text,
                    androidx.compose.foundation.layout.a_2.m(
                        ModifierCompanion.empty,
                        12f,
                        0.0f,
                        0.0f,
                        4f,
                        6
                    ),
                    ThemeColors.accent(),
                    VodUiUtils.sp(13),
                    null,
                    FontWeights.bold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    199728,
                    0,
                    131024
                )
            }
            // A bold literal caption with the same argument pattern as branch 22.
            25 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                SettingsRowLayout.label(
                    "Se Déconnecter",
                    null,
                    CloseIcons.defaultColor,
                    0L,
                    null,
                    FontWeights.bold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    196998,
                    0,
                    131034
                )
            }
            // Emits three siblings into the button's scope in this order: an icon, a spacer and a
            // label. Reordering the calls changes their order on screen.
            26 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit
                // The icon and its tint are fetched fresh on each composition that is not skipped.
                val icon = ChannelUtils.deleteIcon()
                val tint = CloseIcons.defaultColor
                IconImage(
                    icon,
                    null,
                    androidx.compose.foundation.layout.c_2.l(
                        ModifierCompanion.empty,
                        16f
                    ),
                    tint,
                    composer,
                    3504,
                    0
                )
                // The spacer separates the icon from the text that follows.
                Spacers.spacer(composer, androidx.compose.foundation.layout.c_2.o(ModifierCompanion.empty, 6f))
                val languageState = LanguageSupport.languageState
                // A localized caption passing 13 as the size through VodUiUtils.sp, with trailing
                // integers 3072, 0 and 131062.
                SettingsRowLayout.label(
                    LanguageSupport.localize(
                        "Supprimer",
                        "Delete",
                        "Eliminar",
                        "Löschen",
                        "Elimina",
                        "حذف"
                    ),
                    null,
                    0L,
                    VodUiUtils.sp(13),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    3072,
                    0,
                    131062
                )
            }
            // Branch 27 and else emit the same localized caption with the same arguments. Both end
            // with 0, 0 and 131070, so either index gives the same output.
            27 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit

                val languageState = LanguageSupport.languageState
                SettingsRowLayout.label(
                    LanguageSupport.localize(
                        "Annuler",
                        "Cancel",
                        "Cancelar",
                        "Abbrechen",
                        "Annulla",
                        "إلغاء"
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070
                )
            }
            28 -> {
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit

                val languageState = LanguageSupport.languageState
                // A localized caption that sets only the weight among the optional style
                // arguments. It ends with 196608, 0 and 131038.
                SettingsRowLayout.label(
                    LanguageSupport.localize(
                        "Enregistrer",
                        "Save",
                        "Guardar",
                        "Speichern",
                        "Salva",
                        "حفظ"
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    FontWeights.bold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    196608,
                    0,
                    131038
                )
            }
            else -> {
                // Handles index 29, used by cancelButtonD, and any index with no branch of its
                // own. An unexpected index therefore shows a cancel caption instead of failing.
                p1 as ButtonScope
                if (skipIfUnchanged(composer, changed)) return Unit

                val languageState = LanguageSupport.languageState
                SettingsRowLayout.label(
                    LanguageSupport.localize(
                        "Annuler",
                        "Cancel",
                        "Cancelar",
                        "Abbrechen",
                        "Annulla",
                        "إلغاء"
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070
                )
            }
        }
        // Reached by every branch that was not skipped. Skipped branches return Unit earlier, so
        // the result is the same either way.
        return Unit
    }
}
