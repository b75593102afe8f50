package functions;

import kotlin.jvm.functions.Function1;

/**
 * Work run on one database connection: what DBUtil.performBlocking calls with the SQLiteConnection.
 */
public interface ConnectionAction<P, R> extends Function1<P, R> {
}
