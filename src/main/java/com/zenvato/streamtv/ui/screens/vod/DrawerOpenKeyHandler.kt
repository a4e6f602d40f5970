/*
 * Works as a key callback that returns true to consume an event. It shares the drawer flag as a
 * MutableState, so setting it recomposes every reader of that flag.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// Opens the category drawer when DPAD left is pressed while it is closed.
internal class DrawerOpenKeyHandler(private val isCategoryDrawerOpen: MutableState<Boolean>) :
        Function1<KeyEvent, Boolean> {

  override operator fun invoke(event: KeyEvent): Boolean {
    // While the drawer is open, every key passes through unconsumed.
    if (isCategoryDrawerOpen.value) return false
    // Only key-down opens the drawer; the matching key-up falls through and returns false.
    if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
      isCategoryDrawerOpen.value = true
      return true
    }
    return false
  }
}
