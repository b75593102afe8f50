package app.host;

import android.app.Fragment;
import android.app.FragmentManager;

import app.ui.PermissionRequestHost;

/**
 * Headless fragment that asks runtime permissions for its activity (arguments "request_code" and
 * "request_permissions"); a PermissionRequester drives it.
 */
public class PermissionFragment extends Fragment implements PermissionHost, PermissionRequestHost {

    @Override
    public void finishRequest() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
