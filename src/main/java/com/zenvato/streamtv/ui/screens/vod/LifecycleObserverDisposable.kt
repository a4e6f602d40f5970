/*
 * Gives a Compose disposable effect a result that detaches a lifecycle observer from its owner
 * when disposed.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Only removal happens here; this class never adds the observer itself.
     */
    override fun dispose() = lifecycleOwner.lifecycle.removeObserver(observer)
}
