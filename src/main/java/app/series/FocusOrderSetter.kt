/*
 * Blocks selected focus moves by setting FocusProperties members to FocusRequester.Cancel, chosen
 * by kind and mode.
 */
package app.series

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusOrderSetter(
    val mode: Int,
    val kind: Int
) : Function1<FocusProperties, Unit> {
    override fun invoke(properties: FocusProperties) {
        when (kind) {
            // Kinds 0 and 1 cancel only g, and only when mode is 0. Every other kind always
            // cancels g and b, and also cancels h when mode is 0.
            0, 1 -> {
                if (mode == 0) properties.g(FocusRequester.Cancel)
            }
            else -> {
                properties.g(FocusRequester.Cancel)
                properties.b(FocusRequester.Cancel)
                if (mode == 0) properties.h(FocusRequester.Cancel)
            }
        }
    }
}
