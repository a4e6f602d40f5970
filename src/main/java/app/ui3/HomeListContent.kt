/*
 * Fills a `LazyColumn`-style list with the home settings sections. It reads the active profile and
 * the kids-filter state once per invocation and derives three access flags from them. It then
 * emits a fixed sequence of items, each wrapping a content object that receives the flags plus a
 * subset of the shared states, focus requesters, coroutine scope and context. One `SettingsLambda`
 * instance is created per invocation and handed to most items as their shared refresh action. The
 * order of the `list.item` calls is the on-screen order.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.series.ContentRowLambda
import app.viewmodel.MainViewModel
import com.zenvato.streamtv.data.model.UserProfile
import kotlinx.coroutines.CoroutineScope

/**
 * Acts as the `LazyListScope.() -> Unit` block given to a lazy list. It holds shared
 * `MutableState` holders and `FocusRequester`s that are forwarded unchanged to the row objects;
 * its only logic is in `invoke`.
 */
class HomeListContent(
    val profileState: MutableState<Any?>,
    val kidsFilterState: MutableState<Any?>,
    val viewModel: MainViewModel,
    val searchState: MutableState<Any?>,
    val favoritesState: MutableState<Any?>,
    val historyState: MutableState<Any?>,
    val downloadsState: MutableState<Any?>,
    val recentState: MutableState<Any?>,
    val appState: MutableState<Any?>,
    val onSelectCallback: FocusRequester,
    val onOpenCallback: FocusRequester,
    val pinState: MutableState<Any?>,
    val lockState: MutableState<Any?>,
    val onRefreshCallback: FocusRequester,
    val scopeRef: CoroutineScope,
    val context: Context,
    val nowPlayingState: MutableState<Any?>,
    val queueState: MutableState<Any?>,
    val volumeState: MutableState<Any?>,
    val castState: MutableState<Any?>,
    val subtitleState: MutableState<Any?>,
    val audioState: MutableState<Any?>,
    val onPlayCallback: FocusRequester,
    val onPauseCallback: FocusRequester,
    val sortState: MutableState<Any?>,
    val filterState: MutableState<Any?>,
    val onDeleteCallback: FocusRequester,
    val viewModeState: MutableState<Any?>,
    val gridState: MutableState<Any?>,
    val listState: MutableState<Any?>,
    val onShareCallback: FocusRequester,
    val themeState: MutableState<Any?>,
    val onEditCallback: FocusRequester,
    val onMoveCallback: FocusRequester,
    val onCopyCallback: FocusRequester,
    val onRenameCallback: FocusRequester,
    val errorState: MutableState<Any?>,
    val loadingState: MutableState<Any?>,
    val onRetryCallback: FocusRequester,
    val logsState: MutableState<Any?>,
    val totalState: MutableState<Any?>,
    val onCloseCallback: FocusRequester,
    val headerAction: () -> Unit
) : Function1<androidx.compose.foundation.lazy.LazyListScope, Unit> {
    // Runs each time the lazy list rebuilds its content, so the flags below reflect the states'
    // current values.
    override operator fun invoke(list: androidx.compose.foundation.lazy.LazyListScope) {
        // A null profile is allowed; any other non-`UserProfile` value in the state would make
        // this cast throw.
        val profile = profileState.value as UserProfile?
        val isKids = profile != null && profile.isKids
        // True with no profile, or for an admin that is not kids; a kids admin gets false.
        val canManage = profile == null || (profile.isAdmin && !profile.isKids)
        // Kids profile without unlock: sections are restricted
        val kidsLocked: Boolean = isKids && !(kidsFilterState.value as Boolean)
        // `kidsFilterState` must hold a non-null `Boolean`, or this cast throws. For a kids
        // profile with filter false, `kidsLocked` is true and `fullAccess` is false. For an adult
        // admin, `kidsLocked` is false and `fullAccess` is true.
        val fullAccess: Boolean = canManage || (kidsFilterState.value as Boolean)
        // Built once per invocation and shared by most items below.
        val refreshAction = SettingsLambda(
            viewModel, searchState, favoritesState, historyState,
            kidsFilterState, downloadsState, recentState, appState
        )
        // An extra leading item appears only in the locked kids case, which shifts every later
        // item's index by one.
        if (kidsLocked) {
            list.item(key = null, contentType = null, content = OptionKeys.optionA)
        }
        // All items use `key = null`, so the list tracks them by position; inserting or reordering
        // items moves any per-item state with the index. Each wrapper gets its own fixed integer
        // as the first `composableLambdaInstance` argument.
        list.item(key = null, contentType = null, content = androidx.compose.runtime.internal.composableLambdaInstance(
            729949413,
            true,
            ContentRowLambda(
                isKids,
                viewModel,
                onSelectCallback,
                profileState,
                onOpenCallback,
                pinState,
                searchState,
                favoritesState,
                historyState,
                lockState,
                downloadsState,
                recentState
            )
        ))
        // Same row class as above, but built from a different argument list centred on the lock
        // flag, scope, context and refresh action.
        list.item(key = null, contentType = null, content = androidx.compose.runtime.internal.composableLambdaInstance(
            -281278322,
            true,
            ContentRowLambda(
                kidsLocked, onRefreshCallback, scopeRef, context,
                refreshAction, nowPlayingState, queueState, volumeState,
                castState, subtitleState, pinState, audioState
            )
        ))
        list.item(key = null, contentType = null, content = androidx.compose.runtime.internal.composableLambdaInstance(
            2141827245,
            true,
            FavoriteListContent(
                kidsLocked, onPlayCallback, scopeRef, viewModel,
                refreshAction, pinState, appState
            )
        ))
        // The final 0 is the only argument that differs from the matching item built with 1
        // further down.
        list.item(key = null, contentType = null, content = androidx.compose.runtime.internal.composableLambdaInstance(
            269965516,
            true,
            SettingsItemContent(
                kidsLocked, fullAccess, onPauseCallback, refreshAction,
                sortState, filterState, 0
            )
        ))
        list.item(key = null, contentType = null, content = androidx.compose.runtime.internal.composableLambdaInstance(
            -1601896213,
            true,
            PlaybackItemContent(
                kidsLocked, onDeleteCallback, viewModeState, refreshAction,
                gridState, listState, sortState, filterState
            )
        ))
        // This item and the next both use `SettingsRowContent`; only the second receives
        // `viewModel`.
        list.item(key = null, contentType = null, content = androidx.compose.runtime.internal.composableLambdaInstance(
            821209354,
            true,
            SettingsRowContent(
                kidsLocked, onShareCallback, refreshAction,
                themeState, sortState, filterState
            )
        ))
        list.item(key = null, contentType = null, content = androidx.compose.runtime.internal.composableLambdaInstance(
            -1050652375,
            true,
            SettingsRowContent(
                viewModel, kidsLocked, onEditCallback,
                refreshAction, sortState, filterState
            )
        ))
        // Second `SettingsItemContent`, distinguished by the trailing 1.
        list.item(key = null, contentType = null, content = androidx.compose.runtime.internal.composableLambdaInstance(
            1372453192,
            true,
            SettingsItemContent(
                kidsLocked, fullAccess, onMoveCallback, refreshAction,
                sortState, filterState, 1
            )
        ))
        list.item(key = null, contentType = null, content = androidx.compose.runtime.internal.composableLambdaInstance(
            -499408537,
            true,
            CloudSyncItem(
                kidsLocked, fullAccess, onCopyCallback, refreshAction,
                castState, subtitleState, sortState, filterState
            )
        ))
        // This item and the next take neither `kidsLocked` nor `fullAccess`, so their content does
        // not depend on the profile flags computed above.
        list.item(key = null, contentType = null, content = androidx.compose.runtime.internal.composableLambdaInstance(
            1923697030,
            true,
            UpdateAndIntroContent(
                onRenameCallback, context, scopeRef, errorState,
                pinState, appState, loadingState
            )
        ))
        list.item(key = null, contentType = null, content = androidx.compose.runtime.internal.composableLambdaInstance(
            1098435468,
            true,
            ReportItemContent(
                onRetryCallback, scopeRef, context, appState,
                loadingState, pinState, logsState, totalState
            )
        ))
        // Receives `headerAction`, the only plain callback this class holds.
        list.item(key = null, contentType = null, content = androidx.compose.runtime.internal.composableLambdaInstance(
            -773426261,
            true,
            QuitMenuItem(onCloseCallback, headerAction, 0)
        ))
        // Always emitted as the last item, whatever the profile state.
        list.item(key = null, contentType = null, content = OptionKeys.optionB)
    }
}
