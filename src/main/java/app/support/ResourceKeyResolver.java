package app.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import app.model.Permission;

/**
 * Settings screens where the user can grant permissions that cannot be asked in a dialog.
 */
public final class ResourceKeyResolver {

    private ResourceKeyResolver() {
    }

    /**
     * The intents to try, in order: the app's own settings page for the given permissions, then
     * (unless onlyApp) the general settings.
     */
    public static ArrayList<Intent> resolve(Activity activity, List<Permission> permissions, boolean onlyApp) {
        ArrayList<Intent> intents = new ArrayList<>();
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        details.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intents.add(details);
        if (!onlyApp) {
            intents.add(new Intent(Settings.ACTION_SETTINGS));
        }
        return intents;
    }
}
