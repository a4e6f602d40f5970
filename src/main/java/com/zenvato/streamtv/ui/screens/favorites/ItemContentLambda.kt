/*
 * Renders one row of the favorites lazy list: it takes the channel at the given index and shows it
 * as a TvChannelCard. The card's key handler, long-press action and click action are kept in the
 * composer. Each is rebuilt only when its inputs change, so recomposition reuses the same callback
 * objects. Only the first row carries firstRequester so that focus can be moved onto it. An Up key
 * press on any card calls onBackToHeader.
 */
package com.zenvato.streamtv.ui.screens.favorites

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.components.TvChannelCard

class ItemContentLambda(
    private val items: List<MediaItem>,
    private val firstRequester: FocusRequester,
    private val onBackToHeader: () -> Unit,
    private val onPlayChannel: (title: String, url: String) -> Unit,
    private val repository: PlaylistRepository,
    private val contextMenuTarget: MutableState<ContextMenuTarget?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C188@8866L26:LazyDsl.kt#428nma")
        // Change flags for the item scope and the index
        var dirty: Int = changed
        // When the caller leaves the bits in 6 clear, the composer is asked about the scope,
        // setting 4 if it changed and 2 if not. The bits in 48 do the same for the index, using 32
        // and 16.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // With changed = 0 and an unchanged scope and index, dirty becomes 2 or 16 = 18. Since 18
        // and 147 is 18, not 146, the body runs. A skip needs bit 128 from the caller's changed as
        // well as 2 and 16, and a skipping composer.
        if ((dirty and 147) != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1091073711, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
            }
            // An index outside items throws IndexOutOfBoundsException here.
            val channel = items[index]

            // This group is closed after the card, so all three remembered slots below sit inside
            // it.
            composer.startReplaceGroup(-534074592)
            // Only index 0 attaches firstRequester, so requesting focus through it lands on the
            // first card. Other rows get a plain Modifier.
            val isFirstFavorite = index == 0
            val modifier = Modifier
                .then(if (isFirstFavorite) Modifier.focusRequester(firstRequester) else Modifier)

            composer.startReplaceGroup(-294303409)
            val backToHeaderChanged = composer.changed(onBackToHeader)
            var keyHandler: Any? = composer.rememberedValue()
            // Composer.Empty marks a slot with nothing remembered yet. A new handler is also built
            // when onBackToHeader changes, so the stored one keeps calling the current callback.
            if (backToHeaderChanged || keyHandler === Composer.Empty) {
                keyHandler = KeyPreviewHandler(onBackToHeader)
                composer.updateRememberedValue(keyHandler)
            }
            composer.endReplaceGroup()
            val keyModifier = modifier.onPreviewKeyEvent(keyHandler as KeyPreviewHandler)

            composer.startReplaceGroup(-294286304)
            // The non-short-circuit or makes every changed call run, so all three inputs are
            // recorded in the composer on every pass.
            val menuChanged = composer.changed(channel) or composer.changed(onPlayChannel) or
                composer.changedInstance(repository)
            var menuAction: Any? = composer.rememberedValue()
            if (menuChanged || menuAction === Composer.Empty) {
                menuAction = ContextMenuAction(channel, onPlayChannel, repository, contextMenuTarget)
                composer.updateRememberedValue(menuAction)
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-294290380)
            val playChanged = composer.changed(onPlayChannel) or composer.changed(channel)
            var playAction: Any? = composer.rememberedValue()
            if (playChanged || playAction === Composer.Empty) {
                playAction = PlayChannelFromCard(onPlayChannel, channel)
                composer.updateRememberedValue(playAction)
            }
            composer.endReplaceGroup()

            // isFavorite is always true for these rows. The casts rely on each slot holding the
            // type stored just above it.
            TvChannelCard(
                title = channel.name,
                iconUrl = channel.iconUrl,
                currentProgram = channel.currentProgram,
                nextProgram = channel.nextProgram,
                isFavorite = true,
                modifier = keyModifier,
                onLongClick = menuAction as ContextMenuAction,
                onClick = playAction as PlayChannelFromCard
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When the row is skipped, the previously composed card stays as it was.
            composer.skipToGroupEnd()
        }
    }
}
