/*
 * Applies a voice picked in the spinner. It stores the voice's name in the shared settings and
 * sets the voice on the engine when one exists. If the panel's text is the key currently being
 * spoken, it also reapplies rate and pitch.
 */
package app.browser.dialog;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class VoiceSelectionListener implements AdapterView.OnItemSelectedListener {
    public final VoiceSettingsPanel panel;

    public VoiceSelectionListener(VoiceSettingsPanel panel) {
        this.panel = panel;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        VoiceSettingsPanel voiceSettingsPanel = this.panel;
        TtsManager tts = voiceSettingsPanel.tts;
        TtsSettings settings = voiceSettingsPanel.settings;
        Voice voice;
        // Spinner positions cover the local voices first and then the extra voices: with 3 local
        // voices, position 4 maps to extraVoices index 1.
        int indexFromStart = position;
        ArrayList voiceList = voiceSettingsPanel.localVoices;
        if (indexFromStart < voiceList.size()) {
            voice = (Voice) voiceList.get(indexFromStart);
        } else {
            int indexFromEnd = indexFromStart - voiceList.size();
            voice = (Voice) voiceSettingsPanel.extraVoices.get(indexFromEnd);
        }
        settings.voiceName = voice.getName();
        TtsManager ttsManager = (TtsManager) tts.engine;
        if (ttsManager != null) {
            TextToSpeech textToSpeech = (TextToSpeech) ttsManager.engine;
            if (textToSpeech != null) {
                // The result of setVoice does not change the flow; the name has already been saved
                // either way.
                int setVoiceResult = textToSpeech.setVoice(voice);
                if (setVoiceResult == 0) {
                    voice.getName();
                } else {
                    voice.getName();
                }
            }
        }
        // Rate and pitch are pushed to the engine only while this panel's text owns playback.
        if (tts.isCurrentKey(voiceSettingsPanel.text)) {
            tts.settings = settings;
            tts.applySettings();
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
