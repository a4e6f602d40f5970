/*
 * Maps a view parent to its own parent, or null at the root.
 */
package app.view.walk

import android.view.ViewParent

object ParentFetcher : kotlin.jvm.functions.Function1<ViewParent, ViewParent?> {
    override fun invoke(parent: ViewParent): ViewParent? = parent.parent
}
