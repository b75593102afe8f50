/*
 * DialogHost whose createCopy always returns a new BufferPool of size 16, whatever size this
 * instance has.
 */
package app.browser5;

import app.dialog.ui.DialogHost;

public final class BufferPoolFactory extends DialogHost {
    @Override
    public final DialogHost createCopy() {
        return new BufferPool(16);
    }

    public BufferPoolFactory(int size) {
        super(size);
    }
}
