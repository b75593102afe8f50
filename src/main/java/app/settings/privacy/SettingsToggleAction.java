/*
 * Writes a boolean setting to MMKV when stop is called, picking the key by action code. For every
 * code except 2, it then posts a marker event to MultiTaskDispatcher. start2 does nothing for any
 * code. Both fields are fixed at construction, so one instance always writes the same value to the
 * same key.
 */
package app.settings.privacy;

import json.DownloadRequestConverter;

import com.tencent.mmkv.MMKV;

import app.model3.NullMarker;
import app.model3.HeaderMarker;
import app.model3.BlankMarker;

import app.browser.DateConfig;

import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;

// Stores one settings toggle; action selects which setting is written
public final class SettingsToggleAction implements ActionHandler {

    /**
     * 0 selects SETTINGS_DEBUG, 1 SETTINGS_SLIDE, 2 SETTINGS_RESTORE_WINDOW_ON_STARTUP, and any
     * other value SETTINGS_OVERLOAD.
     */
    public final int action;
    public final boolean enabled;

    /**
     * The value comes before the code, e.g. new SettingsToggleAction(true, 1) stores true under
     * SETTINGS_SLIDE.
     */
    public SettingsToggleAction(boolean enabled, int action) {
        this.action = action;
        this.enabled = enabled;
    }

    private void doNothing() {
    }

    private void skip() {
    }

    private void idle() {
    }

    private void noOp() {
    }

    @Override
    public void start2() {
        switch (action) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    @Override
    public void stop() {
        switch (action) {
            case 0:
                // Each branch stores the flag before posting its event, so anything handling the
                // event and reading MMKV sees the new value.
                MMKV.defaultMMKV().encode("SETTINGS_DEBUG", enabled);
                MultiTaskDispatcher.getInstance().handleEvent(new NullMarker());
                break;
            case 1:
                MMKV.defaultMMKV().encode("SETTINGS_SLIDE", enabled);
                MultiTaskDispatcher.getInstance().handleEvent(new HeaderMarker());
                break;
            case 2:
                MMKV.defaultMMKV().encode("SETTINGS_RESTORE_WINDOW_ON_STARTUP", enabled);
                // Turning restore off also overwrites WINDOW_PAGE_DATA with an empty string; this
                // code posts no event.
                if (!enabled) {
                    DownloadRequestConverter converter = DateConfig.dateConfig;
                    MMKV.defaultMMKV().encode("WINDOW_PAGE_DATA", "");
                }
                break;
            default:
                // Reached by every code other than 0, 1 and 2.
                MMKV.defaultMMKV().encode("SETTINGS_OVERLOAD", enabled);
                MultiTaskDispatcher.getInstance().handleEvent(new BlankMarker());
                break;
        }
    }
}
