/*
 * Key-value settings item that by default holds a Server entry and an empty EXT entry; the input
 * constructor leaves building to the parent.
 */
package app.settings.model;

import app.settings.source.SettingsInput;

import app.settings.base.KeyValueSettingsItem;

import com.bumptech.glide.a0000o0000o_2;

public final class ServerSettingsItem extends KeyValueSettingsItem {

    public ServerSettingsItem() {
        addEntry("Server", a0000o0000o_2.a0O0OO0O0OO());
        addEntry("EXT", "");
    }

    public ServerSettingsItem(SettingsInput input) {
        super(input);
    }
}
