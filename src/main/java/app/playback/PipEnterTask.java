/*
 * Runnable that PlayerListener posts to put the player activity back into picture-in-picture; case
 * 0 and the default both call enterPipMode(true), so the index never changes what runs.
 */
package app.playback;

public final class PipEnterTask implements Runnable {
    @Override
    public final void run() {
        switch (this.index) {
            case 0: {
                this.listener.activity.enterPipMode(true);
                break;
            }
            default: {
                this.listener.activity.enterPipMode(true);
                break;
            }
        }
    }

    public PipEnterTask(PlayerListener listener, int index) {
        this.index = index;
        this.listener = listener;
    }

    public final int index;
    public final PlayerListener listener;
}
