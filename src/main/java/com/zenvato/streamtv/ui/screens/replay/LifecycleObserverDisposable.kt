/*
 * Acts as the disposal result of a Compose effect. When the effect leaves composition or restarts,
 * it detaches the given observer from the owner's lifecycle.
 */
package com.zenvato.streamtv.ui.screens.replay

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
