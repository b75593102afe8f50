/*
 * Marker interface extending FragmentLifecycle for reader settings, adding no members.
 */
package app.reader.ui;

import app.mvp.base.FragmentLifecycle;

public interface ReaderSettingsCallback extends FragmentLifecycle {
}
