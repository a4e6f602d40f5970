/*
 * Draws one settings option card. Each public constructor fixes the mode, and the private one
 * stores the mode together with the shared inputs. On each call, unless the composer allows
 * skipping, it builds a label and a display value from state. It then reuses or rebuilds a
 * DeferredActionRunner held in the composer's slot and hands it to optionCard as the click action.
 * Both modes return N3.F_2.a.
 */
package app.ui3

import app.i18n.LanguageSupport
import app.i18n.SupportedLanguage
import app.playlist.PlaylistRepository

/**
 * Settings row content: mode 0 shows the language row, mode 1 the parental-control row.
 */
class SettingsRowContent private constructor(
    private val mode: Int,
    private val settings: Any,
    private val expanded: Boolean,
    private val modifier: h0.o_2,
    private val onClick: SettingsLambda,
    private val languageState: Q.c0_2,
    private val adultState: Q.c0_2
) : c4.g_2 {

    /**
     * Selects mode 1; the repository is kept as Any and cast back inside invoke.
     */
    constructor(settings: PlaylistRepository, expanded: Boolean, modifier: h0.o_2, onClick: SettingsLambda, languageState: Q.c0_2, adultState: Q.c0_2)
        : this(1, settings, expanded, modifier, onClick, languageState, adultState)

    /**
     * Selects mode 0; settings here is a Q.c0_2 state that the mode 0 runner receives as its
     * fourth argument.
     */
    constructor(expanded: Boolean, modifier: h0.o_2, onClick: SettingsLambda, languageState: Q.c0_2, adultState: Q.c0_2, settings: Q.c0_2)
        : this(0, settings, expanded, modifier, onClick, languageState, adultState)

    override fun invoke(kv: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Q.m_2
        val i = (changedArg as Number).toInt()
        when (mode) {
            1 -> {
                // Skipping needs the flags masked by 17 to equal 16, so 16 qualifies but 17 and 0
                // do not, and B() must also be true; only then does O() replace rendering.
                if ((i and 17) == 16 && (composer as Q.q_2).B()) composer.O()
                else {
                // The value of the resulting state is read as a Boolean, and it picks which
                // localized status text is shown.
                val repo = Q.d_2.w((settings as PlaylistRepository).isReady, composer)
                val rowLabel = PendingActionType.PREFERENCES_PARENTAL.label()
                val isExpanded = expanded
                // Collapsed rows show the status followed by a chevron; expanded rows show only
                // the fixed glyph string.
                val displayVal = if (!isExpanded) {
                    val isOk = repo.value as Boolean
                    val primaryStr = if (isOk) LanguageSupport.localize("Contenus +18 masqués", "Adult Content Hidden", "Contenido +18 oculto", "+18 Inhalte ausgeblendet", "Contenuti +18 nascosti", "محتوى +18 مخفي") else LanguageSupport.localize("Personnaliser", "Customize", "Personalizar", "Anpassen", "Personalizza", "تخصيص")
                    "$primaryStr  ›"
                } else {
                    "\uD83D\uDD12"
                }
                val launchModifier = androidx.compose.ui.focus.a_2.b(c0.l_2.a, modifier)
                val cb = onClick
                (composer as Q.q_2).U(-1256912411)
                // The runner is rebuilt when expanded or onClick differ from the stored inputs, or
                // when the slot still holds the Q.l_2.a marker; otherwise the stored runner is
                // reused.
                val changed = composer.g(isExpanded)
                val mutState = composer.f(cb) or changed
                var nextObj = composer.K()
                if (mutState || nextObj === Q.l_2.a) {
                    // The trailing 1 tells the runner it belongs to the parental row, and it is
                    // given languageState and adultState in that order.
                    nextObj = DeferredActionRunner(isExpanded, cb, languageState, adultState, 1)
                    composer.e0(nextObj)
                }
                // Closes the block opened by U; each mode uses its own fixed key.
                composer.p(false)
                optionCard(rowLabel, displayVal, false, false, launchModifier, (nextObj as c4.a_2), composer, 0, 12)
                }
            }
            0 -> {
                if ((i and 17) == 16 && (composer as Q.q_2).B()) composer.O()
                else {
                // Linear scan for the first language whose code equals languageState's value; with
                // no match it falls back to what O3.n_2.F0 returns for the list.
                val selectedLanguage = LanguageSupport.supportedLanguages.iterator().let { iterator ->
                    while (iterator.hasNext()) {
                        val lang = iterator.next()
                        if ((lang as SupportedLanguage).code == (languageState.value as String?)) return@let lang
                    }
                    null
                } ?: O3.n_2.F0(LanguageSupport.supportedLanguages) as SupportedLanguage
                val rowLabel = PendingActionType.LANGUAGE.label()
                val langIcon = selectedLanguage.flag
                val langName = selectedLanguage.nativeName
                // With label "L", flag "F" and name "N" this gives "L (F N)".
                val sb = StringBuilder().append(rowLabel).append(" (").append(langIcon).append(" ").append(langName).append(")")
                val isExpanded = expanded
                val displayVal = if (!isExpanded) {
                    "$langIcon $langName  ›"
                } else {
                    "\uD83D\uDD12"
                }
                val launchModifier = androidx.compose.ui.focus.a_2.b(c0.l_2.a, modifier)
                val cb = onClick
                (composer as Q.q_2).U(-1256952691)
                val changed = composer.g(isExpanded)
                val mutState = composer.f(cb) or changed
                var nextObj = composer.K()
                if (mutState || nextObj === Q.l_2.a) {
                    // Unlike mode 1, this runner gets adultState and the settings state, with the
                    // mode flag 0.
                    nextObj = DeferredActionRunner(isExpanded, cb, adultState, settings as Q.c0_2, 0)
                    composer.e0(nextObj)
                }
                composer.p(false)
                optionCard(sb.toString(), displayVal, false, false, launchModifier, (nextObj as c4.a_2), composer, 0, 12)
                }
            }
        }
        // Any mode other than 0 or 1 renders nothing, but the public constructors only ever set
        // those two.
        return N3.F_2.a
    }
}
