package app.model2;

import java.util.ArrayList;

/**
 * A group of BrowserItems (the menu commands of one script): key, name and its items.
 */
public final class BrowserItemGroup {
    public String key;
    public String name;
    public ArrayList items;
}
