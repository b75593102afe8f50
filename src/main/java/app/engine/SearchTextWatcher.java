package app.engine;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Told how a data fetch of the image engine ended: ready with data, failed, or to be run again
 * on another thread.
 */
public interface SearchTextWatcher {
    void onDataFetcherReady(Object sourceKey, Object data, DataFetcher<?> fetcher, DataSource dataSource, Object attemptedKey);

    void onDataFetcherFailed(Object attemptedKey, Exception e, DataFetcher<?> fetcher, DataSource dataSource);

    void reschedule(int reason);
}
