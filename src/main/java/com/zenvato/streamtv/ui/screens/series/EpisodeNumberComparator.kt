/*
 * Compares strings as integers, and any non-numeric string counts as 999.
 */
package com.zenvato.streamtv.ui.screens.series

private class EpisodeNumberComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int =
        (o1.toIntOrNull() ?: 999).compareTo(o2.toIntOrNull() ?: 999)
}
