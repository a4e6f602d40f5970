/*
 * Holds the composable specs for the setup form as static constants, one per field, in a class
 * with only static members. Eleven of them wrap a SetupPrompt constant, whose id decides the label
 * drawn. The twelfth, defaultSpec, wraps VirtualKeyboardButton.INSTANCE.
 */
package app.login;

import app.login.VirtualKeyboardButton;

public abstract class SetupFields {
    /**
     * Each spec gets its own fixed integer as the first argument and false as the third. Keep the
     * integers distinct when adding a spec.
     */
    public static final app.composable.ComposableLambda defaultSpec = new app.composable.ComposableLambda(-846012588, VirtualKeyboardButton.INSTANCE, false);
    /**
     * From here on, each spec wraps the SetupPrompt constant of the matching name. The label it
     * renders comes from that constant's case in SetupPrompt.invoke.
     */
    public static final app.composable.ComposableLambda usbFolderSpec = new app.composable.ComposableLambda(-2077996141, SetupPrompt.USB_FOLDER, false);
    public static final app.composable.ComposableLambda jellyfinKeySpec = new app.composable.ComposableLambda(-2114687061, SetupPrompt.JELLYFIN_KEY, false);
    public static final app.composable.ComposableLambda jellyfinUrlSpec = new app.composable.ComposableLambda(922552308, SetupPrompt.JELLYFIN_URL, false);
    public static final app.composable.ComposableLambda plexTokenSpec = new app.composable.ComposableLambda(885861388, SetupPrompt.PLEX_TOKEN, false);
    public static final app.composable.ComposableLambda plexUrlSpec = new app.composable.ComposableLambda(-371866539, SetupPrompt.PLEX_URL, false);
    public static final app.composable.ComposableLambda m3uUrlSpec = new app.composable.ComposableLambda(-1666285386, SetupPrompt.M3U_URL, false);
    public static final app.composable.ComposableLambda passwordSpec = new app.composable.ComposableLambda(-1851214971, SetupPrompt.PASSWORD, false);
    public static final app.composable.ComposableLambda usernameSpec = new app.composable.ComposableLambda(890664964, SetupPrompt.USERNAME, false);
    public static final app.composable.ComposableLambda xtreamUrlSpec = new app.composable.ComposableLambda(-2033545587, SetupPrompt.XTREAM_URL, false);
    public static final app.composable.ComposableLambda profileNameSpec = new app.composable.ComposableLambda(164625712, SetupPrompt.PROFILE_NAME, false);
    public static final app.composable.ComposableLambda sourceNameSpec = new app.composable.ComposableLambda(79954965, SetupPrompt.SOURCE_NAME, false);
}
