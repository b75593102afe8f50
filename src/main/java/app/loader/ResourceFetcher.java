/*
 * Fetches an Android resource by id for Glide, handing the opening, typing and closing to a
 * ResourceLoader strategy. loadData runs synchronously on the calling thread. It keeps the result
 * in resourceData and passes it to the callback. cleanup closes that same object, so it only
 * releases something after a successful loadData.
 */
package app.loader;

import android.content.res.Resources;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;

public final class ResourceFetcher implements DataFetcher {
    /**
     * Stays null until loadData succeeds. It is overwritten on each call, so only the latest
     * result is closed by cleanup.
     */
    public Object resourceData;
    public final Resources.Theme theme;
    public final ResourceLoader resourceLoader;
    public final Resources resources;
    public final int resourceId;

    public ResourceFetcher(Resources.Theme theme, Resources resources, ResourceLoader resourceLoader, int resourceId) {
        this.theme = theme;
        this.resources = resources;
        this.resourceLoader = resourceLoader;
        this.resourceId = resourceId;
    }

    /**
     * Does nothing, because loadData does all of its work before it returns and there is nothing
     * in progress to stop.
     */
    @Override // com.bumptech.glide.load.data.DataFetcher
    public final void cancel() {
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public final void cleanup() {
        Object data = resourceData;
        if (data != null) {
            // Close failures are swallowed, so cleanup itself never throws IOException.
            try {
                resourceLoader.closeResource(data);
            } catch (IOException unused) {
            }
        }
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public final Class getDataClass() {
        return resourceLoader.getResourceClass();
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public final int getDataSource() {
        return 1;
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public final void loadData(Priority priority, DataFetcher.DataCallback callback) {
        try {
            resourceData = resourceLoader.loadResource(resources, resourceId, theme);
            callback.onDataReady(resourceData);
        } catch (Resources.NotFoundException ex) {
            callback.onLoadFailed(ex);
        }
    }
}
