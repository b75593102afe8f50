/*
 * Strategy that opens a resource by id and theme, names its class, and closes it.
 */
package app.loader;

import android.content.res.Resources;

import java.io.IOException;

public interface ResourceLoader {
    void closeResource(Object resource) throws IOException;

    Class getResourceClass();

    Object loadResource(Resources resources, int resourceId, Resources.Theme theme);
}
