package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.repository.PlaylistRepository
import kotlinx.coroutines.delay

/* ─────────────────────────────────────────────────────────────────────────
 * Restaure le focus sur la carte d'origine dans la liste des films/séries.
 *
 * stratégie : délais croissants, on essaie pendant ~1s. Si la carte reste
 * introuvable, on tombe sur le contenu, puis sur le hero.
 * ───────────────────────────────────────────────────────────────────────── */
internal suspend fun restoreFocusToOriginCard(
    repository: PlaylistRepository,
    mainListState: TvLazyListState,
    restoredCardFocusRequester: FocusRequester,
    contentFocusRequester: FocusRequester,
    heroFocusRequester: FocusRequester,
    isRestoringFocus: MutableState<Boolean>,
    lockedOriginKey: MutableState<String?>,
    savedScrollIndex: MutableState<Int>,
    savedScrollOffset: MutableState<Int>
) {
    // Raised for the whole routine and only cleared at the end, so callers can tell a restore is
    // in progress while the retries run.
    isRestoringFocus.value = true
    // A locked origin key wins over the last focused id; writing it back keeps the repository
    // pointing at the card being restored.
    val target = lockedOriginKey.value ?: repository.lastFocusedMovieId.value
    if (target != null) {
        repository.lastFocusedMovieId.value = target
    }

    // Restore immédiat de la position de scroll si elle a été sauvée
    if (savedScrollIndex.value > 0 || savedScrollOffset.value > 0) {
        // The saved position is applied before polling so the origin card can be laid out and its
        // requester attached.
        try { mainListState.scrollToItem(savedScrollIndex.value, savedScrollOffset.value) } catch (_: Exception) {}
    }

    // Polling : on cherche la carte d'origine pendant ~1s.
    val delays = listOf(20L, 50L, 100L, 180L, 280L, 400L)
    var found = false
    for (d in delays) {
        delay(d)
        try {
            // requestFocus throws while the requester is not attached to a composed node, so an
            // exception here means the card is not there yet.
            restoredCardFocusRequester.requestFocus()
            found = true
            break
        } catch (_: Exception) {}
    }

    if (!found) {
        // Fallback intermédiaire : contentFocusRequester
        try {
            contentFocusRequester.requestFocus()
        } catch (_: Exception) {
            // Dernier recours : focus hero
            try {
                // Scrolling to the top brings the hero back into composition so its requester can
                // attach.
                mainListState.scrollToItem(0, 0)
            } catch (_: Exception) {}
            
            // Four more attempts totalling 570 ms; each failed hero attempt also retries the
            // content requester.
            val heroDelays = listOf(30L, 80L, 160L, 300L)
            for (hd in heroDelays) {
                delay(hd)
                try {
                    heroFocusRequester.requestFocus()
                    break
                } catch (_: Exception) {
                    // Nouvelle tentative sur le contenu
                    try { 
                        contentFocusRequester.requestFocus()
                        break
                    } catch (_: Exception) {}
                }
            }
        }
    }

    // Keeps the restoring flag up a little longer so focus events triggered by the request still
    // see a restore in progress.
    delay(150)
    isRestoringFocus.value = false
    // The lock is cleared whether or not any requester took focus.
    lockedOriginKey.value = null
}
