/*
 * Holds two Y.b_2 constants built from the SettingsLazyContent storage and subtitles items.
 */
package app.ui3;

public abstract class ToggleKeys {
    public static final Y.b_2 storageItem = new Y.b_2((-116758779), SettingsLazyContent.StorageItem, false);
    public static final Y.b_2 subtitlesItem = new Y.b_2(703737441, SettingsLazyContent.SubtitlesItem, false);
}
