/*
 * Sets focus properties for one entry in a vertical list of items. It links the entry to its
 * neighbours through focusMap and decides where focus goes past either end.
 */
package app.ui3

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.license.LicenseManager

internal class PremiumFocusConfig(
    private val locked: Boolean,
    private val index: Int,
    private val firstFocus: FocusRequester,
    private val focusMap: kotlin.collections.Map<Any?, FocusRequester>,
    private val focusItems: List<Any?>,
    private val premiumFocus: FocusRequester,
    private val fallbackFocus: FocusRequester
) : (FocusProperties) -> Unit {
    override operator fun invoke(focusProperties: FocusProperties) {
        // enabled is read on every invocation, so the downward target of the last item follows the
        // current premium or beta state.
        val enabled = LicenseManager.isPremium.value || LicenseManager.isBetaFlavor
        focusProperties.canFocus = !this.locked
        focusProperties.start = FocusRequester.Companion.Default
        // The first item moves up to firstFocus. Every other item moves up to the previous item's
        // requester, or the move is cancelled when focusMap has no entry for that item.
        focusProperties.up = when (this.index) {
            0 -> this.firstFocus
            else -> this.focusMap[this.focusItems[this.index - 1]]
                ?: FocusRequester.Companion.Cancel
        }
        // The last item moves down to premiumFocus when enabled is true, otherwise to
        // fallbackFocus. For example, with three items, index 2 takes that branch and index 0
        // moves to the requester mapped for focusItems[1], or cancels when there is none.
        focusProperties.down = when (this.index) {
            this.focusItems.lastIndex -> when (enabled) {
                true -> this.premiumFocus
                else -> this.fallbackFocus
            }

            else -> this.focusMap[this.focusItems[this.index + 1]]
                ?: FocusRequester.Companion.Cancel
        }
    }
}
