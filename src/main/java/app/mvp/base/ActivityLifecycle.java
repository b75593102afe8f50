/*
 * View contract: onCreate receives arguments, detach releases held references.
 */
package app.mvp.base;

import android.os.Bundle;

public interface ActivityLifecycle extends MvpView {

    void onCreate(Bundle arguments);

    void detach();

}
