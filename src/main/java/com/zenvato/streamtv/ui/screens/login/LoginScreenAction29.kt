/*
 * Packs the values runLoginAction29 needs into an object usable as a one-argument callback taking
 * a KeyboardActionScope, the receiver type Compose keyboard actions supply. On invoke it forwards
 * everything and returns that function's result.
 */
package com.zenvato.streamtv.ui.screens.login

import android.view.View

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.zenvato.streamtv.data.repository.PlaylistRepository

/**
 * Compared with the no-argument login actions, focusManager sits at index 2 and shifts every later
 * suffix by one: repository is 13, function 14, mutableState17 is 17. Since most are
 * MutableState<*>, a swapped pair still compiles.
 */
class LoginScreenAction29(
    val view: View,
    val controller: SoftwareKeyboardController?,
    val focusManager: FocusManager,
    val scope: kotlinx.coroutines.CoroutineScope,
    val mutableState4: androidx.compose.runtime.MutableState<*>,
    val mutableState5: androidx.compose.runtime.MutableState<*>,
    val mutableState6: androidx.compose.runtime.MutableState<*>,
    val mutableState7: androidx.compose.runtime.MutableState<*>,
    val mutableState8: androidx.compose.runtime.MutableState<*>,
    val mutableState9: androidx.compose.runtime.MutableState<*>,
    val mutableState10: androidx.compose.runtime.MutableState<*>,
    val mutableState11: androidx.compose.runtime.MutableState<*>,
    val mutableState12: androidx.compose.runtime.MutableState<*>,
    val repository: PlaylistRepository,
    val function: kotlin.jvm.functions.Function0<*>,
    val mutableState15: androidx.compose.runtime.MutableState<*>,
    val mutableState16: androidx.compose.runtime.MutableState<*>,
    val mutableState17: androidx.compose.runtime.MutableState<*>
) : kotlin.jvm.functions.Function1<KeyboardActionScope, Any?> {

    /**
     * The action scope p1 goes last, at index 18, after all stored values.
     */
    override fun invoke(p1: KeyboardActionScope): Any? {
        return runLoginAction29(
            view,
            controller,
            focusManager,
            scope,
            mutableState4,
            mutableState5,
            mutableState6,
            mutableState7,
            mutableState8,
            mutableState9,
            mutableState10,
            mutableState11,
            mutableState12,
            repository,
            function,
            mutableState15,
            mutableState16,
            mutableState17,
            p1
        )
    }
}
