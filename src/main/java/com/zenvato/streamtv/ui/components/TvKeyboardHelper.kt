package com.zenvato.streamtv.ui.components

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Détection Android TV : vrai si le mode d'interface courant est celui d'un téléviseur.
 */
fun isTvDevice(context: Context): Boolean {
    // A missing UiModeManager gives null, and the comparison with null then reports the device as
    // not a TV.
    val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
    return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}

/**
 * Ferme le clavier virtuel en passant par plusieurs API à la fois : le contrôleur Compose,
 * le contrôleur d'insets de la vue, puis l'InputMethodManager (fenêtre de la vue et fenêtre racine).
 */
private fun hideImeNow(view: View, keyboardController: SoftwareKeyboardController?) {
    keyboardController?.hide()
    // The insets controller call is wrapped because it may throw on some views; a failure still
    // lets the InputMethodManager attempts run.
    runCatching {
        ViewCompat.getWindowInsetsController(view)?.hide(WindowInsetsCompat.Type.ime())
    }
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
    // The root window token can differ from the view's own token when the view sits in a dialog or
    // popup, so both windows are tried.
    val token = view.rootView?.windowToken
    if (token != null && imm != null) {
        imm.hideSoftInputFromWindow(token, 0)
    }
}

/**
 * The focus manager is accepted but not used here; only the two hide attempts run.
 */
fun dismissSoftKeyboard(
    view: View,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager? = null
) {
    hideImeNow(view, keyboardController)
    // Second essai de fermeture après un court délai.
    view.postDelayed({ hideImeNow(view, keyboardController) }, 80L)
}

/**
 * Closes the keyboard before focus moves on to [actionsRequester]; the caller then requests that focus.
 */
fun hideKeyboardAndFocusActions(
    view: View,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    @Suppress("UNUSED_PARAMETER") actionsRequester: FocusRequester
) = dismissSoftKeyboard(view, keyboardController, focusManager)

/**
 * Modificateur à attacher à un champ de saisie pour la navigation au D-pad :
 *
 * - Haut/Bas (appui) : referme le clavier et déplace le focus, si un [FocusManager] est fourni.
 * - OK du D-pad (relâché) : ouvre le clavier à l'écran.
 * - Entrée (relâchée) : referme le clavier puis appelle [onEnterOrDone].
 *
 * @param onEnterOrDone exécuté après la fermeture du clavier quand Entrée valide le champ.
 */
fun Modifier.tvKeyboardTrigger(
    keyboardController: SoftwareKeyboardController?,
    view: View,
    focusManager: FocusManager? = null,
    onEnterOrDone: (() -> Unit)? = null
): Modifier = this.onPreviewKeyEvent { event ->
    when {
        // Only key-down is consumed for vertical moves, so the matching key-up falls through to
        // the else branch and is returned unhandled.
        event.type == KeyEventType.KeyDown && focusManager != null
            && event.key == Key.DirectionDown -> {
            // Referme l'éventuel clavier avant de déplacer le focus.
            hideImeNow(view, keyboardController)
            // With no focus manager, Up and Down are not consumed and the platform's default D-pad
            // navigation applies.
            focusManager.moveFocus(FocusDirection.Down)
            true
        }
        event.type == KeyEventType.KeyDown && focusManager != null
            && event.key == Key.DirectionUp -> {
            hideImeNow(view, keyboardController)
            focusManager.moveFocus(FocusDirection.Up)
            true
        }

        // OK du D-pad, au relâchement : ouvre le clavier à l'écran.
        event.type == KeyEventType.KeyUp && event.key == Key.DirectionCenter -> {
            // Both the Compose controller and the InputMethodManager are asked, since either may
            // be null or ignore the request on a given device.
            keyboardController?.show()
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            true
        }

        // Entrée valide le champ comme un appui sur l'action clavier.
        event.type == KeyEventType.KeyUp && (event.key == Key.Enter || event.key == Key.NumPadEnter) -> {
            // The keyboard is hidden before the callback runs, so a callback that navigates away
            // does not leave the keyboard over the next screen.
            dismissSoftKeyboard(view, keyboardController, focusManager)
            onEnterOrDone?.invoke()
            true
        }
        else -> false
    }
}

@Composable
fun rememberCloseKeyboardActions(
    onDone: (() -> Unit)? = null
): KeyboardActions {
    val view = LocalView.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // The closure is rebuilt only when one of its inputs changes, so the four actions keep stable
    // identities across recompositions.
    val close: () -> Unit = remember(view, keyboardController, focusManager, onDone) {
        {
            dismissSoftKeyboard(view, keyboardController, focusManager)
            onDone?.invoke()
        }
    }
    // Go, Done, Search and Next all close the keyboard the same way, so no IME action leaves it
    // open.
    return KeyboardActions(
        onGo = remember(close) { { close() } },
        onDone = remember(close) { { close() } },
        onSearch = remember(close) { { close() } },
        onNext = remember(close) { { close() } }
    )
}

/** Bouton œil pour afficher/masquer un mot de passe. */
@Composable
fun PasswordEyeToggle(
    visible: Boolean,
    onToggle: () -> Unit,
    tint: Color = Color.White
) {
    IconButton(onClick = onToggle) {
        Icon(
            imageVector = if (visible)
                Icons.Default.VisibilityOff else Icons.Default.Visibility,
            contentDescription = if (visible)
                "Masquer le mot de passe" else "Afficher le mot de passe",
            tint = tint
        )
    }
}

/**
 * Ouvre le sélecteur de méthode de saisie Android.
 */
fun openTvInputMethodPicker(context: Context) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showInputMethodPicker()
}
