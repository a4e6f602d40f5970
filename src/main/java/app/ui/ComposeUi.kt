/*
 * Top-level MutableState helpers: three setters that each just assign, and two readers that cast
 * the held value.
 */
package app.ui

import androidx.compose.runtime.MutableState

// State helpers the profile and settings pieces call (as ComposeUiKt from Java).

fun setToggle(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * A null or mismatched value makes either cast throw.
 */
fun unboxBooleanAlt(state: MutableState<*>): Boolean = state.value as Boolean

fun readInt(state: MutableState<*>): Int = state.value as Int
