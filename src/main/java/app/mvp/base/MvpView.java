/*
 * Marker interface with no methods; ActivityLifecycle and FragmentLifecycle extend it.
 */
package app.mvp.base;

public interface MvpView {
}
