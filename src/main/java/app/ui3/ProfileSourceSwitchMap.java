/*
 * Builds a table sized to the number of SettingsSection constants, in which positions 0 to 5 hold
 * 1 to 6, for use by switch statements over that enum.
 */
package app.ui3;

/**
 * Ordinal lookup table for switches over {@link SettingsSection}.
 */
public abstract class ProfileSourceSwitchMap {

    public static final int[] $SwitchMap$app$ui3$SettingsSection;

    static {
        // Each of the six writes below needs the enum to have at least that many constants. Any
        // slots beyond the sixth keep the default 0.
        int[] iArr = new int[SettingsSection.values().length];
        try {
            SettingsSection section = SettingsSection.PROFILES_SOURCES;
            // Each block reads an enum field so that a missing constant raises NoSuchFieldError.
            // That error is caught, so the table is still built, and an entry that is skipped this
            // way stays 0.
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SettingsSection section = SettingsSection.PROFILES_SOURCES;
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SettingsSection section = SettingsSection.PROFILES_SOURCES;
            iArr[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SettingsSection section = SettingsSection.PROFILES_SOURCES;
            iArr[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SettingsSection section = SettingsSection.PROFILES_SOURCES;
            iArr[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SettingsSection section = SettingsSection.PROFILES_SOURCES;
            iArr[5] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$ui3$SettingsSection = iArr;
    }
}
