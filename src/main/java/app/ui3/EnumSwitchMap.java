/*
 * Fills the table once, in the static initializer. Ordinal 2 becomes case 1, ordinal 1 becomes
 * case 2 and ordinal 0 becomes case 3. Any further slot keeps the value 0.
 */
package app.ui3;

import app.download.DownloadStatus;

/* Maps DownloadStatus ordinals to the branch numbers used by switches over it. */
public abstract class EnumSwitchMap {
    public static final int[] $SwitchMap$app$download$DownloadStatus;

    static {
        int[] is = new int[DownloadStatus.values().length];
        try {
            DownloadStatus.Companion companion = DownloadStatus.Companion;
            is[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadStatus.Companion companion = DownloadStatus.Companion;
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadStatus.Companion companion = DownloadStatus.Companion;
            is[0] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$download$DownloadStatus = is;
    }
}
