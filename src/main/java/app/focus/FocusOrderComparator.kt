/*
 * Sorts CatalogContinuation values so focus-eligible ones come first. For two eligible values with
 * different tree nodes, it builds each node's root-to-node path through parent() and compares
 * placeOrder at the first index where the paths differ. Equal nodes, or two ineligible values,
 * compare as 0.
 */
package app.focus

import app.modifier.FocusModifier
import app.modifier.FocusNodes

object FocusOrderComparator : Comparator<CatalogContinuation> {
    override fun compare(a: CatalogContinuation, b: CatalogContinuation): Int {
        val aFocus = CacheControl.isFocusEligible(a)
        if (aFocus && CacheControl.isFocusEligible(b)) {
            val fa = FocusNodes.treeNodeOf(a)
            val fb = FocusNodes.treeNodeOf(b)
            if (fa != fb) {
                // Path from the root down to each node
                var pathA = arrayOfNulls<FocusModifier>(16)
                var sizeA = 0
                var currA: FocusModifier? = fa
                while (currA != null) {
                    if (pathA.size < sizeA + 1) pathA = pathA.copyOf(maxOf(sizeA + 1, pathA.size * 2))
                    if (sizeA != 0) pathA.copyInto(pathA, 1, 0, sizeA)
                    pathA[0] = currA
                    sizeA++
                    currA = currA.parent()
                }
                var pathB = arrayOfNulls<FocusModifier>(16)
                var sizeB = 0
                var currB: FocusModifier? = fb
                while (currB != null) {
                    if (pathB.size < sizeB + 1) pathB = pathB.copyOf(maxOf(sizeB + 1, pathB.size * 2))
                    if (sizeB != 0) pathB.copyInto(pathB, 1, 0, sizeB)
                    pathB[0] = currB
                    sizeB++
                    currB = currB.parent()
                }
                // The last index both paths have; e.g. sizes 3 and 5 compare indexes 0 to 2.
                val commonLength = minOf(sizeA - 1, sizeB - 1)
                if (commonLength >= 0) {
                    for (i in 0..commonLength) {
                        if (pathA[i] != pathB[i]) {
                            return pathA[i]!!.placeOrder().compareTo(pathB[i]!!.placeOrder())
                        }
                    }
                }
                // Reached when every compared index matches, for example when one node is an
                // ancestor of the other.
                error("Could not find a common ancestor between the two FocusModifiers.")
            }
        } else if (CacheControl.isFocusEligible(a)) {
            return -1
        } else if (CacheControl.isFocusEligible(b)) {
            return 1
        }
        return 0
    }
}
