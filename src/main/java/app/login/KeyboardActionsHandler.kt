/*
 * Turns a keyboard action into a form submit. It first hides the soft keyboard through VodUiUtils,
 * then passes the view, keyboard host, scope, repository, onDone and all twelve held MutableState
 * objects to submitSource. The states are passed as objects rather than values, so their contents
 * are current at key-press time.
 */
package app.login

import C0.d1_2
import android.view.View
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import app.recordings.ui.submitSource
import app.movies.VodUiUtils
import kotlinx.coroutines.CoroutineScope

class KeyboardActionsHandler(
    val view: View,
    val keyboardHost: d1_2,
    focusRequesterHolder: h0.g_2,
    val scope: CoroutineScope,
    val titleState: MutableState<String>,
    val subtitleState: MutableState<String?>,
    val hintState: MutableState<String?>,
    val errorState: MutableState<String?>,
    val inputState: MutableState<String?>,
    val focusState: MutableState<String?>,
    val visibleState: MutableState<Boolean>,
    val enabledState: MutableState<Boolean>,
    val selectedState: MutableState<Boolean>,
    val viewModel: PlaylistRepository,
    val onDone: () -> Unit,
    val itemsState: MutableState<String?>,
    val queryState: MutableState<String?>,
    val pendingState: MutableState<String?>) : Function1<KeyboardActionScope, Unit> {

    override fun invoke(actionScope: KeyboardActionScope) {
        VodUiUtils.hideKeyboard(view, keyboardHost)
        // Argument order must match submitSource's parameter list exactly; several neighbouring
        // parameters share the type MutableState<String?>, so a swap would still compile.
        submitSource(view, keyboardHost, scope, titleState, subtitleState, hintState, errorState, inputState, focusState, visibleState, enabledState, selectedState, viewModel, onDone, itemsState, queryState, pendingState)
    }
}
