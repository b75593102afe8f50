package app.browser.main2;

/**
 * The reader settings as ReaderActivity reads them: the same "read_setting" store that
 * ActionDelegate.getInstance() holds (and the settings listeners write through), so reads and
 * writes meet in one place.
 */
public final class AppSettings {
    private static AppSettings instance;

    /** The MMKV store of the reader settings (ActionDelegate's target). */
    public final Object mmkv;

    private AppSettings() {
        mmkv = ActionDelegate.getInstance().target;
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /** The reader theme (1-6), from shared_read_bg. */
    public int getThemeMode() {
        return ActionDelegate.getInstance().getReadBackground();
    }
}
