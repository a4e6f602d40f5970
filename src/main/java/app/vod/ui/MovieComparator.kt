/*
 * Sorts by a key that sortMode picks: mode 0 sorts Pair values by their Int second, and every
 * other mode sorts VodMovie, with all modes except 3 putting larger values first.
 */
package app.vod.ui

import com.zenvato.streamtv.data.model.VodMovie
import java.util.Locale

class MovieComparator(val sortMode: Int) : java.util.Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (sortMode) {
            0 -> compareValues(Integer.valueOf((o2 as Pair<*, *>).second as Int), Integer.valueOf((o1 as Pair<*, *>).second as Int))
            // Null or unparsable ratings count as 0.0, and "7,5" reads as 7.5.
            1 -> compareValues((o2 as VodMovie).rating?.replace(',', '.')?.toDoubleOrNull() ?: 0.0, (o1 as VodMovie).rating?.replace(',', '.')?.toDoubleOrNull() ?: 0.0)
            2 -> compareValues((o2 as VodMovie).added?.toLongOrNull() ?: 0L, (o1 as VodMovie).added?.toLongOrNull() ?: 0L)
            3 -> compareValues((o1 as VodMovie).name.lowercase(Locale.ROOT), (o2 as VodMovie).name.lowercase(Locale.ROOT))
            else -> {
                val ratingPattern = Regex("\\d+(?:[.,]\\d+)?")
                // Uses the first number found in the rating text, so "IMDb 7,2/10" gives 7.2, and
                // text with no digits counts as 0.0.
                compareValues(ratingPattern.find((o2 as VodMovie).rating ?: "")?.value?.replace(",", ".")?.toDoubleOrNull() ?: 0.0, ratingPattern.find((o1 as VodMovie).rating ?: "")?.value?.replace(",", ".")?.toDoubleOrNull() ?: 0.0)
            }
        }
    }
}
