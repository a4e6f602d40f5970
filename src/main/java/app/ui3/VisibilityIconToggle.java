/*
 * Draws an icon button that shows or hides a password, choosing between two vector icons by the
 * stored visibility flag. Each icon is built from path commands on first use and cached in a
 * static field, RadixUtils.visibilityOffIcon or ResultUtils.visibilityIcon, so later compositions
 * reuse the built ImageVector. When the flags passed as the second argument allow it and the
 * composer is skipping, the whole body is skipped. The tint color and a French content description
 * matching the flag go to ButtonDefaults.IconButton.
 */
package app.ui3;

import app.net.PathBuilder;
import functions.Function2;
import icons.RadixUtils;
import input.ResultUtils;
import lang.Unit;
import runtime.Composer;
import runtime.ComposerImpl;
import ui.graphics.CloseIcons;
import ui.graphics.SolidBrush;
import vector.ImageVector;
import vector.ImageVectorBuilder;
import vector.ImageVectorDefaults;
import widgets.ButtonDefaults;

public final class VisibilityIconToggle implements Function2 {
    /**
     * True selects the VisibilityOff icon and the hide description; false selects the Visibility
     * icon and the show description.
     */
    public final boolean $passwordVisible;
    /**
     * Handed straight to IconButton as the tint; it does not affect the cached icons, which are
     * built with CloseIcons.defaultColor.
     */
    public final long $tintColor;

