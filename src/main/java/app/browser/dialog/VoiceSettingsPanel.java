/*
 * Backs a voice settings dialog bound to one piece of selected text and to the shared TtsManager,
 * whose settings object it reuses. Static helpers build voice labels, fade colors and map a stored
 * rate or pitch onto one of five preset steps. syncSelectors then moves the speed and pitch
 * selectors and the voice spinner to match the stored settings. The updatingSelectors flag marks
 * selector changes made by this code rather than by the user.
 */
package app.browser.dialog;

import android.content.Context;
import android.graphics.Color;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.a00000o00000o_2;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.pelratia.common_lib.Widget.SegmentedSelector;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.Locale;

import app.callback.CallbackDispatcher;

public final class VoiceSettingsPanel {
    /**
     * Parallel arrays: label i names value i, so index 2 is shown as 1.25 and stands for 1.25f.
     */
    public static final String[] SPEED_LABELS = {"0.5", "1.0", "1.25", "1.5", "2.0"};
    public static final Float[] SPEED_VALUES = {0.5f, 1.0f, 1.25f, 1.5f, 2.0f};

    public final Context context;
    public final CallbackDispatcher listener;
    public final String text;
    public final ArrayList voiceList;
    public final ArrayList localVoices;
    public final ArrayList networkVoices;
    public final ArrayList extraVoices;
    public final TtsManager tts;
    public final TtsSettings settings;
    public CustomDialog dialog;
    public ImageView playButton;
    public ImageView nextButton;
    public SegmentedSelector speedSelector;
    public SegmentedSelector pitchSelector;
    public Spinner voiceSpinner;
    public boolean updatingSelectors;
    public boolean suppressVoiceEvents;
    public LinearLayout contentLayout;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView speedIcon;
    public TextView speedLabel;
    public ImageView pitchIcon;
    public TextView pitchLabel;
    public TextView voiceText;
    public View divider;

    public VoiceSettingsPanel(BaseMvpActivity activity, String selectedText, CallbackDispatcher callback) {
        this.updatingSelectors = false;
        this.suppressVoiceEvents = false;
        this.voiceList = new ArrayList();
        this.localVoices = new ArrayList();
        this.networkVoices = new ArrayList();
        this.extraVoices = new ArrayList();
        this.context = activity;
        this.text = selectedText;
        this.listener = callback;
        TtsManager ttsManager = TtsManager.getInstance(activity);
        this.tts = ttsManager;
        // This is the manager's own settings object, so edits made here are what applySettings
        // reads.
        this.settings = (TtsSettings) ttsManager.settings;
    }

    /**
     * Only the alpha is scaled. For example, an opaque color with factor 0.5 gets alpha
     * round(127.5) = 128 and keeps its red, green and blue.
     */
    public static int applyAlpha(int color, float alphaFactor) {
        int baseAlpha = Color.alpha(color);
        int newAlpha = Math.round(baseAlpha * alphaFactor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(newAlpha, red, green, blue);
    }

    public static String voiceLabel(Voice voice) {
        Locale locale = voice.getLocale();
        String voiceDisplayName = voice.getName();
        String getCountry = locale.getCountry();
        // When the locale has a country, the label adds that country's name as displayed in the
        // voice's own locale; otherwise the label is just the voice name.
        if (getCountry != null && !getCountry.isEmpty()) {
            String getDisplayCountry = locale.getDisplayCountry(locale);
            return a00000o00000o_2.a00ooo00ooo(voiceDisplayName, " (").append(getDisplayCountry).append(")").toString();
        }
        return voiceDisplayName;
    }

    /**
     * Returns the index of the closest preset by absolute distance, and strict less-than keeps the
     * earlier index on ties. For 1.1 the distances to 1.0 and 1.25 are 0.1 and 0.15, giving index
     * 1. For 0.75 the distances to 0.5 and 1.0 tie, giving 0. Values beyond the ends map to 0 or
     * 4.
     */
    public static int nearestSpeedIndex(float value) {
        int bestIdx = 0;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < SPEED_VALUES.length; i++) {
            float dist = Math.abs(SPEED_VALUES[i].floatValue() - value);
            if (dist < bestDist) {
                bestDist = dist;
                bestIdx = i;
            }
        }
        return bestIdx;
    }

    public final void syncSelectors() {
        TtsSettings ttsSettings = this.settings;
        SegmentedSelector segmentedSelector = this.speedSelector;
        // Returns early until both selectors exist, which also skips the voice spinner sync.
        if (segmentedSelector == null || this.pitchSelector == null) {
            return;
        }
        // The flag is raised around the programmatic selection and reset in finally, even if a
        // setter throws. Pitch is mapped onto the same presets as speed.
        this.updatingSelectors = true;
        try {
            segmentedSelector.setSelectedIndex(nearestSpeedIndex(ttsSettings.speechRate));
            this.pitchSelector.setSelectedIndex(nearestSpeedIndex(ttsSettings.pitch));
        } finally {
            this.updatingSelectors = false;
        }
        syncVoiceSpinner();
    }

    public final void syncVoiceSpinner() {
        TtsSettings ttsSettings;
        String str;
        Voice voice;
        ArrayList activeVoiceList;
        // Needs the settings, a spinner and a non-empty stored voice name; otherwise the spinner
        // is left as it is.
        if (this.settings != null && this.voiceSpinner != null && (str = (ttsSettings = this.settings).voiceName) != null && !str.isEmpty()) {
            // Searches the local voices, or the extra voices only when there are no local ones.
            // The first voice with the stored name is selected, and no match leaves the selection
            // unchanged.
            if (this.localVoices.isEmpty()) {
                activeVoiceList = this.extraVoices;
            } else {
                activeVoiceList = this.localVoices;
            }
            for (int i = 0; i < activeVoiceList.size(); i++) {
                voice = (Voice) activeVoiceList.get(i);
                if (ttsSettings.voiceName.equals(voice.getName())) {
                    this.voiceSpinner.setSelection(i);
                    return;
                }
            }
        }
    }
}
