/*
 * Shared idle state whose equality depends only on its type. Its hashCode and text match a state
 * whose endOfPaginationReached is fixed at false.
 */
package paging.state;

import app.browser.util.ModelBase;

public final class NoneState extends ModelBase {

    public static final NoneState INSTANCE = new NoneState();

    @Override
    public final boolean equals(Object other) {
        return other instanceof NoneState;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(false);
    }

    @Override
    public final String toString() {
        return "None(endOfPaginationReached=false)";
    }
}
