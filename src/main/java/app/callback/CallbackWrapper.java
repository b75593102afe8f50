package app.callback;

import app.response.ResponseWriter;
import app.sink.ResultSink;
import task.ActivityRunnable;
import userscript.ScriptInjector;

/**
 * Source of a background stream, picked by kind. Kind 20 (UserScriptUtils.subscribeScript): injects
 * the matching user scripts into the page of the ActivityRunnable (ScriptInjector posts the code to
 * the page's WebView), then emits the runnable and completes. The injection is not cut short when
 * the subscription is disposed.
 */
public final class CallbackWrapper implements ResultSink {
    public final int kind;
    public final Object target;

    public CallbackWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void write(ResponseWriter writer) {
        if (kind == 20) {
            ActivityRunnable runnable = (ActivityRunnable) target;
            new ScriptInjector(kind, runnable).injectUserScripts(() -> false);
            writer.write(runnable);
        }
        writer.flush();
    }
}
