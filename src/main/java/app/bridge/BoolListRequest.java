package app.bridge;

import app.sink.ResultSink;

import app.response.ResponseWriter;

import java.util.ArrayList;

/**
 * Runs one flag-setting call on localStore, chosen by kind, and writes its single result. Kinds 0
 * to 5 set one per-site switch of the named domain; the list form filters the items.
 */
public final class BoolListRequest implements ResultSink {
    public final int kind;
    public final StorePair stores;
    public final String name;
    public final boolean flag;
    public final ArrayList items;

    public BoolListRequest(StorePair stores, String name, boolean flag, int kind) {
        this.kind = kind;
        this.stores = stores;
        this.name = name;
        this.flag = flag;
        this.items = null;
    }

    /**
     * The list form (kind -1): filterList over items, its BookmarkNode rows turned into the folder
     * list's BookMarkItems (as StringQueryAction 4 does).
     */
    public BoolListRequest(StorePair stores, boolean flag, ArrayList items) {
        this.kind = -1;
        this.stores = stores;
        this.name = null;
        this.flag = flag;
        this.items = items;
    }

    @Override // app.sink.ResultSink
    public final void write(ResponseWriter writer) {
        switch (this.kind) {
            case 0:
                writer.write(this.stores.localStore.putFlag(this.name, this.flag));
                break;
            case 1:
                writer.write(this.stores.localStore.storeFlag(this.name, this.flag));
                break;
            case 2:
                writer.write(this.stores.localStore.updateFlag(this.name, this.flag));
                break;
            case 3:
                writer.write(this.stores.localStore.setOptional(this.name, this.flag));
                break;
            case 4:
                writer.write(this.stores.localStore.setKeyFlag(this.name, this.flag));
                break;
            case 5:
                writer.write(this.stores.localStore.setFlag(this.name, this.flag));
                break;
            default:
                writer.write(com.bumptech.glide.a000OOo000OOo_2.toCookies(this.stores.localStore.filterList(this.items, this.flag)));
                break;
        }
        writer.flush();
    }
}
