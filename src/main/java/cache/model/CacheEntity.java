/*
 * Holds one serializable cache record as public fields: an id, a key, the stored data, the
 * response headers, a local expiry value and a pinned flag.
 */
package cache.model;

import java.io.Serializable;

import headers.HeaderMap;

public final class CacheEntity implements Serializable {
    public long id;
    public String key;
    public long localExpire;
    public Object data;
    public boolean pinned;
    public HeaderMap responseHeaders;
    public CacheEntity() {
    }

    @Override
    public final String toString() {
        // The text leaves out the pinned flag, and it renders the data and headers through their
        // own toString.
        return "CacheEntity{id=" + this.id + ", key='" + this.key + '\'' + ", responseHeaders=" + this.responseHeaders + ", data=" + this.data + ", localExpire=" + this.localExpire + '}';
    }
}
