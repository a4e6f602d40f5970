/*
 * Waits 150 ms, then requests focus on the given requester, ignoring any exception it throws.
 */
package app.ui3

import androidx.compose.ui.focus.FocusRequester

class DelayedAction(private val focusRequester: FocusRequester) { suspend fun run(): Unit { kotlinx.coroutines.delay(150L); try { focusRequester.requestFocus(); return Unit } catch (e: Exception) { return Unit } } }
