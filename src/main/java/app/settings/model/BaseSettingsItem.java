/*
 * Builds a settings item from a SettingsSource, through applySource plus its value, or leaves it
 * empty.
 */
package app.settings.model;

import app.settings.source.SettingsSource;

import app.settings.base.SettingsItemBase;

public final class BaseSettingsItem extends SettingsItemBase {

    public BaseSettingsItem(SettingsSource source) {
        applySource(source);
        this.value = source.value;
    }

    public BaseSettingsItem() {
    }
}
