/*
 * Lets a node that can only measure answer intrinsic size queries. Each default wraps the
 * measurable in an IntrinsicMeasurableAdapter and builds constraints from the one known dimension.
 * It then runs measure_3p2s80s in a DirectionalScope that carries the query's layout direction,
 * and returns the other dimension of the result.
 */
package app.modifier;

import app.layout.DirectionalScope;
import app.layout.IntrinsicScope;
import app.layout.LayoutMeasurable;
import app.layout.LayoutResult;
import app.layout.LayoutScope;
import app.layout.MeasurableItem;
import app.ui.ComposeUiKt;

// The adapter's second and third arguments select min (1) or max (2) and width (1) or height (2).
public interface IntrinsicMeasurable extends NodeDelegate {
    /**
     * The only method implementers must supply. All four intrinsic defaults route through it, so
     * it receives adapters as well as the measurables passed during real layout.
     */
    LayoutResult measure_3p2s80s(LayoutScope measureScope, LayoutMeasurable measurable, long constraints);

    default int maxIntrinsicHeight(IntrinsicScope scope, MeasurableItem intrinsicMeasurable, int width) {
        IntrinsicMeasurableAdapter adapter = new IntrinsicMeasurableAdapter(intrinsicMeasurable, 2, 2, 0);
        // Height queries pass the known width in the first slot of maxConstraints and 0 in the
        // second, then read getHeight. The width queries below mirror this, putting height in the
        // second slot and reading getWidth.
        long constraints = ComposeUiKt.maxConstraints(width, 0, 13);
        return measure_3p2s80s(new DirectionalScope(scope, scope.getLayoutDirection()), adapter, constraints).getHeight();
    }

    default int maxIntrinsicWidth(IntrinsicScope scope, MeasurableItem intrinsicMeasurable, int height) {
        IntrinsicMeasurableAdapter adapter = new IntrinsicMeasurableAdapter(intrinsicMeasurable, 2, 1, 0);
        long constraints = ComposeUiKt.maxConstraints(0, height, 7);
        return measure_3p2s80s(new DirectionalScope(scope, scope.getLayoutDirection()), adapter, constraints).getWidth();
    }

    default int minIntrinsicHeight(IntrinsicScope scope, MeasurableItem intrinsicMeasurable, int width) {
        IntrinsicMeasurableAdapter adapter = new IntrinsicMeasurableAdapter(intrinsicMeasurable, 1, 2, 0);
        long constraints = ComposeUiKt.maxConstraints(width, 0, 13);
        return measure_3p2s80s(new DirectionalScope(scope, scope.getLayoutDirection()), adapter, constraints).getHeight();
    }

    default int minIntrinsicWidth(IntrinsicScope scope, MeasurableItem intrinsicMeasurable, int height) {
        IntrinsicMeasurableAdapter adapter = new IntrinsicMeasurableAdapter(intrinsicMeasurable, 1, 1, 0);
        long constraints = ComposeUiKt.maxConstraints(0, height, 7);
        return measure_3p2s80s(new DirectionalScope(scope, scope.getLayoutDirection()), adapter, constraints).getWidth();
    }
}
