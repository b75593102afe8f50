/*
 * Posted to the hub's handler to push owner's current item list to owner's listener, which it
 * casts to DLanStateListener.
 */
package app.task;

import app.dlan.DLanStateListener;

import java.util.ArrayList;

public final class TaskRunnable implements Runnable {

    public final int kind;
    public final DLanStateListener owner;

    /**
     * TaskHandle passes 0 after adding a device and 1 after removing one.
     */
    public TaskRunnable(DLanStateListener owner, int i) {
        kind=i;
        this.owner=owner;
    }


    /**
     * Every kind, including unknown values, dispatches owner.items to owner.listener the same way.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((DLanStateListener)owner.listener)
                        .dispatchItems((ArrayList) owner.items);
                break;
            default:
                ((DLanStateListener)owner.listener)
                        .dispatchItems((ArrayList) owner.items);
                break;
        }
    }
}
