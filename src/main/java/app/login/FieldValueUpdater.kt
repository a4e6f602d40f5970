/*
 * Text-change callback for one form field: indexes 0 to 4 store the received string in valueState
 * and clear errorState, while any other index stores false and moves the string into errorState.
 */
package app.login

import androidx.compose.runtime.MutableState

class FieldValueUpdater(
    val valueState: MutableState<Any?>,
    val errorState: MutableState<String?>,
    val index: Int) : Function1<String, Unit> {

    /**
     * valueState is typed Any? so it can hold a String in the first five branches and a Boolean in
     * the else branch.
     */
    override fun invoke(it: String) {

        when (index) {

            0 -> {
                valueState.value = it
                errorState.value = null
            }
            1 -> {
                valueState.value = it
                errorState.value = null
            }
            2 -> {
                valueState.value = it
                errorState.value = null
            }
            3 -> {
                valueState.value = it
                errorState.value = null
            }
            4 -> {
                valueState.value = it
                errorState.value = null
            }
            else -> {
                // Désactive l'indicateur et conserve le texte reçu comme message
                valueState.value = false
                errorState.value = it
            }
        }
    }
}
