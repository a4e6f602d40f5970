package app.touch

import android.view.MotionEvent

// Forwards each touch event to the owner's onTouchEvent handler; both kinds behave the same.
internal class TouchEventHandler(private val owner: HomeTouchManager, private val kind: Int) :
    (MotionEvent) -> Unit {
    /**
     * Passes the event through unchanged, with no filtering by kind.
     */
    override fun invoke(event: MotionEvent) { owner.onTouchEvent(event) }
}
