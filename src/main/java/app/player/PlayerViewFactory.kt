/*
 * Creates one of three objects for the held ExoPlayer, chosen by variant. Variant 0 gives a
 * full-size PlayerView with no controller that cannot take focus. Variant 1 gives a PlayerRelease
 * built with 11 and the player. Any other value gives a plain full-size PlayerView with no
 * controller.
 */
package app.player

import C.PlayerRelease
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

internal class PlayerViewFactory(
    private val player: ExoPlayer,
    private val variant: Int,
) : (Any?) -> Any {
    /**
     * For every variant except 1, arg must be a Context, or the cast throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any =
        when (variant) {
            // Preview view that must never take focus
            0 ->
                PlayerView(arg as Context).apply {
                    setPlayer(player)
                    useController = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                    // Blocking descendant focus stops the view's children from taking focus as
                    // well, not only the view itself.
                    descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                }
            // DisposableEffect body
            1 -> PlayerRelease(11, player)
            else ->
                PlayerView(arg as Context).apply {
                    setPlayer(player)
                    useController = false
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                }
        }
}
