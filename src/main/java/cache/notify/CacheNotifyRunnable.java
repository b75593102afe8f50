/*
 * Carries one cache or network outcome to a ResultListener's listener when run. It holds either
 * data (mode 1) or an exception (mode 0). run then chooses by origin and cache mode whether the
 * listener gets onSuccess, gets onError, or gets nothing, and whether a stack trace is printed.
 */
package cache.notify;

import http.HttpResponse;
import http.Response;

import cache.model.CacheMode;

public final class CacheNotifyRunnable implements Runnable {
    public final boolean fromCache;
    public final Object data;
    public final ResultListener callback;
    public final CacheMode cacheMode;
    public final HttpResponse request;
    // 0 reports an error, 1 delivers data
    public final  int mode;


    /**
     * The data constructor fixes mode to 1, so run takes the onSuccess path.
     */
    public CacheNotifyRunnable(ResultListener callback, boolean fromCache, Object data, Response response, CacheMode cacheMode, HttpResponse request) {
        this.mode=1;
        this.callback = callback;
        this.fromCache = fromCache;
        this.data = data;
        this.cacheMode = cacheMode;
        this.request = request;
    }


    /**
     * The error constructor fixes mode to 0 and stores the exception in the shared data field.
     */
    public CacheNotifyRunnable(ResultListener callback, boolean fromCache, Response response, Exception data, CacheMode cacheMode, HttpResponse request) {
        this.mode=0;
        this.callback = callback;
        this.fromCache = fromCache;
        this.data = data;
        this.cacheMode = cacheMode;
        this.request = request;
    }


    @Override
    public final void run() {
        // Any mode other than 0 falls through with case 1 into the data path.
        switch (this.mode){
            case 1:
            default:
                // Data read from cache reaches onSuccess only under the cache modes checked below.
                // Data that did not come from the cache is always delivered.
                if (this.fromCache) {
                    this.callback.listener.getClass();
                    if (this.cacheMode == CacheMode.DEFAULT || this.cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE || this.cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
                        this.callback.listener.getClass();
                        this.callback.listener.onSuccess(this.data, this.request);

                        return;
                    }
                    // Under NO_CACHE or FIRST_CACHE_THEN_REQUEST, cached data is dropped without
                    // any callback.
                    return;
                }


                this.callback.listener.onSuccess(this.data, this.request);
                this.callback.listener.getClass();
                
            break;

            case 0:


                // The cast holds because mode 0 is set only by the constructor that takes an
                // Exception.
                final Throwable throwable = (Exception)this.data;
                if (this.fromCache) {


                    this.callback.listener.getClass();
                    // A failed cache read never calls the listener; it only prints the trace, and
                    // only under these two modes.
                    if (this.cacheMode == CacheMode.DEFAULT || this.cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {

                        this.callback.listener.getClass();
                        throwable.printStackTrace();

                    }
                }
                else {
                    // A network failure always reaches onError, but only the request is passed and
                    // the exception itself is not.
                    this.callback.listener.onError(this.request);
                    // REQUEST_FAILED_READ_CACHE skips the trace here.
                    if (this.cacheMode != CacheMode.REQUEST_FAILED_READ_CACHE) {
                        this.callback.listener.getClass();
                        throwable.printStackTrace();
                    }
                }
                return;
            
        }
    }
}
