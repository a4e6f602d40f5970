/*
 * Builds the focus-properties block for one item in a list, where index is the item's position in
 * lockedState. The two public constructors differ only in parameter order and pick the layout.
 * Kind 0 treats the list as vertical, so up from the first item leads to firstSidebarReq. Kind 1
 * treats it as horizontal, so down always leads to firstSidebarReq. The other directions use
 * FocusRequester.Default, which is Compose's normal focus search.
 */
package app.series

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class FocusPropertiesSetter private constructor(
    private val kind: Int,
    private val firstSidebarReq: FocusRequester,
    private val index: Int,
    private val lockedState: List<*>
) : (FocusProperties) -> Unit {
    constructor(index: Int, firstSidebarReq: FocusRequester, lastSiderbarReq: List<*>) : this(
        kind = 0,
        firstSidebarReq = firstSidebarReq,
        index = index,
        lockedState = lastSiderbarReq
    )

    constructor(firstSidebarReq: FocusRequester, index: Int, lastSiderbarReq: List<*>) : this(
        kind = 1,
        firstSidebarReq = firstSidebarReq,
        index = index,
        lockedState = lastSiderbarReq
    )

    override fun invoke(focusProperties: FocusProperties) {
        val i = FocusRequester.Default
        if (kind != 0) {
            focusProperties.up = i
            focusProperties.down = firstSidebarReq
            if (index == 0) {
                focusProperties.right = i
            }
            // In a one-item list, index 0 is also lastIndex, so both edge rules apply. An empty
            // list has lastIndex -1 and never matches.
            if (index == lockedState.lastIndex) {
                focusProperties.left = i
            }
        } else {
            focusProperties.left = i
            focusProperties.right = i
            if (index == 0) {
                focusProperties.up = firstSidebarReq
            }
            if (index == lockedState.lastIndex) {
                focusProperties.down = i
            }
        }
    }
}
