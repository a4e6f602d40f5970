/*
 * Node interface for semantics: enabled and visible both default to false, and attach receives a
 * semantics property receiver.
 */
package app.modifier;

import androidx.compose.ui.node.DelegatableNode;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

public interface ModifierHost extends DelegatableNode {
    default boolean isEnabled() {
        return false;
    }

    default boolean isVisible() {
        return false;
    }

    void attach(SemanticsPropertyReceiver settingsEditor);
}
