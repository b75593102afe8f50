/*
 * Shared loading state compared by type only, so any LoadingState equals INSTANCE. hashCode and
 * toString reflect an endOfPaginationReached that is fixed at false.
 */
package paging.state;

import app.browser.util.ModelBase;

public final class LoadingState extends ModelBase {

    public static final LoadingState INSTANCE = new LoadingState();

    @Override
    public final boolean equals(Object other) {
        return other instanceof LoadingState;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(false);
    }

    @Override
    public final String toString() {
        return "Loading(endOfPaginationReached=false)";
    }
}
