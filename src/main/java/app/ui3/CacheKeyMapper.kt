/*
 * Turns an item and an index or accumulator into a value chosen by kind: string keys that join a
 * prefix with an item id, bare ids, or a folded result. Kinds 0-2, 21 and 26 mix in the index or
 * extra fields so that items sharing an id still get distinct keys. Each branch casts its
 * arguments directly, so a wrong type for the kind throws ClassCastException.
 */
package app.ui3

import app.downloads.DownloadEntry
import app.entries.GridEntry
import app.entries.ListEntry
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

/**
 * Two-argument functions selected by [kind]: mostly lazy-list item keys, kinds 6-8 fold context elements.
 */
class CacheKeyMapper(private val kind: Int) : c4.f_2 {
    override fun invoke(a: Any?, b: Any?): Any? = when (kind) {
        // The index suffix keeps keys distinct when one id appears twice; id 42 at index 5 gives
        // "ch_42_5".
        0 -> "ch_" + (b as MediaItem).id + "_" + (a as Int)
        1 -> "mv_" + (b as VodMovie).id + "_" + (a as Int)
        2 -> "ser_" + (b as SeriesItem).id + "_" + (a as Int)

        3 -> ((a as Int) + 1)
        4 -> (b as ListEntry).id
        5 -> (b as GridEntry).id

        6 -> {
            val item = b as R3.g_2
            // Counting fold: an o4.y0 item turns accumulator 2 into 3, and a missing accumulator
            // into 2; an accumulator of 0 returns the item itself; other items leave the
            // accumulator unchanged.
            if (item is o4.y0) ((a as? Int) ?: 1).let { if (it == 0) item else it + 1 } else a
        }
        7 -> {
            // Keeps the first o4.y0 seen: a non-null accumulator wins, otherwise the current item
            // if it is one.
            val item = b as R3.g_2
            (a as o4.y0?) ?: (if (item is o4.y0) item else null)
        }
        8 -> {
            val builder = a as t4.x
            val item = b as R3.g_2
            if (item is o4.y0) {
                // The three writes at pos keep builder.b and builder.c aligned, and d is then the
                // next free slot, so the arrays must have room at d.
                val idx = item.l(builder.a)
                val pos = builder.d
                builder.b[pos] = idx
                builder.d = pos + 1
                builder.c[pos] = item
            }
            builder
        }

        9 -> {
            val entry = b as java.util.Map.Entry<*, *>
            B.a_2.j(entry.key, "sf_")
        }

        10 -> (b as DownloadEntry).id
        11 -> "fav_ch_" + (b as MediaItem).id
        12 -> "fav_mv_" + (b as VodMovie).id
        13 -> "fav_sr_" + (b as SeriesItem).id
        14 -> "home_rec_s_" + (b as SeriesItem).id
        15 -> "home_resume_" + (b as ResumeWatchItem).id
        16 -> "home_fav_chan_" + (b as MediaItem).id
        17 -> "home_watch_m_" + (b as VodMovie).id
        18 -> "home_watch_s_" + (b as SeriesItem).id
        19 -> "home_fav_m_" + (b as VodMovie).id
        20 -> "home_fav_s_" + (b as SeriesItem).id
        // Adding the name separates channels that share an id but differ in name.
        21 -> { val item = b as MediaItem; "home_recent_chan_${item.id}_${item.name}" }
        22 -> "home_trend_m_" + (b as VodMovie).id
        23 -> "home_rec_m_" + (b as VodMovie).id
        24 -> "home_trend_s_" + (b as SeriesItem).id
        25 -> (b as Category).id
        // Index 3, id "x" and stream URL "u" give "3_x_u".
        26 -> (a as Int).toString() + "_" + (b as MediaItem).id + "_" + (b as MediaItem).streamUrl
        27 -> (b as Category).id
        else -> (b as MediaItem).id
    }
}
