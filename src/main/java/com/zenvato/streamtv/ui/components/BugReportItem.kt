/*
 * Renders a settings row for reporting a bug and attaches the supplied focus requester so other
 * code can move focus onto it. Its trailing lambda sets two caller-owned flags.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

internal class BugReportItem(
    private val bugReportButtonRequester: FocusRequester,
    private val wasBugReportOpen: MutableState<Boolean>,
    private val showBugReportDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SettingsPillButton(
            "Signaler un problème ou un bug", 
            "Envoyer logs  ✉", 
            modifier = Modifier.focusRequester(bugReportButtonRequester)
        ) {
            // One flag records that the bug-report dialog was opened and the other shows it; both
            // are set in the same lambda.
            wasBugReportOpen.value = true
            showBugReportDialog.value = true
        }
    }
}
