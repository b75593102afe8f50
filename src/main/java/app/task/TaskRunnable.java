package app.task;

import dlan.DLanStateListener;

import java.util.ArrayList;

public final class TaskRunnable implements Runnable {

    public final int kind;
    public final DLanStateListener owner;

    public TaskRunnable(DLanStateListener owner, int i) {
        kind=i;
        this.owner=owner;
    }


    /**
     * Every kind, including unknown values, dispatches owner.items to owner.delegate the same way.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((DLanStateListener)owner.delegate)
                        .dispatchItems((ArrayList) owner.items);
                break;
            default:
                ((DLanStateListener)owner.delegate)
                        .dispatchItems((ArrayList) owner.items);
                break;
        }
    }
}
