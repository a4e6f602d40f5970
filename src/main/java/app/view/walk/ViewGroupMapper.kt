/*
 * Returns an iterator over a ViewGroup's direct children, or null for non-group views.
 */
package app.view.walk

import android.view.View
import android.view.ViewGroup
import androidx.core.view.iterator

object ViewGroupMapper : kotlin.jvm.functions.Function1<View, Iterator<View>?> {
    override fun invoke(view: View): Iterator<View>? = (view as? ViewGroup)?.iterator()
}
