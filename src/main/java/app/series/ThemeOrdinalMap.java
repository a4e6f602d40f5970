/*
 * Maps Theme ordinals to switch case numbers: BOREAL_GLASS gets 1 and every other theme keeps 0.
 */
package app.series;

import app.theme.Theme;

public abstract class ThemeOrdinalMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[Theme.values().length];
        try {
            iArr[Theme.BOREAL_GLASS.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
