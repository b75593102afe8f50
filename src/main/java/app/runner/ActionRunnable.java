/*
 * Runnable that acts on its st target by kind: kind 0 passes the target to the static st.process,
 * and any other kind calls its ix method.
 */
package app.runner;

import com.lorradex.ra.st;

// 按 kind 在 st 上执行对应操作
public final class ActionRunnable implements Runnable {

    public final int kind;
    public final st target;

    public ActionRunnable(st thread, int kind) {
        this.kind = kind;
        this.target = thread;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                st.process(target);
                return;
            default:
                target.ix();
                return;
        }
    }
}
