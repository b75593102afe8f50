package app.engine;

import com.bumptech.glide.load.DataSource;

/**
 * The disk cache strategy: which fetched data may be written to the disk cache.
 */
public abstract class Placeholders {
    public abstract boolean isDataCacheable(DataSource dataSource);
}
