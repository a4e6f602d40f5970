package app.catchup

import app.ui3.CinemaCardItem
import app.ui3.PlayerOptionEntry
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodMovie
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryModifyRequestContext
import io.ktor.client.plugins.websocket.BuildersKt
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.cio.ConnectionOptions
import io.ktor.http.cio.HttpParserKt
import io.ktor.http.cio.internals.AsciiCharTree
import io.ktor.http.cio.internals.CharsKt
import kotlin.coroutines.CoroutineContext

// Two-argument lambdas selected by [kind]: item keys for lazy lists, built from
// an index and an item, plus small Ktor and coroutine callbacks.
class ItemKeyFactory(@JvmField val kind: Int) : (Any?, Any?) -> Any? {
    /**
     * Each branch casts both arguments, so a wrong type throws ClassCastException, and any kind
     * above 28, or below 0, falls through to the category branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // EPG row: composite key from program id + start time.
        0  -> {
            // The index is cast but unused; the cast only checks that it is an Int.
            p1 as Int
            // The key joins id and start time, so the same program id at another start time stays
            // distinct: id 42 at 1000 gives "42_1000".
            val item = p2 as ChannelEpgProgram
            "${item.id}_${item.startTimestamp}"
        }
        // Replay channels row: "replay_ch_" + channel id.
        1  -> {
            p1 as Int
            "replay_ch_${(p2 as MediaItem).id}"
        }
        // Series grid rows.
        2  -> {
            val index = p1 as Int
            // The key depends only on the index, so index 3 always gives "s_grid_3" whatever the
            // row holds.
            p2 as List<*>
            "s_grid_$index"
        }
        // Series resume watch row item.
        3  -> {
            // Appending the index keeps keys distinct when one id appears twice in the row: id 7
            // at index 2 gives "resume_series_7_2".
            val index = p1 as Int
            "resume_series_${(p2 as ResumeWatchItem).id}_$index"
        }
        // Series watchlist sub-row item.
        4  -> { val index = p1 as Int; val s = p2 as SeriesItem; "wl_${s.id}_$index" }
        // Series favorites sub-row item.
        5  -> { val index = p1 as Int; val s = p2 as SeriesItem; "fav_${s.id}_$index" }
        // Series top-rated sub-row item.
        6  -> { val index = p1 as Int; val s = p2 as SeriesItem; "top_${s.id}_$index" }
        // Movie grid rows.
        7  -> {
            val index = p1 as Int
            p2 as List<*>
            "m_grid_$index"
        }
        // Movie resume watch row item.
        8  -> {
            val index = p1 as Int
            "resume_${(p2 as ResumeWatchItem).id}_$index"
        }
        // Movie watchlist sub-row item.
        9  -> { val index = p1 as Int; val m = p2 as VodMovie; "wl_${m.id}_$index" }
        // Movie favorites sub-row item.
        10 -> { val index = p1 as Int; val m = p2 as VodMovie; "fav_${m.id}_$index" }
        // Movie top-rated sub-row item.
        11 -> { val index = p1 as Int; val m = p2 as VodMovie; "top_${m.id}_$index" }
        // Ktor callbacks.
        12 -> HttpRequestRetryConfig.g(p1 as HttpRetryModifyRequestContext, p2 as HttpRequestBuilder)
        13 -> BuildersKt.o(p1 as URLBuilder, p2 as URLBuilder)
        14 -> BuildersKt.p(p1 as URLBuilder, p2 as URLBuilder)
        15 -> ConnectionOptions.b(p1 as Pair<*, *>, p2 as Int)
        16 -> ConnectionOptions.Companion.b(p1 as Char, p2 as Int)
        17 -> ConnectionOptions.Companion.a(p1 as Char, p2 as Int)
        18 -> HttpParserKt.a(p1 as Char, p2 as Int)
        19 -> HttpParserKt.b(p1 as Char, p2 as Int)
        20 -> AsciiCharTree.Companion.b(p1 as CharSequence, p2 as Int)
        21 -> CharsKt.a(p1 as HttpMethod, p2 as Int)
        // Coroutine context folds.
        22 -> {
            // The accumulator is returned unchanged; the element is cast only as a type check.
            val result = p1 as Boolean
            p2 as CoroutineContext.Element
            result
        }
        23 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
        // Same body as kind 23.
        24 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
        // Cinema carousel slot.
        25 -> {
            // The card is not part of the key; slot 0 is always "cin_car_slot_0".
            val index = p1 as Int
            p2 as CinemaCardItem
            "cin_car_slot_$index"
        }
        // Player option entry.
        26 -> {
            val index = p1 as Int
            "${(p2 as PlayerOptionEntry).id}_$index"
        }
        // Profile rows.
        27 -> {
            // The profile id is the key as is, so two profiles with the same id in one lazy list
            // make Compose reject the duplicate key.
            p1 as Int
            (p2 as UserProfile).id
        }
        28 -> {
            p1 as Int
            (p2 as UserProfile).id
        }
        // Categories.
        else -> {
            p1 as Int
            val cat = p2 as Category
            cat.id
        }
    }
}
