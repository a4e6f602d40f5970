/*
 * Composable wrapper that shows PasswordEyeToggle in white for the shared visibility state. The
 * remembered lambda flips that state and keeps one instance across recompositions.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

class PasswordVisibilityToggle(
    private val isPasswordVisible: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        PasswordEyeToggle(
            isPasswordVisible.value,
            remember { { isPasswordVisible.value = !isPasswordVisible.value } },
            Color.White
        )
    }
}
