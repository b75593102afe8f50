package guards;

import android.content.Context;

import com.xm.plugin_browser.database.XMBrowserDatabase;

/**
 * Checks that a provided value is there.
 */
public final class Guards {
    private Guards() {
    }

    public static void checkContext(Context context) {
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }

    public static void checkDatabase(XMBrowserDatabase database) {
        if (database == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }
}
