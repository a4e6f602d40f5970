/*
 * Sends the trimmed text held in message through sendBugReport and writes the outcome back into
 * the Compose states it was given. The class is itself a suspend function of a CoroutineScope, so
 * a caller can run it directly as a coroutine body; the scope argument is not read inside. When
 * the send returns, isSending is cleared first, then isSent and resultMessage are set together
 * from the result.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.ui.components.sendBugReport
import kotlinx.coroutines.CoroutineScope

/**
 * Envoie le rapport de bug via sendBugReport.
 */
class BugReportSender(
    private val context: Context,
    private val viewModel: PlaylistRepository,
    private val message: MutableState<String>,
    private val isSending: MutableState<Boolean>,
    private val isSent: MutableState<Boolean>,
    private val resultMessage: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Leading and trailing whitespace is removed before sending, so a message of only spaces
        // goes out as an empty string.
        val msg = message.value.trim()
        // The call suspends until the send finishes, so none of the state updates below run before
        // the outcome is known.
        val result = sendBugReport(context, viewModel, msg)
        isSending.value = false
        when {
            result.isSuccess -> {
                isSent.value = true
                // LanguageSupport.localize picks one of the six translations, given in a fixed
                // language order, to show as the confirmation.
                resultMessage.value = LanguageSupport.localize(
                    "\u2713 Rapport transmis avec succ\u00e8s ! Une copie d'accus\u00e9 de r\u00e9ception vous a \u00e9t\u00e9 envoy\u00e9e par email.",
                    "\u2713 Bug report sent successfully! An acknowledgment copy has been emailed to you.",
                    "\u2713 \u00a1Informe enviado con \u00e9xito! Se le ha enviado una copia de confirmaci\u00f3n por correo electr\u00f3nico.",
                    "\u2713 Fehlerbericht erfolgreich gesendet! Eine Best\u00e4tigungskopie wurde per E-Mail an Sie gesendet.",
                    "\u2713 Rapporto inviato con successo! Una copia di conferma ti \u00e8 stata inviata via email.",
                    "\u2713 \u062a\u0645 \u0625\u0631\u0633\u0627\u0644 \u062a\u0642\u0631\u064a\u0631 \u0627\u0644\u062e\u0637\u0623 \u0628\u0646\u062c\u0627\u062d! \u062a\u0645 \u0625\u0631\u0633\u0627\u0644 \u0646\u0633\u062e\u0629 \u062a\u0623\u0643\u064a\u062f \u0625\u0644\u0649 \u0628\u0631\u064a\u062f\u0643 \u0627\u0644\u0625\u0644\u0643\u062a\u0631\u0648\u0646\u064a."
                )
            }
            else -> {
                // A failed send resets isSent, so a success shown earlier does not stay on screen.
                isSent.value = false
                resultMessage.value = "Envoi diff\u00e9r\u00e9 : le rapport a \u00e9t\u00e9 enregistr\u00e9 localement sur l'appareil."
            }
        }
    }
}
