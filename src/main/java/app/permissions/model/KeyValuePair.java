package app.permissions.model;

/**
 * Represents a key-value pair
 */
public final class KeyValuePair {

   /**
    * Both fields start null until callers assign them.
    */
   public String key;
   public String value;
}
