/*
 * Holds the shared DLanStateListener hub with an empty device list and a Handler on the
 * initializing thread's looper.
 */
package app.task;

import app.dlan.DLanStateListener;

import android.os.Handler;

import java.util.ArrayList;

public abstract class TaskHub {

    public static final DLanStateListener hub;

    static {
        DLanStateListener n = new DLanStateListener(5);
        n.items= new ArrayList<>();
         n.handler = new Handler();
        hub = n;
    }

}
