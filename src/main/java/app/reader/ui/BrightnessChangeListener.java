/*
 * Applies seek-bar progress as the activity window's brightness and saves the progress under
 * "shared_read_brightness" in the MMKV store held by ActionDelegate, so each drag updates the
 * screen and the stored value at once.
 */
package app.reader.ui;

import app.mvp.base.FragmentPresenter;

import android.view.Window;
import android.view.WindowManager;

import com.tencent.mmkv.MMKV;
import com.pelratia.common_lib.Widget.CustomSeekBar;

import app.browser.main2.ActionDelegate;

public final class BrightnessChangeListener implements CustomSeekBar.OnProgressChangeListener {
    public final ReaderActivity reader;

    public BrightnessChangeListener(ReaderActivity readerModePanel) {
        this.reader = readerModePanel;
    }

    @Override
    public final void onProgressChanged(int i, boolean z) {
        FragmentPresenter readerModePanel = this.reader;
        // With no attached activity there is no window to change, but the value is still saved
        // below.
        if (readerModePanel.getActivity() != null) {
            Window window = readerModePanel.getActivity().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Progress is read as a percentage: 50 gives a screenBrightness of 0.5.
            attributes.screenBrightness = i / 100.0f;
            window.setAttributes(attributes);
        }
        ((MMKV) ActionDelegate.getInstance().target).encode("shared_read_brightness", i);
    }
}
