/*
 * Marker interface that adds no members to FragmentLifecycle.
 */
package app.dialog2;

import app.mvp.base.FragmentLifecycle;

public interface FindableWebHost extends FragmentLifecycle {
}
