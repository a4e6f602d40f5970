/*
 * Builds the shared Y.b_2 around CloseButtonContent.INSTANCE once, when the class loads.
 */
package app.series;

public abstract class ComposeDefaults {
    public static final Y.b_2 closeButtonLambda;

    static {
        CloseButtonContent closeButtonContent = CloseButtonContent.INSTANCE;
        closeButtonLambda = new Y.b_2(-1620791358, closeButtonContent, false);
    }
}
