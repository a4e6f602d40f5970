/*
 * Applies a full set of theme choices to ThemeSettings when invoked: scheme, style, palette and
 * high contrast first, then the scale, then the corner style from textScale. All values are fixed
 * at construction, so each invocation reapplies the same settings.
 */
package app.playlist;

import app.replay.ReplayUiUtils;
import app.ui.effects.TextScale;
import app.ui.effects.ThemeColor;
import app.ui.effects.ThemeIntensity;
import app.ui.effects.ThemeSettings;
import app.ui.effects.ThemeShape;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SyncStateAction implements Function0 {
    public final ThemeColor themeColor;
    public final ThemeShape themeShape;
    public final ThemeIntensity themeIntensity;
    public final boolean highContrast;
    public final float scale;
    public final TextScale textScale;

    public SyncStateAction(ThemeColor themeColor, ThemeShape themeShape, ThemeIntensity themeIntensity, boolean highContrast, float scale, TextScale textScale) {
        this.themeColor = themeColor;
        this.themeShape = themeShape;
        this.themeIntensity = themeIntensity;
        this.highContrast = highContrast;
        this.scale = scale;
        this.textScale = textScale;
    }

    @Override
    public final Object invoke() {
        Q.j0_2 primaryColorState = ThemeSettings.primaryColorValue;
        ThemeSettings.setScheme(this.themeColor);
        ThemeSettings.setStyle(this.themeShape);
        ThemeSettings.setPalette(this.themeIntensity);
        ThemeSettings.setHighContrast(this.highContrast);
        // The requested scale is coerced into the range 0.55 to 1.0 before use, so 1.3 is applied
        // as 1.0 and 0.4 as 0.55.
        float clampedScale = ReplayUiUtils.coerceFloatIn(this.scale, 0.55f, 1.0f);
        Q.j0_2 cornerScaleState = ThemeSettings.cornerScaleState;
        // Only recompute colors when the clamped scale actually changes
        if (((Number) cornerScaleState.getValue()).floatValue() != clampedScale) {
            // Reached only on a change: a stored 0.8 with a requested 1.3 gives 1.0, so 1.0 is
            // stored and colors are recomputed, while a stored 1.0 would skip both.
            cornerScaleState.setValue(Float.valueOf(clampedScale));
            ThemeSettings.updateColors();
        }
        ThemeSettings.setCornerStyle(this.textScale);
        return Unit.INSTANCE;
    }
}
