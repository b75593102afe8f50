/*
 * Marker interface that types AdBlockFilterFragment as an ActivityLifecycle and declares no
 * members of its own.
 */
package app.adblock.filter;

import app.mvp.base.ActivityLifecycle;

public interface FilterPresenterView extends ActivityLifecycle {
}
