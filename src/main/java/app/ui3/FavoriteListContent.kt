/*
 * Renders one of two lazy-list entries, chosen by the constructor that built it: a sync row for
 * the active playlist (kind 0) or a titled horizontal row of favorite live channels (kind 1). The
 * constructors store their differing arguments in the same untyped fields, and invoke casts them
 * back according to kind. Click handlers and row content are built inside remember, so they are
 * recreated only when their listed keys change.
 */
package app.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import app.localization.JavaLanguage
import app.playlist.PlaylistRepository
import com.viewmodel.FavoriteChannelsRowContent
import com.viewmodel.SectionTitle
import kotlinx.coroutines.CoroutineScope

class FavoriteListContent {
    /**
     * 0 for the sync row and 1 for the favorites row. It is set only by the constructors and
     * decides how invoke casts source, action and extra.
     */
    val kind: Int
    /**
     * Holds the CoroutineScope for kind 0 and the favorites list for kind 1.
     */
    val source: Any?
    val locked: Boolean
    val focusRequester: FocusRequester
    /**
     * Holds a SyncAction for kind 0 and the no-argument onAction callback for kind 1.
     */
    val action: Function<*>
    /**
     * Holds the sync state holder for kind 0 and the two-argument onItem callback for kind 1.
     */
    val extra: Any?
    val repository: PlaylistRepository
    val state: MutableState<*>

    constructor(
        favorites: List<*>,
        locked: Boolean,
        focusRequester: FocusRequester,
        onAction: () -> Unit,
        onItem: Function2<*, *, *>,
        repository: PlaylistRepository,
        state: MutableState<*>,
    ) {
        kind = 1
        source = favorites
        this.locked = locked
        this.focusRequester = focusRequester
        action = onAction
        extra = onItem
        this.repository = repository
        this.state = state
    }

    constructor(
        locked: Boolean,
        focusRequester: FocusRequester,
        scope: CoroutineScope,
        repository: PlaylistRepository,
        syncAction: SyncAction,
        state: MutableState<*>,
        syncState: MutableState<*>,
    ) {
        kind = 0
        this.locked = locked
        this.focusRequester = focusRequester
        source = scope
        this.repository = repository
        action = syncAction
        this.state = state
        extra = syncState
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (kind) {
            0 -> {
                // Per-composition flag for an ongoing sync. It is handed to SyncClickAction, and a
                // change to it recomposes the label below.
                val syncing = remember { mutableStateOf(false) }
                val title = JavaLanguage.localize(
                    "Actualiser la playlist active",
                    "Refresh Active Playlist",
                    "Actualizar lista activa",
                    "Aktive Wiedergabeliste aktualisieren",
                    "Aggiorna playlist attiva",
                    "تحديث القائمة النشطة",
                )
                // Priority is locked, then syncing, then idle. When locked is true, the lock
                // symbol shows even while syncing is true.
                val actionText = if (locked) {
                    "🔒"
                } else if (syncing.value) {
                    JavaLanguage.localize(
                        "Synchronisation...",
                        "Syncing...",
                        "Sincronizando...",
                        "Synchronisieren...",
                        "Sincronizzazione...",
                        "جاري المزامنة...",
                    )
                } else {
                    JavaLanguage.localize(
                        "Synchroniser",
                        "Sync",
                        "Sincronizar",
                        "Sync",
                        "Sincronizza",
                        "مزامنة",
                    ) + "  ↻"
                }
                SettingsActionRow(
                    title,
                    actionText,
                    modifier = Modifier.focusRequester(focusRequester),
                    onClick = remember(source, repository, locked, action) {
                        SyncClickAction(
                            locked,
                            action as SyncAction,
                            source as CoroutineScope,
                            state,
                            syncing,
                            extra as MutableState<*>,
                            repository,
                            0,
                        )
                    },
                )
            }

            else -> {
                Column {
                    // The else branch covers kind 1, so source holds the list. The constructor
                    // that sets kind 1 also stores a list, a () -> Unit and a Function2, which
                    // keeps these casts consistent.
                    val items = source as List<*>
                    // items.size feeds each language variant of the title. For example, three
                    // favorites give "Favorite Live Channels (3)" in English.
                    SectionTitle(
                        JavaLanguage.localize(
                            "Chaînes en Direct Favorites (${items.size})",
                            "Favorite Live Channels (${items.size})",
                            "Canales en Vivo Favoritos (${items.size})",
                            "Lieblingssender Live (${items.size})",
                            "Canali Live Preferiti (${items.size})",
                            "\u0642\u0646\u0648\u0627\u062a \u0627\u0644\u0628\u062b \u0627\u0644\u0645\u0628\u0627\u0634\u0631 \u0627\u0644\u0645\u0641\u0636\u0644\u0629 (${items.size})",
                        ),
                    )
                    Spacer(Modifier.height(14.dp))
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 42.dp, vertical = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        content = remember(items, locked, focusRequester, action, extra, repository) {
                            FavoriteChannelsRowContent(
                                items,
                                locked,
                                focusRequester,
                                action as () -> Unit,
                                extra as Function2<*, *, *>,
                                repository,
                                state,
                            )
                        },
                    )
                }
            }
        }
    }
}
