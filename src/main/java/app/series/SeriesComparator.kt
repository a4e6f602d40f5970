/*
 * Sorts series data by the comparison rule that the mode picks at construction. Each call casts
 * both arguments to the type that mode expects, so passing any other type throws.
 */
package app.series

import com.zenvato.streamtv.data.model.SeriesItem
import java.util.Locale

// Modes: 0/1 numeric strings (non-numbers last), 2 pair second value descending, 3 rating descending,
// 4 name ascending, 5 newest first, otherwise the first number in the rating, descending.
class SeriesComparator(private val mode: Int) : java.util.Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (mode) {
            0, 1 -> {
                // Unparsable strings become 999, so "abc" sorts after "12" but ties with a literal
                // "999".
                val left = (o1 as String).toIntOrNull() ?: 999
                val right = (o2 as String).toIntOrNull() ?: 999
                compareValues(left, right)
            }

            // The arguments are swapped to sort descending, and compareValues ranks null lowest,
            // so pairs with a null second value end up last.
            2 -> compareValues((o2 as Pair<*, *>).second as Int?, (o1 as Pair<*, *>).second as Int?)
            3 -> {
                // Comma decimals are accepted, so "7,5" reads as 7.5. Missing or unparsable
                // ratings count as 0.0.
                val leftRating = (o2 as SeriesItem).rating?.replace(',', '.')?.toDoubleOrNull() ?: 0.0
                val rightRating = (o1 as SeriesItem).rating?.replace(',', '.')?.toDoubleOrNull() ?: 0.0
                compareValues(leftRating, rightRating)
            }

            4 -> compareValues(
                (o1 as SeriesItem).name.lowercase(Locale.ROOT),
                (o2 as SeriesItem).name.lowercase(Locale.ROOT),
            )
            5 -> {
                val right = (o2 as SeriesItem)
                compareValues(
                    right.lastModified?.toLongOrNull() ?: right.seriesIdInt?.toLong() ?: 0L,
                    (o1 as SeriesItem).lastModified?.toLongOrNull() ?: o1.seriesIdInt?.toLong() ?: 0L,
                )
            }

            else -> {
                // Unlike mode 3, this takes the first number inside the text, so "IMDb 8,1/10"
                // gives 8.1.
                val number = Regex("\\d+(?:[.,]\\d+)?")
                val right = (o2 as SeriesItem).rating.orEmpty()
                val rightNumber = number.find(right)?.value?.replace(",", ".")?.toDoubleOrNull() ?: 0.0
                val left = (o1 as SeriesItem).rating.orEmpty()
                val leftNumber = number.find(left)?.value?.replace(",", ".")?.toDoubleOrNull() ?: 0.0
                compareValues(rightNumber, leftNumber)
            }
        }
    }
}
