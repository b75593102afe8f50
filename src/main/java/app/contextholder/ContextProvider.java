/*
 * Declares a pair of accessors for storing and retrieving an Android Context.
 */
package app.contextholder;

import android.content.Context;

public interface ContextProvider {
    // 设置Context
    void setContext(Context context);

    // 获取Context
    Context getContext();
}
