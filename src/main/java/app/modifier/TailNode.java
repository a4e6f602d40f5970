/*
 * Modifier node that keeps a public flag showing whether it is attached, and prints itself as
 * <tail>.
 */
package app.modifier;

import androidx.compose.ui.Modifier.Node;

public final class TailNode extends Node {
    public boolean attached;

    @Override
    public final void onAttach() {
        attached = true;
    }

    @Override
    public final void onDetach() {
        attached = false;
    }

    @Override
    public final String toString() {
        return "<tail>";
    }
}
