/*
 * Wraps the values runLoginAction13 needs into an object that can be passed as a no-argument
 * callback. Calling it forwards every stored value in constructor order and returns whatever that
 * function returns.
 */
package com.zenvato.streamtv.ui.screens.login

import android.view.View

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.zenvato.streamtv.data.repository.PlaylistRepository

/**
 * Each numbered name's suffix is its zero-based argument position in the runLoginAction13 call,
 * e.g. repository at 12 and mutableState14 at 14. Most parameters are MutableState<*>, so a
 * swapped pair would still compile; keep the order when adding or removing a parameter.
 */
class LoginScreenAction13(
    val view: View,
    val controller: SoftwareKeyboardController?,
    val scope: kotlinx.coroutines.CoroutineScope,
    val mutableState3: androidx.compose.runtime.MutableState<*>,
    val mutableState4: androidx.compose.runtime.MutableState<*>,
    val mutableState5: androidx.compose.runtime.MutableState<*>,
    val mutableState6: androidx.compose.runtime.MutableState<*>,
    val mutableState7: androidx.compose.runtime.MutableState<*>,
    val mutableState8: androidx.compose.runtime.MutableState<*>,
    val mutableState9: androidx.compose.runtime.MutableState<*>,
    val mutableState10: androidx.compose.runtime.MutableState<*>,
    val mutableState11: androidx.compose.runtime.MutableState<*>,
    val repository: PlaylistRepository,
    val function: kotlin.jvm.functions.Function0<*>,
    val mutableState14: androidx.compose.runtime.MutableState<*>,
    val mutableState15: androidx.compose.runtime.MutableState<*>,
    val mutableState16: androidx.compose.runtime.MutableState<*>
) : kotlin.jvm.functions.Function0<Any?> {

    /**
     * Holds no logic of its own; repeated calls pass the same stored references each time.
     */
    override fun invoke(): Any? {
        return runLoginAction13(
            view,
            controller,
            scope,
            mutableState3,
            mutableState4,
            mutableState5,
            mutableState6,
            mutableState7,
            mutableState8,
            mutableState9,
            mutableState10,
            mutableState11,
            repository,
            function,
            mutableState14,
            mutableState15,
            mutableState16
        )
    }
}
