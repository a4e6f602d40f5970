package app.catchup

import Q.MutableState

import app.callbacks.StateCallback
import app.tmdb.ResolveBatchesJob

import com.zenvato.streamtv.data.model.ChannelEpgProgram

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * When enabled and the program list is not empty, resolves the titles of the current EPG programs.
 */
class EpgTitleLoader(
    val enabled: Boolean,
    val titles: MutableState<List<ChannelEpgProgram>>,
    val loading: MutableState<*>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Collects the program titles and resolves them in batches, reporting through [loading].
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // A disabled loader or an empty list returns without touching loading.
        if (!enabled) return
        if (titles.value.isEmpty()) return

        val programTitles = titles.value.map { it.title }
        // coroutineScope suspends until the resolve job and all its children finish.
        coroutineScope(ResolveBatchesJob(programTitles, StateCallback(loading, 18), null))
    }
}
