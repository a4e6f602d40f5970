/*
 * Wraps the two shared ProfileFieldDialogContent instances, name and PIN, in Y.b_2 holders created
 * once when the class loads.
 */
package app.events;

public abstract class ProfileComposables {
    public static final Y.b_2 nameFieldComposable;
    public static final Y.b_2 pinFieldComposable;

    static {
        nameFieldComposable = new Y.b_2(500051814, ProfileFieldDialogContent.nameContent, false);
        pinFieldComposable = new Y.b_2(-765718563, ProfileFieldDialogContent.pinContent, false);
    }
}
