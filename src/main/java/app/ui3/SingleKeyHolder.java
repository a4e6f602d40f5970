/*
 * Holds one Y.b_2 constant built from SettingsLazyContent.LogoutButton.
 */
package app.ui3;

public abstract class SingleKeyHolder {
    public static final Y.b_2 key = new Y.b_2(194918920, SettingsLazyContent.LogoutButton, false);
}
