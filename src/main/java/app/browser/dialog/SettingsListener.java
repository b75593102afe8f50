/*
 * Serves both as the dismiss callback of the voice dialog and as the selection listener for its
 * segmented selectors, with kind choosing the setting. On dismiss it clears the panel's dialog
 * reference and updatingSelectors flag, and resumes the reader unless that flag was set. A
 * selection clamps speech rate (kind 1) or pitch (any other kind), and applies the settings to the
 * TtsManager only when it holds the panel's text. It then asks the dispatcher to apply pending
 * edits.
 */
package app.browser.dialog;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.pelratia.common_lib.Widget.SegmentedSelector;

import app.callback.CallbackDispatcher;

import app.reader.ui.ReaderActivity;

public final class SettingsListener extends DialogLifecycleCallback<BaseDialog> implements
        SegmentedSelector.OnItemSelectedListener {
    /**
     * 1 means speech rate; any other value means pitch.
     */
    public final int kind;
    public final VoiceSettingsPanel reader;

    public SettingsListener(VoiceSettingsPanel reader, int kind) {
        this.kind = kind;
        this.reader = reader;
    }

    @Override
    public void onDismiss(BaseDialog dialog) {
        CustomDialog customDialog = (CustomDialog) dialog;
        // Read before clearing, so a set flag suppresses only this one resume.
        boolean updating = reader.updatingSelectors;
        reader.updatingSelectors = false;
        reader.dialog = null;
        if (!updating) {
            CallbackDispatcher listener = reader.listener;
            if (listener != null) {
                ((ReaderActivity) listener.target).resumeAfterDialog();
            }
        }
    }

    @Override
    public void onItemSelected(int index, Object value) {
        switch (kind) {
            case 1: {
                // Selections are ignored while the panel suppresses voice events.
                if (reader.suppressVoiceEvents) break;
                float speechRate = (Float) value;
                // Clamped to 0.1–2.0; for example, 2.5 becomes 2.0 and 0.05 becomes 0.1.
                reader.settings.speechRate = Math.max(0.1F, Math.min(2.0F, speechRate));
                TtsManager ttsManager = reader.tts;
                // The engine is updated only when it currently serves this panel's text; otherwise
                // only the stored settings change.
                if (ttsManager.isCurrentKey(reader.text)) {
                    ttsManager.settings = reader.settings;
                    ttsManager.applySettings();
                }
                CallbackDispatcher listener = reader.listener;
                if (listener != null) {
                    listener.applyPendingEdits();
                }
                break;
            }
            default: {
                if (reader.suppressVoiceEvents) break;
                float pitch = (Float) value;
                // Clamped to 0.5–2.0; for example, 0.3 becomes 0.5.
                reader.settings.pitch = Math.max(0.5F, Math.min(2.0F, pitch));
                TtsManager ttsManager = reader.tts;
                if (ttsManager.isCurrentKey(reader.text)) {
                    ttsManager.settings = reader.settings;
                    ttsManager.applySettings();
                }
                CallbackDispatcher listener = reader.listener;
                if (listener != null) {
                    listener.applyPendingEdits();
                }
                break;
            }
        }
    }
}
