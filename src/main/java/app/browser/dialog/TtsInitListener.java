/*
 * Handles the engine's initialization result for the wrapper TtsManager it is built with, and
 * reaches the shared manager through the wrapper's ActionDelegate target. If the engine or the
 * locale fails, it posts task code 1 to the reader activity's UI handler. If both succeed, it
 * marks the engine ready, installs the progress listener, pushes the stored rate and pitch, and
 * posts code 0. It then speaks any utterance that was queued before initialization finished.
 */
package app.browser.dialog;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.Locale;

import app.browser.host.ActionDispatcher;
import app.browser.main2.ActionDelegate;

import app.reader.ui.HandlerTask;
import app.reader.ui.ReaderActivity;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsManager tts;

    public TtsInitListener(TtsManager tts) {
        this.tts = tts;
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int status) {
        TtsManager ttsManager = this.tts;
        // In the wrapper this field holds the ActionDelegate whose target is the shared manager,
        // not a set of ids.
        ActionDelegate actionDelegate = (ActionDelegate) ttsManager.stoppedIds;
        // 0 is TextToSpeech.SUCCESS; any other status takes the failure branch at the end.
        if (status == 0) {
            TextToSpeech textToSpeech = (TextToSpeech) ttsManager.engine;
            int languageResult = textToSpeech.setLanguage((Locale) ttsManager.listener);

            // -1 and -2 are LANG_MISSING_DATA and LANG_NOT_SUPPORTED: the locale held in the
            // wrapper's listener field cannot be used, so the engine is left not ready.
            if (languageResult == -1 || languageResult == -2) {
                if (actionDelegate != null) {
                    TtsManager ttsManager2 = (TtsManager) actionDelegate.target;
                    Object obj = ttsManager2.listener;
                    ActionDispatcher actionDispatcher = (ActionDispatcher) obj;
                    if (actionDispatcher != null) {
                        ((ReaderActivity) actionDispatcher.target).uiHandler.post(new HandlerTask(actionDispatcher, 1));
                    }
                }
            } else {
                // Must be set before applySettings below, which returns without doing anything
                // while the wrapper is not marked ready.
                ttsManager.speaking = true;
                ((TextToSpeech) ttsManager.engine).setOnUtteranceProgressListener(new TtsProgressListener(ttsManager));
                if (actionDelegate != null) {
                    TtsManager ttsManager3 = (TtsManager) actionDelegate.target;
                    ttsManager3.applySettings();
                    ActionDispatcher actionDispatcher2 = (ActionDispatcher) ttsManager3.listener;
                    if (actionDispatcher2 != null) {
                        ((ReaderActivity) actionDispatcher2.target).uiHandler.post(new HandlerTask(actionDispatcher2, 0));
                    }
                }

                // Speak text that was queued before the engine finished initializing
                if (ttsManager.speaking && ((TextToSpeech) ttsManager.engine) != null && !TextUtils.isEmpty(ttsManager.pendingUtterance)) {
                    // Both fields are cleared before speak, so the queued text is taken only once.
                    // The key becomes the utterance id that the progress callbacks receive, and
                    // queue mode 1 is QUEUE_ADD.
                    String utterance = ttsManager.pendingUtterance;
                    String pendingKey = ttsManager.currentKey;
                    ttsManager.pendingUtterance = null;
                    ttsManager.currentKey = null;
                    ((TextToSpeech) ttsManager.engine).speak(utterance, 1, null, pendingKey);
                }
            }
        } else if (actionDelegate != null) {
            TtsManager ttsManager4 = (TtsManager) actionDelegate.target;
            Object obj2 = ttsManager4.listener;
            ActionDispatcher actionDispatcher3 = (ActionDispatcher) obj2;
            if (actionDispatcher3 != null) {
                ((ReaderActivity) actionDispatcher3.target).uiHandler.post(new HandlerTask(actionDispatcher3, 1));
            }
        }
    }
}
