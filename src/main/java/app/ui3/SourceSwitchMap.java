/*
 * At class load, slots 0 to 5 are filled with case numbers 1 to 6 in order; any further slots stay
 * 0.
 */
package app.ui3;

/**
 * Ordinal lookup table for switches over {@link SourceType}.
 */
public abstract class SourceSwitchMap {
    public static final int[] $SwitchMap$app$ui3$SourceType;

    static {
        // The array is sized by the number of SourceType values.
        int[] iArr = new int[SourceType.values().length];
        try {
            // The enum constant is read inside each try, so a NoSuchFieldError is swallowed and
            // leaves that slot at 0.
            SourceType sourceType = SourceType.PROFILES_SOURCES;
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SourceType sourceType = SourceType.PROFILES_SOURCES;
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            SourceType sourceType = SourceType.PROFILES_SOURCES;
            iArr[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            SourceType sourceType = SourceType.PROFILES_SOURCES;
            iArr[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            SourceType sourceType = SourceType.PROFILES_SOURCES;
            iArr[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            SourceType sourceType = SourceType.PROFILES_SOURCES;
            iArr[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$ui3$SourceType = iArr;
    }
}
