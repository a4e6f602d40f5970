/*
 * Two click handlers for profile screens. ProfileAction reads the edit form's text states and
 * passes an updated copy of the source config to onSave; when a required field is blank, it writes
 * a message to errorOutput instead. ProfileSwitchAction writes dialog text and flags into shared
 * states. It either prepares a parental PIN prompt or shows the profile switcher, depending on
 * isM3u and whether the repository has a parental PIN.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.PlaylistConfig

private class ProfileAction(
    private val isM3u: Boolean,
    val source: PlaylistConfig,
    val onSave: (PlaylistConfig) -> Unit,
    private val nameInput: MutableState<String>,
    private val urlInput: MutableState<String>,
    private val errorOutput: MutableState<String?>,
    private val m3uInput: MutableState<String>,
    private val usernameInput: MutableState<String>,
    private val passwordInput: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // A blank or whitespace-only name keeps the existing profile name.
        val resolvedName = nameInput.value.trim().ifBlank { source.name }
        var sanitizedHost = urlInput.value.trim()
        // Drop duplicated scheme prefixes.
        while (sanitizedHost.startsWith("http://http://", ignoreCase = true)) sanitizedHost = sanitizedHost.substring(7)
        while (sanitizedHost.startsWith("https://https://", ignoreCase = true)) sanitizedHost = sanitizedHost.substring(8)
        while (sanitizedHost.startsWith("http://https://", ignoreCase = true)) sanitizedHost = sanitizedHost.substring(7)
        
        val extractedHost = sanitizedHost.trimEnd('/')

        // Only the field required by the current mode is checked, and an error returns before
        // onSave, so nothing is saved.
        if (!isM3u && extractedHost.isBlank()) {
            errorOutput.value = "L'adresse du serveur est obligatoire"
            return
        }
        if (isM3u && m3uInput.value.isBlank()) {
            errorOutput.value = "L'URL M3U est obligatoire"
            return
        }
        // All credential fields are trimmed and copied in both modes, and the isM3u flag here
        // overwrites the one in the source.
        onSave(
            source.copy(
                name = resolvedName,
                host = extractedHost,
                username = usernameInput.value.trim(),
                password = passwordInput.value.trim(),
                m3uUrl = m3uInput.value.trim(),
                isM3u = isM3u,
            ),
        )
    }
}

private class ProfileSwitchAction(
    private val isM3u: Boolean,
    val source: PlaylistRepository,
    private val nameInput: MutableState<Any>,
    private val urlInput: MutableState<Any>,
    private val errorOutput: MutableState<Any>,
    private val m3uInput: MutableState<Boolean>,
    private val usernameInput: MutableState<Boolean>,
    private val passwordInput: MutableState<Any>,
    val onSave: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // nameInput receives this fixed string on every call, before either branch runs.
        nameInput.value = "profileSwitch"
        // The PIN path is taken only when isM3u is true and the repository reports a parental PIN.
        // Otherwise, setProfileSwitcherShown(true) is the only call, made on usernameInput.
        if (isM3u && source.hasParentalPin()) {
            urlInput.value = LanguageSupport.localize(
                value = "Sortie Mode Enfant",
                english = "Exit Kids Mode",
                spanish = "Salir Modo Niños",
                german = "Kindermodus verlassen",
                italian = "Esci Modalità Bambini",
                arabic = "الخروج من وضع الأطفال",
            )
            errorOutput.value = LanguageSupport.localize(
                value = "Saisissez le Code PIN Parental pour changer de profil.",
                english = "Enter Parental PIN to switch profiles.",
                spanish = "Introduce el PIN parental para cambiar de perfil.",
                german = "Eltern-PIN eingeben zum Profilwechsel.",
                italian = "Inserisci il PIN parentale per cambiare profilo.",
                arabic = "أدخل رمز PIN للرقابة الأبوية لتبديل الملف.",
            )
            m3uInput.setPinErrorShown(false)
            passwordInput.value = PinStateAction(usernameInput, 14)
            onSave.setPinDialogShown(true)
        } else {
            usernameInput.setProfileSwitcherShown(true)
        }
    }
}
