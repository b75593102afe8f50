package history;

import androidx.fragment.app.Fragment;

import app.callback.CallbackDispatcher;
import model.ModelBase;

/**
 * Provider of a fragment's component (kind 15): the arguments the fragment was started with. The
 * source's target is the fragment.
 */
public final class StartupTask implements ModelBase {
    public final int kind;
    public final CallbackDispatcher source;

    public StartupTask(int kind, CallbackDispatcher source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object get() {
        return ((Fragment) source.target).getArguments();
    }
}
