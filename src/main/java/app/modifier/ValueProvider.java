package app.modifier;

public interface ValueProvider extends NodeDelegate {
    /**
     * Returns the value this delegate supplies, which may be any object.
     */
    Object provide();
}
