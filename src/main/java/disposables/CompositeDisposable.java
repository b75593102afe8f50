package disposables;

import java.util.ArrayList;

import disposable.DisposableItem;

/**
 * Container of the subscriptions of a screen. dispatch adds one; dispose cancels all of them
 * once, and an item added after that is cancelled at once.
 */
public final class CompositeDisposable implements DisposableItem {
    public volatile boolean disposed;
    public ArrayList<DisposableItem> items;

    public CompositeDisposable(int capacity) {
        items = new ArrayList<>(capacity);
    }

    public boolean dispatch(DisposableItem item) {
        if (item == null) {
            return false;
        }
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    items.add(item);
                    return true;
                }
            }
        }
        item.dispose();
        return false;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        ArrayList<DisposableItem> list;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            list = items;
            items = null;
        }
        if (list != null) {
            for (DisposableItem item : list) {
                try {
                    item.dispose();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
