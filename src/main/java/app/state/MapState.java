/*
 * StateHolder that does nothing: current and target always return null, and setTarget and both
 * attach hooks are empty. EMPTY is a shared instance of variant 0, so it is backed by a map.
 */
package app.state;

import androidx.compose.animation.core.Transition;

public final class MapState extends StateHolder {

    public static final MapState EMPTY = new MapState(0);

    public MapState(int variant) {
        super(variant);
    }

    @Override
    public Object current() {
        return null;
    }

    @Override
    public Object target() {
        return null;
    }

    @Override
    public void setTarget(Object value) {
    }

    @Override
    public void onAttached(Transition transition) {
    }

    @Override
    public void onDetached() {
    }
}
