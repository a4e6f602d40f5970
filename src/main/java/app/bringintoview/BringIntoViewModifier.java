/*
 * Node that answers bring-into-view requests from child layouts by moving the child's rectangle
 * into its own coordinates. computeRequestRect returns null unless this node is attached and has
 * been drawn once, which onDraw records in isFocused. The child's coordinates must also be
 * attached and its provider must yield a rect. bringIntoView wraps that computation in an
 * ItemPressHandler and runs it with a LoadLiveCategoryTask under coroutineScope.
 */
package app.bringintoview;

import foundation.ItemPressHandler;

import app.modifier.FocusNodes;
import app.modifier.FrameCallbacks;
import androidx.compose.ui.layout.LayoutCoordinates;
import app.modifier.ValueProvider;

import nodes.ListChangeCallback;

import kotlin.jvm.functions.Function0;

import geometry.FloatRect;

import core.Unit;

import scopes.CoroutineScopeKt;

import intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import packing.RadixUtils;

import keys.SubtitleOptions;

import layout.SeriesInfoLambda;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class BringIntoViewModifier extends ListChangeCallback implements BringIntoViewHandler, FrameCallbacks, ValueProvider {

    // A single key object, returned by getKey for every instance.
    public static final SubtitleOptions key = new SubtitleOptions(1);

    public BringIntoViewParent parent;
    public boolean isFocused;

    public BringIntoViewModifier(BringIntoViewParent parent) {
        this.parent = parent;
    }

    @Override
    public final boolean getShouldAutoInvalidate() {
        return false;
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final void onDraw(SeriesInfoLambda coordinates) {
        // Set on each draw. No method in this class resets it, so after the first draw
        // computeRequestRect no longer returns null on this account.
        isFocused = true;
    }

    public static final FloatRect computeRequestRect(BringIntoViewModifier bringIntoViewModifier, LayoutCoordinates layoutCoordinates, Function0 rectProvider) {
        if (!bringIntoViewModifier.isAttached() || !bringIntoViewModifier.isFocused) {
            return null;
        }

        // Coordinates of this node, into whose space the child's rect is moved.
        LayoutCoordinates layoutCoordinatesOf = FocusNodes.layoutCoordinatesOf(bringIntoViewModifier);
        if (!layoutCoordinates.isAttached()) {
            layoutCoordinates = null;
        }
        // The provider is only invoked while the child's coordinates are attached; a detached
        // child yields null.
        FloatRect floatRect = layoutCoordinates != null ? (FloatRect) rectProvider.invoke() : null;
        if (floatRect == null) {
            return null;
        }
        // Move the requested rect by the child's top-left offset within this node.
        FloatRect bounds = layoutCoordinatesOf.localBoundingBoxOf(layoutCoordinates, false);
        return floatRect.translate(RadixUtils.packOffset(bounds.left, bounds.top));
    }

    @Override
    public final Object bringIntoView(LayoutCoordinates layoutCoordinates, Function0 function0, ContinuationImpl continuation) {

        ItemPressHandler computeRequestRectFn = new ItemPressHandler(this, layoutCoordinates, function0);

        Object coroutineScope = CoroutineScopeKt.coroutineScope(new LoadLiveCategoryTask(this, layoutCoordinates, function0, computeRequestRectFn, null), continuation);
        // Passes the suspension marker through so the caller suspends as well. Otherwise the scope
        // finished synchronously and Unit is returned.
        return (coroutineScope == CoroutineSingletons.COROUTINE_SUSPENDED) ? coroutineScope : Unit.INSTANCE;
    }
}
