package fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.model.Permission;
import host.RequestHost;

/**
 * Requests permissions through a headless fragment added to the activity: kind 1 an AndroidX
 * FragmentManager, kind 0 the platform one.
 */
public final class FragmentHost implements RequestHost {
    public final Object fragmentManager;
    public final int kind;
    public final Activity activity;

    public FragmentHost(Object fragmentManager, int kind, Activity activity) {
        this.fragmentManager = fragmentManager;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void requestPermissions(Activity activity, List<Permission> permissions, Runnable done) {
        String[] names = new String[permissions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = permissions.get(i).getPermissionName();
        }
        if (kind == 1) {
            RequestFragment fragment = new RequestFragment();
            fragment.names = names;
            fragment.done = done;
            ((FragmentManager) fragmentManager).beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
            return;
        }
        PlatformRequestFragment fragment = new PlatformRequestFragment();
        fragment.names = names;
        fragment.done = done;
        ((android.app.FragmentManager) fragmentManager).beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
    }

    /**
     * Asks once when created, removes itself and runs done with the answer.
     */
    public static final class RequestFragment extends Fragment {
        public String[] names;
        public Runnable done;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (names == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(names, 1025);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (done != null) {
                Runnable next = done;
                done = null;
                next.run();
            }
        }
    }

    /**
     * The same for an activity without AndroidX fragments.
     */
    public static final class PlatformRequestFragment extends android.app.Fragment {
        public String[] names;
        public Runnable done;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (names == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(names, 1025);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (done != null) {
                Runnable next = done;
                done = null;
                next.run();
            }
        }
    }
}
