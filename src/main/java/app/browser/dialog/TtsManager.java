/*
 * Keeps one process-wide text-to-speech state, reached through getInstance, plus one inner
 * instance of the same class that owns the TextToSpeech engine. Callers set the active key and
 * callback with speak, cancel with cancelUtterance, and push rate and pitch with applySettings.
 * The engine's init and progress listeners write back into the shared fields. A key ties the
 * callback to one piece of text, and ids recorded in the stopped set let the done callback tell a
 * deliberate stop from a natural finish.
 */
package app.browser.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

import app.browser.host.ActionDispatcher;
import app.browser.main2.ActionDelegate;

// Serves both as the shared manager and as the wrapper around the TextToSpeech engine;
// in the wrapper the same fields hold the engine, locale, context and callback.
public final class TtsManager {
    public static TtsManager instance;
    public Object engine;
    public Object listener;
    public Object settings;
    public Object stoppedIds;
    public boolean speaking;
    public String currentUtterance;
    public String currentKey;
    public String pendingUtterance;

    /**
     * Lazily creates the single shared manager; being synchronized, concurrent first calls build
     * only one engine, and later calls ignore their context.
     */
    public static synchronized TtsManager getInstance(Context context) {
        if (instance == null) {
            instance = new TtsManager(context);
        }
        return instance;
    }

    /**
     * Does not itself speak. A different key stops the current speech and clears the speaking
     * state before switching; the same key only replaces the callback and leaves playback running.
     */
    public synchronized void speak(String key, ActionDispatcher callback) {
        if (!TextUtils.equals(currentKey, key)) {
            stopSpeech();
            speaking = false;
            currentUtterance = null;
            pendingUtterance = null;
        }
        currentKey = key;
        listener = callback;
    }

    /**
     * A null or empty key never matches, even when no key is set.
     */
    public boolean isCurrentKey(String key) {
        return !TextUtils.isEmpty(key) && TextUtils.equals(currentKey, key);
    }

    public void cancelUtterance(String key) {
        if (!isCurrentKey(key)) {
            return;
        }
        stopSpeech();
        speaking = false;
        currentUtterance = null;
        pendingUtterance = null;
    }

    /**
     * Records the current utterance id as stopped before halting the engine, so the later done
     * callback only clears the speaking flag and sends no finish notification.
     */
    public void stopSpeech() {
        if (((TtsManager) engine) != null) {
            String str = currentUtterance;
            if (str != null) {
                ((HashSet) stoppedIds).add(str);
            }
            TextToSpeech textToSpeech2 = (TextToSpeech) ((TtsManager) engine).engine;
            if (textToSpeech2 != null) {
                textToSpeech2.stop();
            }
        }
    }

    /**
     * Acts only once the wrapper reports the engine ready. Rate is clamped to 0.1..2.0 and pitch
     * to 0.5..2.0, so a stored rate of 2.5 is sent as 2.0 and a pitch of 0.3 as 0.5.
     */
    public void applySettings() {
        TtsManager ttsManager = (TtsManager) engine;
        if (ttsManager == null || !ttsManager.speaking) {
            return;
        }
        float f = ((TtsSettings) settings).speechRate;
        TextToSpeech textToSpeech = (TextToSpeech) ((TtsManager) engine).engine;
        if (textToSpeech != null) {
            float max = Math.max(0.1f, Math.min(2.0f, f));
            textToSpeech.setSpeechRate(max);
        }
        float f2 = ((TtsSettings) settings).pitch;
        TextToSpeech textToSpeech2 = (TextToSpeech) ((TtsManager) engine).engine;
        if (textToSpeech2 != null) {
            float max2 = Math.max(0.5f, Math.min(2.0f, f2));
            textToSpeech2.setPitch(max2);
        }
        float f3 = ((TtsSettings) settings).speechRate;
    }

    public TtsManager(Context context) {
        this.speaking = false;
        this.currentUtterance = null;
        this.pendingUtterance = null;
        this.stoppedIds = new HashSet();
        this.currentKey = null;
        // The application context is kept instead of the caller's, because this singleton outlives
        // any single activity.
        Context appContext = context.getApplicationContext();
        TtsSettings ttsSettings = new TtsSettings();
        ttsSettings.speechRate = 1.0f;
        ttsSettings.pitch = 1.0f;
        ttsSettings.voiceName = "";
        this.settings = ttsSettings;
        new Handler(Looper.getMainLooper());
        ActionDelegate actionDelegate = new ActionDelegate(23, this);
        // The inner wrapper reuses the fields: listener holds the locale, settings the context,
        // stoppedIds the delegate back to this manager, and engine, after initEngine, the
        // TextToSpeech.
        TtsManager ttsManager = new TtsManager();
        ttsManager.speaking = false;
        ttsManager.listener = Locale.CHINESE;
        ttsManager.settings = appContext.getApplicationContext();
        ttsManager.stoppedIds = actionDelegate;
        ttsManager.initEngine();
        this.engine = ttsManager;
    }

    public TtsManager() {
    }

    /**
     * Prefers the device's default engine package from secure settings. A failed lookup is
     * swallowed and leaves the name null, which falls back to the default constructor. The engine
     * stays not ready until the init listener reports success.
     */
    public void initEngine() {
        Context context = (Context) this.settings;
        this.speaking = false;
        String string = null;
        try {
            String defaultEngine = Settings.Secure.getString(context.getContentResolver(), "tts_default_synth");
            string = defaultEngine;
        } catch (Throwable e) {
            e.getMessage();
        }
        this.currentUtterance = string;
        TtsInitListener ttsInitListener = new TtsInitListener(this);
        if (!TextUtils.isEmpty(string)) {
            this.engine = new TextToSpeech(context, ttsInitListener, currentUtterance);
        } else {
            this.engine = new TextToSpeech(context, ttsInitListener);
        }
    }
}
