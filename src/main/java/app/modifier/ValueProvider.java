/*
 * Node interface that exposes one untyped value through provide.
 */
package app.modifier;

import androidx.compose.ui.node.DelegatableNode;

public interface ValueProvider extends DelegatableNode {
    Object provide();
}
