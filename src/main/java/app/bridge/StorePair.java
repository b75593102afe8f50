/*
 * Holds two SettingsStore references, local and remote, fixed at construction so actions can carry
 * both through one reference.
 */
package app.bridge;

import app.browser.history2.SettingsStore;

public final class StorePair {
    public final SettingsStore localStore;
    public final SettingsStore remoteStore;

    public StorePair(SettingsStore localStore, SettingsStore remoteStore) {
        this.localStore = localStore;
        this.remoteStore = remoteStore;
    }
}
