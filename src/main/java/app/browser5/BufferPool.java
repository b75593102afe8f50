/*
 * DialogHost subclass that only passes its size on to the superclass constructor.
 */
package app.browser5;

import app.dialog.ui.DialogHost;

public final class BufferPool extends DialogHost {
    public BufferPool(int size) {
        super(size);
    }
}
