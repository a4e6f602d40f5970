/*
 * Yields the view itself, then every descendant when it is a ViewGroup.
 */
package app.view.walk

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

suspend fun kotlin.sequences.SequenceScope<View>.collectChildren(view: View) {
    yield(view)
    if (view is ViewGroup) {
        yieldAll(view.descendants)
    }
}
