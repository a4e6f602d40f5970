/*
 * Node hooks called at draw time with layout coordinates and on each frame with a time value. Both
 * default to doing nothing, so implementers override only the hook they need.
 */
package app.modifier;

import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.node.DelegatableNode;

public interface FrameCallbacks extends DelegatableNode {
    default void onDraw(LayoutCoordinates layoutInfo) {
    }

    default void onFrame(long frameTimeMillis) {
    }
}
