/*
 * Holds one domain's website permission settings: boolean switches, three integer decisions and an
 * id. The factory copies the switches, domain and label from its arguments and resets every
 * decision to 0.
 */
package app.bookmark.model;

public final class WebsitePermissions {
    public String domain;
    public String label;
    public boolean notifications;
    public boolean storage;
    public boolean sensors;
    public boolean clipboard;
    public boolean downloads;
    public boolean autoplay;
    public boolean popups;
    public boolean javascript;
    public int locationDecision;
    public int microphoneDecision;
    public int cameraDecision;
    public int id;

    /**
     * Argument order differs from field order (domain comes second, label fourth), so callers must
     * match by position; id is left at its default 0.
     */
    public static WebsitePermissions create(
            boolean notifications,
            String domain,
            boolean clipboard,
            String label,
            boolean sensors,
            boolean storage,
            boolean javascript,
            boolean popups,
            boolean autoplay,
            boolean downloads
    ) {
        WebsitePermissions permissions = new WebsitePermissions();
        permissions.downloads = downloads;
        permissions.autoplay = autoplay;
        permissions.popups = popups;
        permissions.javascript = javascript;
        permissions.storage = storage;
        permissions.sensors = sensors;
        permissions.label = label;
        permissions.clipboard = clipboard;
        permissions.notifications = notifications;
        permissions.domain = domain;
        // Every new entry starts with all three decisions at 0, whatever the switches say.
        permissions.microphoneDecision = 0;
        permissions.cameraDecision = 0;
        permissions.locationDecision = 0;
        return permissions;
    }
}
