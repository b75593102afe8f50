package app.listener;

import android.view.View;

import app.browser3.BrowserTopBarFragment;

/**
 * Long-press handler picked by kind. Kind 1 opens the window switcher of the browser's top bar.
 */
public final class LongPressListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public LongPressListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (this.kind) {
            case 1:
                ((BrowserTopBarFragment) this.target).showMoreMenu();
                return true;
            default:
                return false;
        }
    }
}
