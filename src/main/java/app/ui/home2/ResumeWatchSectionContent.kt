/*
 * Draws the resume-watching section as a column. It shows a localized header, then a 12dp gap,
 * then a horizontal LazyRow. The row's content is a remembered ResumeWatchListContent built from
 * the constructor's lists, states, focus requesters, callbacks and coroutine scope. The section
 * keeps none of its own state and depends on the caller for items, focus and playback state.
 */
package app.ui.home2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import app.home.HomeScreen
import app.i18n.StringFormatter
import app.playlist.PlaylistRepository
import app.ui.rows.ResumeWatchListContent
import com.zenvato.streamtv.data.model.ResumeWatchItem
import kotlinx.coroutines.CoroutineScope

// Composable implementation of the section content lambda.
internal class ResumeWatchSectionContent(
    private val navigator: LazyListState,
    private val state: MutableState<String>,
    private val focusState: MutableState<Boolean>,
    private val playState: MutableState<Boolean>,
    private val hoverState: MutableState<Boolean>,
    private val onClick: (Int) -> Unit,
    private val onLongClick: (Int) -> Unit,
    private val loader: Function2<*, *, *>,
    private val modifier: FocusRequester,
    private val focusModifier: FocusRequester,
    private val actionModifier: FocusRequester,
    private val items: List<ResumeWatchItem>,
    private val sections: List<Any>,
    private val labels: List<Any>,
    private val progress: PlaylistRepository,
    private val scope: CoroutineScope,
) {
    /**
     * The LazyItemScope parameter is not used, and the body does not depend on which list item
     * hosts the section.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column {
            // The header text comes from StringFormatter.localize, which is given the same title
            // in six languages.
            HomeScreen.Header(
                StringFormatter.localize(
                    "Reprendre la lecture",
                    "Continue Watching",
                    "Seguir viendo",
                    "Weiterschauen",
                    "Continua a guardare",
                    "متابعة المشاهدة",
                ),
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Cards sit 32dp from the row's left and right edges and 10dp from its top and bottom,
            // with 16dp between neighbouring cards.
            LazyRow(
                contentPadding = PaddingValues(32.dp, 10.dp, 32.dp, 10.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                content = remember(
                    items,
                    state,
                    this@ResumeWatchSectionContent.scope,
                    navigator,
                    modifier,
                    progress,
                    sections,
                    labels,
                    loader,
                    onClick,
                    onLongClick,
                ) {
                    // Inside this block, scope means the class's CoroutineScope field, not the
                    // LazyItemScope parameter. focusState, playState, hoverState, focusModifier
                    // and actionModifier are not in the key list. A change to them alone does not
                    // rebuild this content, which keeps the instances it was first built with.
                    ResumeWatchListContent(
                        navigator,
                        state,
                        focusState,
                        playState,
                        hoverState,
                        onClick,
                        onLongClick,
                        loader,
                        focusModifier,
                        actionModifier,
                        modifier,
                        items,
                        sections,
                        labels,
                        progress,
                        this@ResumeWatchSectionContent.scope,
                    )
                },
            )
        }
    }
}
