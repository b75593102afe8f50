/*
 * Holds the speech rate, pitch and chosen voice name, which the manager and the settings panel
 * share.
 */
package app.browser.dialog;

public final class TtsSettings {
    public float speechRate;
    public float pitch;
    public String voiceName;
}