    public VisibilityIconToggle(long j, boolean z) {
        this.$passwordVisible = z;
        this.$tintColor = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        Composer composer = (Composer) obj;
        // Only when the two low bits of the flags equal 2 may the body be skipped: flags 2 with a
        // skipping composer return at once, while flags 0, 1 or 3 always run the body.
        if ((((Number) obj2).intValue() & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd();
                unit = Unit.INSTANCE;
                return unit;
            }
        }

        ImageVector visibilityOffIcon;

        if (this.$passwordVisible) {
            visibilityOffIcon = RadixUtils.visibilityOffIcon;
            // The build runs only while the static field is still null; after that every instance
            // with the flag set reuses the icon stored in RadixUtils.
            if (visibilityOffIcon == null) {
                // Both icons use a 24 by 24 size and viewport, and the remaining builder arguments
                // are the same for the two.
                ImageVectorBuilder builder = new ImageVectorBuilder("Filled.VisibilityOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int i = ImageVectorDefaults.defaultTint;
                SolidBrush solidBrush = new SolidBrush(CloseIcons.defaultColor);
                // The path commands are appended in order and each close ends a subpath, so
                // reordering the calls changes the shape.
                PathBuilder pathBuilder = new PathBuilder(3);
                pathBuilder.lineTo(12.0f, 7.0f);
                pathBuilder.rCubicTo(2.76f, 0.0f, 5.0f, 2.24f, 5.0f, 5.0f);
                pathBuilder.rCubicTo(0.0f, 0.65f, -0.13f, 1.26f, -0.36f, 1.83f);
                pathBuilder.rMoveTo(2.92f, 2.92f);
                pathBuilder.rCubicTo(1.51f, -1.26f, 2.7f, -2.89f, 3.43f, -4.75f);
                pathBuilder.rCubicTo(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f);
                pathBuilder.rCubicTo(-1.4f, 0.0f, -2.74f, 0.25f, -3.98f, 0.7f);
                pathBuilder.rMoveTo(2.16f, 2.16f);
                pathBuilder.cubicTo(10.74f, 7.13f, 11.35f, 7.0f, 12.0f, 7.0f);
                pathBuilder.close();
                pathBuilder.lineTo(2.0f, 4.27f);
                pathBuilder.rMoveTo(2.28f, 2.28f);
                pathBuilder.rMoveTo(0.46f, 0.46f);
                pathBuilder.cubicTo(3.08f, 8.3f, 1.78f, 10.02f, 1.0f, 12.0f);
                pathBuilder.rCubicTo(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f);
                pathBuilder.rCubicTo(1.55f, 0.0f, 3.03f, -0.3f, 4.38f, -0.84f);
                pathBuilder.rMoveTo(0.42f, 0.42f);
                pathBuilder.moveTo(19.73f, 22.0f);
                pathBuilder.moveTo(21.0f, 20.73f);
                pathBuilder.moveTo(3.27f, 3.0f);
                pathBuilder.moveTo(2.0f, 4.27f);
                pathBuilder.close();
                pathBuilder.lineTo(7.53f, 9.8f);
                pathBuilder.rMoveTo(1.55f, 1.55f);
                pathBuilder.rCubicTo(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f);
                pathBuilder.rCubicTo(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f);
                pathBuilder.rCubicTo(0.22f, 0.0f, 0.44f, -0.03f, 0.65f, -0.08f);
                pathBuilder.rMoveTo(1.55f, 1.55f);
                pathBuilder.rCubicTo(-0.67f, 0.33f, -1.41f, 0.53f, -2.2f, 0.53f);
                pathBuilder.rCubicTo(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f);
                pathBuilder.rCubicTo(0.0f, -0.79f, 0.2f, -1.53f, 0.53f, -2.2f);
                pathBuilder.close();
                pathBuilder.lineTo(11.84f, 9.02f);
                pathBuilder.rMoveTo(3.15f, 3.15f);
                pathBuilder.rMoveTo(0.02f, -0.16f);
                pathBuilder.rCubicTo(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f);
                pathBuilder.rMoveTo(-0.17f, 0.01f);
                pathBuilder.close();
                // addPath receives the accumulated commands with the solid default-colour fill,
                // and build produces the ImageVector that is then cached.
                ImageVectorBuilder.addPath(builder, pathBuilder.commands, 0, solidBrush);
                visibilityOffIcon = builder.build();
                RadixUtils.visibilityOffIcon = visibilityOffIcon;
            }
        } else {
            // The Visibility icon is cached separately in ResultUtils, so each state builds its
            // own icon once.
            visibilityOffIcon = ResultUtils.visibilityIcon;
            if (visibilityOffIcon == null) {
                ImageVectorBuilder builder2 = new ImageVectorBuilder("Filled.Visibility", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int i2 = ImageVectorDefaults.defaultTint;
                SolidBrush solidBrush2 = new SolidBrush(CloseIcons.defaultColor);
                PathBuilder pathBuilder2 = new PathBuilder(3);
                pathBuilder2.lineTo(12.0f, 4.5f);
                pathBuilder2.cubicTo(7.0f, 4.5f, 2.73f, 7.61f, 1.0f, 12.0f);
                pathBuilder2.rCubicTo(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f);
                pathBuilder2.rQuadTo(9.27f, -3.11f, 11.0f, -7.5f);
                pathBuilder2.rCubicTo(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f);
                pathBuilder2.close();
                pathBuilder2.lineTo(12.0f, 17.0f);
                pathBuilder2.rCubicTo(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f);
                pathBuilder2.rQuadTo(2.24f, -5.0f, 5.0f, -5.0f);
                pathBuilder2.rQuadTo(5.0f, 2.24f, 5.0f, 5.0f);
                pathBuilder2.rQuadTo(-2.24f, 5.0f, -5.0f, 5.0f);
                pathBuilder2.close();
                pathBuilder2.lineTo(12.0f, 9.0f);
                pathBuilder2.rCubicTo(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f);
                pathBuilder2.rQuadTo(1.34f, 3.0f, 3.0f, 3.0f);
                pathBuilder2.rQuadTo(3.0f, -1.34f, 3.0f, -3.0f);
                pathBuilder2.rQuadTo(-1.34f, -3.0f, -3.0f, -3.0f);
                pathBuilder2.close();
                ImageVectorBuilder.addPath(builder2, pathBuilder2.commands, 0, solidBrush2);
                visibilityOffIcon = builder2.build();
                ResultUtils.visibilityIcon = visibilityOffIcon;
            }
        }
        // The description is chosen from the same flag as the icon, so the two always match; the
        // composer passed to invoke is forwarded unchanged.
        ButtonDefaults.IconButton(visibilityOffIcon, this.$passwordVisible ? "Masquer le mot de passe" : "Afficher le mot de passe", null, this.$tintColor, composer, 0, 4);
        unit = Unit.INSTANCE;
        return unit;
    }
}
