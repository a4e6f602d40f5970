/*
 * Packages what the replay screen's disposable effect needs into a function object that Compose
 * can call with a DisposableEffectScope. It holds the lifecycle owner, coroutine scope, the two
 * focus requesters and the last-played programme id state.
 */
package com.zenvato.streamtv.ui.screens.replay

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope

class ReplayLifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val scope: CoroutineScope,
    private val lastPlayedFocusRequester: FocusRequester,
    private val firstChannelFocusRequester: FocusRequester,
    private val lastPlayedProgId: State<String?>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        // Each call passes the held values, with the effect scope last, to replayLifecycleEffect.
        // Its result is returned, so that function decides what happens on disposal.
        return replayLifecycleEffect(
            this@ReplayLifecycleEffect.lifecycleOwner,
            this@ReplayLifecycleEffect.scope,
            this@ReplayLifecycleEffect.lastPlayedFocusRequester,
            this@ReplayLifecycleEffect.firstChannelFocusRequester,
            this@ReplayLifecycleEffect.lastPlayedProgId,
            effectScope
        )
    }
}
