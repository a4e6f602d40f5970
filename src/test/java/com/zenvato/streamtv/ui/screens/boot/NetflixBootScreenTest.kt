/*
 * Checks the boot screen's timing on a Compose clock that moves only when the test advances it.
 * The brand text shows at once, onBootFinished fires only after the intro's delay has run, and an
 * OK press ends the intro early. Each test calls show() first, which stops auto-advance and draws
 * one frame so the screen's timers start from a known point.
 */
package com.zenvato.streamtv.ui.screens.boot

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.isFocusable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import com.zenvato.streamtv.ui.theme.IPTVStreamTVTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetflixBootScreenTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Counts every onBootFinished call, so a second call would show up as 2 instead of passing
     * unseen.
     */
    private var finished = 0

    private fun show() {
        // With auto-advance off, setContent and idle waits cannot run the boot delay by
        // themselves; time moves only through the advanceTimeBy calls in the tests.
        rule.mainClock.autoAdvance = false
        rule.setContent { IPTVStreamTVTheme { NetflixBootScreen(onBootFinished = { finished++ }) } }
        rule.mainClock.advanceTimeByFrame()
    }

    @Test
    fun showsTheBrandThenFinishesAfterItsDelay() {
        show()
        rule.onNodeWithText("MONKIZZ PLAY").assertExists()
        // At 1500 ms after the first frame the callback has not fired yet, so the delay is longer
        // than that.
        rule.mainClock.advanceTimeBy(1500)
        assertEquals(0, finished)
        // At 2000 ms in total it has fired exactly once.
        rule.mainClock.advanceTimeBy(500)
        assertEquals(1, finished)
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun aKeyPressSkipsTheIntro() {
        show()
        // The skip needs no clock advance: pressing OK on the first focusable node finishes the
        // intro at once.
        rule.onAllNodes(isFocusable()).onFirst().requestFocus().performKeyInput { pressKey(Key.DirectionCenter) }
        assertEquals(1, finished)
    }
}
