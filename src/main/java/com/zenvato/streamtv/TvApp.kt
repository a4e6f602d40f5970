/*
 * An extension on MainActivity, so the composable takes the activity's repository straight from
 * its receiver and passes it to the navigation host inside the app theme.
 */
package com.zenvato.streamtv

import androidx.compose.runtime.Composable
import com.zenvato.streamtv.navigation.AppNavHost
import com.zenvato.streamtv.ui.theme.IPTVStreamTVTheme

/**
 * The app's content: its theme around the navigation graph, all screens sharing the activity's
 * repository. MainActivity reads the PiP-on-leave flag and the TV check itself; they are handed in
 * here for the screens of the app.
 */
@Composable
fun MainActivity.TvApp(onUserLeaveHintChanged: (Boolean) -> Unit, isTV: Boolean) {
    IPTVStreamTVTheme {
        AppNavHost(repository)
    }
}
