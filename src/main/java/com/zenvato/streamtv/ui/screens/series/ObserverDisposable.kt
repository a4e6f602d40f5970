/*
 * Removes the given observer from the owner's lifecycle when Compose disposes the effect, so the
 * observer stops receiving lifecycle events.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
