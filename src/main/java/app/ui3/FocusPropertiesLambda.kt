/*
 * Applies three focus requesters to a FocusProperties value in a fixed order: h gets the first, e
 * the second and b the third. For caseIndex 0 to 3 that is all it does. Any other index also
 * passes FocusRequester.c to g.
 */
package app.ui3

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPropertiesLambda(
    val firstRequester: FocusRequester,
    val secondRequester: FocusRequester,
    val thirdRequester: FocusRequester,
    val caseIndex: Int
) : Function1<FocusProperties, Unit> {

    override operator fun invoke(focusProperties: FocusProperties) {
        when (caseIndex) {
            0, 1, 2, 3 -> {
                focusProperties.h(firstRequester)
                focusProperties.e(secondRequester)
                focusProperties.b(thirdRequester)
            }
            else -> {
                focusProperties.h(firstRequester)
                focusProperties.e(secondRequester)
                focusProperties.b(thirdRequester)
                focusProperties.g(FocusRequester.c)
            }
        }
    }
}
