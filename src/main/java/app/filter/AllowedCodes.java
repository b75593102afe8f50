/*
 * Holds the two code strings "2" and "3" in a static HashSet.
 */
package app.filter;

import java.util.Arrays;
import java.util.HashSet;

public abstract class AllowedCodes {
    public static final HashSet allowedCodes = new HashSet<>(Arrays.asList(new String[]{"2", "3"}));
}
