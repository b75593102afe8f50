package registration;

import androidx.fragment.app.Fragment;

import app.callback.CallbackDispatcher;
import model.ModelBase;

/**
 * Provider of a fragment's component. The source's target is the fragment; kind 1 gives the
 * fragment itself, any other kind its activity.
 */
public final class CallbackRegistration implements ModelBase {
    public final CallbackDispatcher source;
    public final int kind;

    public CallbackRegistration(CallbackDispatcher source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public Object get() {
        Fragment fragment = (Fragment) source.target;
        switch (kind) {
            case 1:
                return fragment;
            default:
                return fragment.getActivity();
        }
    }
}
