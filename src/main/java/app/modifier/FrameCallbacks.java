package app.modifier;

import app.layout.LayoutInfo;

/**
 * Both callbacks default to no-ops, so an implementer overrides only the ones it needs.
 */
public interface FrameCallbacks extends NodeDelegate {
    default void onDraw(LayoutInfo layoutInfo) {
    }

    default void onFrame(long frameTimeMillis) {
    }
}
