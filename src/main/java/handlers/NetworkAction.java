package handlers;

/**
 * Network event handler that MyApp hands to the client's listener factory; kind is the event
 * role it was made for.
 */
public final class NetworkAction {
    public final int kind;

    public NetworkAction(int kind) {
        this.kind = kind;
    }
}
