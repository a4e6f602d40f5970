/*
 * When the player effect leaves, records the exit time in the repository, drops the keep-screen-on
 * flag and shows the system bars again; each step is skipped when its nullable target is null.
 */
package com.zenvato.streamtv.ui.screens.player

class WindowRestoreEffect(
    private val repository: com.zenvato.streamtv.data.repository.PlaylistRepository?,
    private val activity: android.app.Activity?,
    private val insetsController: androidx.core.view.WindowInsetsControllerCompat?
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        repository?.setLastPlayerExitTimestampMs(System.currentTimeMillis())
        // Let the screen sleep again and bring back the system bars on exit
        activity?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        insetsController?.show(androidx.core.view.WindowInsetsCompat.Type.systemBars())
    }
}
