/*
 * Renders one of several pieces of Compose content for a settings or search screen, chosen by
 * caseIndex, from two MutableStates that each case reads under its own type. The content is
 * invoked with the composer as the second argument and the changed bit mask as the third. Cases 0
 * to 3 read a Boolean flag. Cases 4 and 5 read a list size for the title and pass textState into a
 * click action. The fallback case treats flagState as the query String and textState as a
 * SearchScope, and draws a placeholder before the inner text field. Cases 3 to 5 remember their
 * click handler in the composer, so it is built only once per slot.
 */
package app.ui3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.i18n.LanguageSupport
import app.catchup.FlagUpdateLambda

/**
 * Composable content selected by [caseIndex]. The composer is passed in explicitly,
 * so skipping, groups and remembered values are handled here by hand.
 */
class SettingsContentLambda(
    val flagState: MutableState<Any?>,
    val textState: MutableState<Any?>,
    val caseIndex: Int
) : Function3<Any?, Any?, Any?, Any?> {

    override operator fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        // Composer.Empty marks a remembered slot that has never been written. Cases 3 to 5 compare
        // against it so they create their click handler only on first composition.
        val Empty = Composer.Empty
        val textState = this.textState
        val flagState = this.flagState
        // The first argument is only used by the fallback case, where it is the inner text field.
        val composer = second as Composer
        var changed = (third as Number).toInt()
        // Cases 0 to 5 skip when (changed and 0x11) equals 16. With changed 16 the test gives 16
        // and a skipping composer jumps to the group end. With changed 17 it gives 17, so the
        // content is drawn again.
        when (caseIndex) {
            0 -> {
                // Nothing changed and the composer may skip this content.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val value: String
                if (flagState.value as Boolean) {
                    // While the flag is true, the text state is shown, falling back to
                    // "Connexion..." when it is null. With the flag false the fixed label is used.
                    value = textState.value as String? ?: "Connexion..."
                } else {
                    value = "Enregistrer"
                }
                N.H0_2.a(value, null, j0.v_2.c, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 384, 0, 131066)
            }
            1 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val value: String
                if (flagState.value as Boolean) {
                    // Same pattern as case 0, with "Synchronisation..." as the fallback when the
                    // text is null.
                    value = textState.value as String? ?: "Synchronisation..."
                } else {
                    value = "Connecter"
                }
                N.H0_2.a(value, null, j0.v_2.c, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 384, 0, 131066)
            }
            2 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // In this case textState also holds a Boolean. It is read only while loading, to
                // choose between j0.v_2.b and j0.v_2.c.
                val loading = flagState.value as Boolean
                var modifier = Modifier
                if (loading) {
                    // Each branch opens a replace group with its own key, so when the flag flips
                    // the composer replaces one group's content with the other's.
                    composer.startReplaceGroup(1244382083)
                    N.r0_2.b(
                        androidx.compose.foundation.layout.c_2.l(modifier, 18f),
                        if (textState.value as Boolean) j0.v_2.b else j0.v_2.c,
                        2f, 0L, 0, composer, 390, 24
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1244597905)
                    N.E_2.a(K4.l_2.V(), null, androidx.compose.foundation.layout.c_2.l(modifier, 18f), 0L, composer, 432, 8)
                    z.c_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifier, 8f))
                    N.H0_2.a("SE CONNECTER & SYNCHRONISER", null, 0L, j4.z_2.G(12), null, P0.k_2.f_3, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
                    composer.endReplaceGroup()
                }
            }
            3 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val title = LanguageSupport.localize(
                    "Prévisualisation vidéo automatique (Direct)",
                    "Auto Video Preview (Live)", "Vista previa automática", "Automatische Videovorschau",
                    "Anteprima video automatica",
                    "المعاينة التلقائية للفيديو"
                )
                val statusIt: String
                val statusAr: String
                val statusFr: String
                val statusEn: String
                val statusEs: String
                val statusDe: String
                if (flagState.value as Boolean) {
                    statusIt = "Attivata al passaggio del cursore"
                    statusAr = "مفعل عند التمرير"
                    statusFr = "Activée au survol du curseur"
                    statusEn = "Enabled on focus"
                    statusEs = "Activado al enfocar"
                    statusDe = "Bei Fokus aktiviert"
                } else {
                    statusIt = "Disattivata"
                    statusAr = "معطل"
                    statusFr = "Désactivée"
                    statusEn = "Disabled"
                    statusEs = "Desactivado"
                    statusDe = "Deaktiviert"
                }
                // The localize arguments follow the same language order as the title: French,
                // English, Spanish, German, Italian, Arabic. All six status strings are chosen
                // together from the flag.
                val status = LanguageSupport.localize(statusFr, statusEn, statusEs, statusDe, statusIt, statusAr)
                val valueIt: String
                val valueAr: String
                val valueFr: String
                val valueEn: String
                val valueEs: String
                val valueDe: String
                if (flagState.value as Boolean) {
                    valueIt = "SÌ"
                    valueAr = "نعم"
                    valueFr = "OUI"
                    valueEn = "YES"
                    valueEs = "SÍ"
                    valueDe = "JA"
                } else {
                    valueIt = "NO"
                    valueAr = "لا"
                    valueFr = "NON"
                    valueEn = "NO"
                    valueEs = "NO"
                    valueDe = "NEIN"
                }
                val valueLabel = LanguageSupport.localize(valueFr, valueEn, valueEs, valueDe, valueIt, valueAr)
                // This reads the same flag as the status and value texts, so the toggle state and
                // both labels describe one value within a composition.
                val enabled = flagState.value as Boolean
                composer.startReplaceGroup(-218315216)
                // The handler is kept in the composer's remembered slot inside this group. It is
                // created on first composition and reused later, so FlagUpdateLambda keeps the
                // state objects captured then.
                var onClick = composer.rememberedValue()
                if (onClick === Empty) {
                    onClick = FlagUpdateLambda(flagState, textState, 9)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                OptionComponents.showToggleCard(title, status, valueLabel, enabled, null, null, onClick as () -> Unit,
                    composer, 1572864, 48)
            }
            4 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // Example: with three entries in flagState's list, the English title reads "Manage
                // Profiles (3) & Dedicated Playlists".
                val title = LanguageSupport.localize(
                    "Gérer les profils", "Manage Profiles", "Gestionar perfiles",
                    "Profile verwalten", "Gestisci profili",
                    "إدارة الملفات"
                ) + " (" + (flagState.value as List<*>).size + ") & " + LanguageSupport.localize(
                    "Abonnements dédiés",
                    "Dedicated Playlists", "Listas dedicadas", "Eigene Abonnements", "Abbonamenti dedicati",
                    "الاشتراكات المخصصة"
                )
                // The chevron is appended after localization, so every language gets the same
                // suffix, for example "Edit  ›".
                val actionLabel = LanguageSupport.localize("Modifier", "Edit", "Modificar", "Bearbeiten", "Modifica", "تعديل")
                    .plus("  ›")
                composer.startReplaceGroup(-219236647)
                var onClick = composer.rememberedValue()
                if (onClick === Empty) {
                    // The same ValueChangeAction type is used in case 5, but with code 24 instead
                    // of 17, so the two cards hand different codes to textState.
                    onClick = ValueChangeAction(textState, 17)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                OptionComponents.showOptionCard(title, actionLabel, false, false, null, onClick as () -> Unit,
                    composer, 196608, 28)
            }
            5 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // The source list suffix is appended without localization. Example: two sources in
                // English gives "Manage Sources : Serveurs, Plex, Jellyfin, USB (2)".
                val title = LanguageSupport.localize(
                    "Gérer les sources", "Manage Sources", "Gestionar fuentes",
                    "Quellen verwalten", "Gestisci sorgenti",
                    "إدارة المصادر"
                ) + " : Serveurs, Plex, Jellyfin, USB (" + (flagState.value as List<*>).size + ")"
                val actionLabel = LanguageSupport.localize(
                    "Consulter / Ajouter", "View / Add", "Ver / Añadir",
                    "Ansehen / Hinzufügen", "Visualizza / Aggiungi",
                    "عرض / إضافة"
                ).plus("  ›")
                composer.startReplaceGroup(-219214380)
                var onClick = composer.rememberedValue()
                if (onClick === Empty) {
                    onClick = ValueChangeAction(textState, 24)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                OptionComponents.showOptionCard(title, actionLabel, false, false, null, onClick as () -> Unit,
                    composer, 196608, 28)
            }
            else -> {
                // Here the first argument is the inner text field, called later with the composer
                // and a changed mask.
                val innerTextField = first as Function2<Any?, Any?, Any?>
                // If neither bit 2 nor bit 4 is set, the composer compares innerTextField with its
                // previous value and records 4 if it changed or 2 if it did not.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(innerTextField)) 4 else 2)
                }
                // This skip test also checks bit 2. With changed 18 and a skipping composer, both
                // the placeholder and the field are skipped. With changed 20 the test gives 16, so
                // both are drawn.
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                composer.startReplaceGroup(1616760641)
                // Placeholder shown while the query is empty.
                if ((flagState.value as String).length == 0) {
                    // textState holds a SearchScope here, and its ordinal picks the placeholder.
                    // An ordinal above 4 reaches the throwing branch.
                    val ordinal = (textState.value as SearchScope).ordinal
                    val placeholder: String = when (ordinal) {
                        0 -> "Rechercher chaîne, EPG, film, série ou genre..."
                        1 -> "Rechercher une chaîne TV ou programme EPG..."
                        2 -> "Rechercher un film..."
                        3 -> "Rechercher une série..."
                        4 -> "Rechercher un acteur (ex: Leonardo DiCaprio)..."
                        else -> throw NoWhenBranchMatchedException()
                    }
                    U1.i_2.b(placeholder, null, ui.graphics.Q_2.c(2013265919), j4.z_2.G(16), null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 3456, 0, 131058)
                }
                composer.endReplaceGroup()
                // The field is drawn after the placeholder group closes, and only the bits in
                // changed and 0xe are passed on to it.
                innerTextField.invoke(composer, changed and 0xe)
            }
        }
        // Every case ends by returning Unit, whether it skipped or rendered.
        return Unit
    }
}
