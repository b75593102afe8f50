package app.mvp.view;

/**
 * Marker for the presenter side of a screen: the activity or fragment that its view part talks
 * back to. It has no members; the view parts cast it to their own host types.
 */
public interface ActivityView {
}
