package manifest;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app's manifest declares: its package and its uses-permission entries.
 */
public final class ManifestInfo {
    public String packageName;
    public final List<PermissionEntry> permissions = new ArrayList<>();

    public static final class PermissionEntry {
        public String name;
        public int maxSdkVersion = Integer.MAX_VALUE;
    }
}
