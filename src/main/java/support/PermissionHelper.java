package support;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.model.Permission;
import manifest.ManifestInfo;
import tools.PermissionTools;

/**
 * Reads the manifest, checks grants and filters settings intents for permission requests.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static ManifestInfo parseManifest(Context context, int cookie) throws IOException, XmlPullParserException {
        ManifestInfo info = new ManifestInfo();
        XmlResourceParser parser = context.getAssets().openXmlResourceParser(cookie, "AndroidManifest.xml");
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("manifest".equals(tag)) {
                        info.packageName = parser.getAttributeValue(null, "package");
                    } else if ("uses-permission".equals(tag) || "uses-permission-sdk-23".equals(tag)) {
                        ManifestInfo.PermissionEntry entry = new ManifestInfo.PermissionEntry();
                        entry.name = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                        entry.maxSdkVersion = parser.getAttributeIntValue(
                                "http://schemas.android.com/apk/res/android", "maxSdkVersion", Integer.MAX_VALUE);
                        info.permissions.add(entry);
                    }
                }
                event = parser.next();
            }
        } finally {
            parser.close();
        }
        return info;
    }

    public static boolean isAllGranted(Context context, List<Permission> permissions) {
        for (Permission permission : permissions) {
            if (!permission.isGranted(context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The intents that some activity can open; with keepAll, all of them when none can.
     */
    public static ArrayList<Intent> filterIntents(Context context, List<Intent> intents, boolean keepAll) {
        ArrayList<Intent> result = new ArrayList<>();
        for (Intent intent : intents) {
            if (intent != null && PermissionTools.isIntentAvailable(context, intent)) {
                result.add(intent);
            }
        }
        if (result.isEmpty() && keepAll) {
            result.addAll(intents);
        }
        return result;
    }
}
