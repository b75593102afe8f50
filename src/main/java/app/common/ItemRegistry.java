/*
 * Exposes a single static, mutable list shared by every caller in the process.
 */
package app.common;

import java.util.ArrayList;

public abstract class ItemRegistry {
    public static final ArrayList items = new ArrayList<>();
}
