/*
 * Builds the cloud backup settings row as a three-argument callback. It composes a label from two
 * counts, picks a status text from the PIN lock and sync flags, and passes both, with a remembered
 * click action, to OptionComponents.showRadioOption.
 */
package app.ui3

import androidx.compose.ui.focus.a_2
import app.i18n.LanguageSupport

class CloudSyncItem(
    val pinLocked: Boolean,
    val cloudSyncEnabled: Boolean,
    val focusProperties: h0.o_2,
    val pinHandler: PinHandler,
    val valueState: Q.c0_2,
    val labelState: Q.c0_2,
    val countState: Q.c0_2,
    val actionState: Q.c0_2,
) : c4.g_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as A.c_2
        val composer = p2 as Q.m_2
        val changed = (p3 as Number).toInt()
        // With changed = 16 the mask gives 16, so the row is skipped if B() is true. With 17 or
        // 0x13 the mask gives 17 and the row is always built.
        if ((changed and 0x11) == 16 && (composer as Q.q_2).B()) {
            composer.O()
        } else {
            // With valueState 3 and labelState 10 the suffix reads " (3/10 TV)". Both values must
            // be Numbers or the cast fails.
            val label = SettingsRowKt.CLOUD_BACKUP.label() + " (" + (valueState.value as Number).toInt() + "/" +
                (labelState.value as Number).toInt() + " TV)"
            // The localized text plus "  ›" appears only when unlocked and sync is on. Any other
            // combination shows "🔒 PIN".
            val status = if (!pinLocked && cloudSyncEnabled) LanguageSupport.localize("Cloud Sync, Import / Export", "Cloud Sync, Import / Export",
                "Cloud Sync, Importar / Exportar", "Cloud-Sync, Import / Export", "Cloud Sync, Importa / Esporta",
                "المزامنة السحابية، استيراد / تصدير").plus("  ›") else "🔒 PIN"
            val focus = a_2.b(c0.l_2.a, focusProperties)
            val composerImpl = composer as Q.q_2
            composerImpl.U(-1256835633)
            val invalid = composerImpl.g(pinLocked) or composerImpl.g(cloudSyncEnabled) or composerImpl.f(pinHandler)
            var rememberedValue: Any? = composerImpl.K()
            // SettingsClickAction is rebuilt when any of the three checks reports true or K()
            // returns Q.l_2.a. Otherwise the stored one is reused.
            if (invalid || rememberedValue === Q.l_2.a) {
                rememberedValue = SettingsClickAction(pinLocked, cloudSyncEnabled, pinHandler, countState, actionState, 2)
                composerImpl.e0(rememberedValue)
            }
            val onClick = rememberedValue as c4.a_2
            composerImpl.p(false)
            OptionComponents.showRadioOption(
                label, status, false, false, focus, onClick, composerImpl, 0, 12,
            )
        }
        return N3.F_2.a
    }
}
