/*
 * Renders one lazy-list item: a localized option card that carries the given FocusRequester, so
 * other code can move focus onto it. A click runs a SendLogsAction built from the scope, the
 * context and the shared mutable states, so whatever it writes to those states is seen by every
 * other holder of the same objects.
 */
package app.ui3

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.i18n.LanguageSupport
import kotlinx.coroutines.CoroutineScope

/**
 * The class is itself a composable lambda with a LazyItemScope receiver, so an instance can be
 * passed wherever item content is expected.
 */
class ReportItemContent(
    val focusRequester: FocusRequester,
    val scope: CoroutineScope,
    val context: Context,
    val descriptionState: MutableState<String>,
    val errorState: MutableState<String?>,
    val sendingState: MutableState<Boolean>,
    val sendableState: MutableState<Boolean>,
    val logsState: MutableState<Boolean>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        val language = LanguageSupport.languageState
        // The envelope glyph is appended after localization, so it shows in every language.
        optionCard(
            title =
                LanguageSupport.localize(
                    french = "Signaler un problème ou un bug",
                    english = "Report an Issue or Bug",
                    spanish = "Reportar un problema",
                    german = "Problem melden",
                    italian = "Segnala un problema",
                    arabic = "الإبلاغ عن مشكلة"
                ),
            subtitle =
                LanguageSupport.localize(
                    french = "Envoyer logs",
                    english = "Send logs",
                    spanish = "Enviar registros",
                    german = "Logs senden",
                    italian = "Invia log",
                    arabic = "إرسال السجلات"
                ) + "  ✉",
            modifier = Modifier.focusRequester(focusRequester),
            onClick = remember(scope, context) {
                // Remembered with scope and context as the only keys, so passing new state objects
                // with the same scope and context keeps the earlier action.
                SendLogsAction(
                    scope,
                    context,
                    descriptionState,
                    errorState,
                    sendingState,
                    sendableState,
                    logsState
                )
            }
        )
    }
}
