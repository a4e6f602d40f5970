// Stand-in for androidx.tv:tv-foundation (not served by Maven Central): only the members this app calls,
// handing on to Compose foundation. The pivot becomes a BringIntoViewSpec for the lazy list it is given to.
package androidx.tv.foundation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTvFoundationApi

/** Where a focused item settles: its [childFraction] point at [parentFraction] of the list's size. */
class PivotOffsets(val parentFraction: Float = 0.3f, val childFraction: Float = 0f) {
    @OptIn(ExperimentalFoundationApi::class)
    internal val bringIntoViewSpec: BringIntoViewSpec = object : BringIntoViewSpec {
        override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float =
            offset - (containerSize * parentFraction - size * childFraction)
    }
}
