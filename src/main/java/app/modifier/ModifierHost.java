package app.modifier;

import app.editor.SettingsEditor;

/**
 * Both flags default to false, so an implementer must override them to opt in.
 */
public interface ModifierHost extends NodeDelegate {
    default boolean isEnabled() {
        return false;
    }

    default boolean isVisible() {
        return false;
    }

    void attach(SettingsEditor settingsEditor);
}
