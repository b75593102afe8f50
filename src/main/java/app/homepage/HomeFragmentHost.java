package app.homepage;

import app.mvp.base.FragmentLifecycle;

/**
 * Marks a FragmentLifecycle view type for the home page without adding members.
 */
public interface HomeFragmentHost extends FragmentLifecycle {
}
