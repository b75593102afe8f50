/*
 * Holds one public, reassignable raw ArrayList, null until a caller assigns it.
 */
package app.holder;

import java.util.ArrayList;

public final class ItemListHolder {
    public ArrayList items;
}
