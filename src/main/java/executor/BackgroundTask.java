package executor;

import java.util.ArrayList;

import app.device.VivoIdentifierHelper;
import app.holder.ItemListHolder;

/**
 * Startup work run on its own thread. Kind 2 fills the user-script entry cache
 * (VivoIdentifierHelper.entryCache) from the script database, the same way saveAppData refreshes it.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;

    public BackgroundTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ItemListHolder holder = VivoIdentifierHelper.entryCache;
            ArrayList entries = VivoIdentifierHelper.loadAllEntries();
            ArrayList items = holder.items;
            items.clear();
            items.addAll(entries);
        }
    }
}
