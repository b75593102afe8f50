/*
 * Lists the cache strategies that CacheNotifyRunnable checks before delivering a result.
 */
package cache.model;

public enum CacheMode {
    DEFAULT,


    NO_CACHE,


     REQUEST_FAILED_READ_CACHE,


    IF_NONE_CACHE_REQUEST,


      FIRST_CACHE_THEN_REQUEST;


    CacheMode() {
    }
}
