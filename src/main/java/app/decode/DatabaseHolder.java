/*
 * Holds the single shared DownloadDatabaseProvider that DownloadDatabaseProvider.INSTANCE points
 * to.
 */
package app.decode;

public abstract class DatabaseHolder {
    // DatabaseHolder：静态实例持有

    public static final DownloadDatabaseProvider provider = new DownloadDatabaseProvider();

}
