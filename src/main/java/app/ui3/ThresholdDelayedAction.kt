/*
 * Only when progress has reached 1.0 or more, it waits 100 ms and then requests focus, ignoring
 * any exception thrown.
 */
package app.ui3

import androidx.compose.ui.focus.FocusRequester

class ThresholdDelayedAction(private val progress: Float, private val action: FocusRequester) { suspend fun run(): Unit { if (!((this.progress >= 1.0f))) { return } else { kotlinx.coroutines.delay(100L); try { this.action.requestFocus(); return Unit } catch (e: Exception) { return Unit } } } }
