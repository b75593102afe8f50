package app.bookmark;

import java.util.ArrayList;

/**
 * Names of the runtime permissions asked so far in this process.
 */
public final class RuleWriter {
    public static final ArrayList<String> pendingPermissions = new ArrayList<>();

    private RuleWriter() {
    }
}
