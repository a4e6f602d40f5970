package app.bringintoview;

import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.jvm.functions.Function0;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Brings the rectangle supplied by the rect provider, given relative to the layout coordinates, into view.
 */
public interface BringIntoViewHandler {
    /**
     * Implementations here return Unit when done, or the suspension marker while still running.
     */
    Object bringIntoView(LayoutCoordinates layoutCoordinates, Function0 rectProvider, ContinuationImpl continuation);
}
