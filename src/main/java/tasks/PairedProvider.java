package tasks;

import app.bridge.StorePair;
import app.browser.history2.SettingsStore;
import model.ModelBase;

/**
 * Provides the pair of settings stores: the local one from first, the remote one from second.
 */
public final class PairedProvider implements ModelBase {
    public final ModelBase first;
    public final ModelBase second;

    public PairedProvider(ModelBase first, ModelBase second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Object get() {
        return new StorePair((SettingsStore) first.get(), (SettingsStore) second.get());
    }
}
