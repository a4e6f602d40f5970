package app.player;

public final class OffsetClamp implements androidx.compose.foundation.gestures.BringIntoViewSpec {
    // Distance to scroll so the item fits inside the container; zero when it already fits.
    @Override
    public final float calculateScrollDistance(float current, float size, float containerSize) {
        float proposed = size + current;
        if (current >= 0.0f && proposed <= containerSize) {
            return 0.0f;
        }
        if (current < 0.0f) {
            // A negative start is returned unchanged; for example, -12 scrolls back 12.
            return current;
        }
        // Example: current 10, size 50 and container 40 give 60 - 40 = 20.
        return proposed > containerSize ? proposed - containerSize : 0.0f;
    }
}
