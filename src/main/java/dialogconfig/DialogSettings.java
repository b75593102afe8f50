package dialogconfig;

import app.dialog.ui.DialogHost;

/**
 * App-wide dialog settings, filled once at startup (DialogHost kind 19): the host used by
 * dialogs, the style mode, the on switch and the enter/exit animation lengths in ms.
 */
public final class DialogSettings {
    public static DialogHost dialogHost;
    public static int styleMode;
    public static boolean enabled;
    public static long enterDuration;
    public static long exitDuration;

    private DialogSettings() {
    }
}
