/*
 * Handles bring-into-view by asking the Android View behind the node to show the requested
 * rectangle on screen. It completes without suspending and returns Unit.
 */
package app.bringintoview;

import app.modifier.AndroidViewNode;
import app.modifier.FocusNodes;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.jvm.functions.Function0;

import geometry.FloatRect;

import core.Unit;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.graphics.Rect;
import android.view.View;

public final class ViewBringIntoViewHandler implements BringIntoViewHandler {

    public final AndroidViewNode layoutCoordinates;

    public ViewBringIntoViewHandler(AndroidViewNode androidViewNode) {
        this.layoutCoordinates = androidViewNode;
    }

    @Override
    public final Object bringIntoView(LayoutCoordinates coordinates, Function0 rectProvider, ContinuationImpl continuation) {
        View viewOf = FocusNodes.viewOf(layoutCoordinates);
        // Position of the child's origin in root coordinates, used to move the local rect into
        // root space.
        long packedValue = coordinates.localToRoot(0L);
        FloatRect rect = (FloatRect) rectProvider.invoke();
        FloatRect translate = rect != null ? rect.translate(packedValue) : null;
        if (translate != null) {
            // Edges are truncated to ints, so a left of 10.7 becomes 10. Passing false allows the
            // scroll to be animated rather than immediate.
            viewOf.requestRectangleOnScreen(new Rect((int) translate.left, (int) translate.top, (int) translate.right, (int) translate.bottom), false);
        }
        return Unit.INSTANCE;
    }
}
