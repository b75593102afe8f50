package app.permissions.model;

import java.util.ArrayList;

/**
 * Holds two lists of names and values.
 */
public final class ScanResult {

   /**
    * Both lists start null, and nothing here keeps their sizes equal.
    */
   public ArrayList names;
   public ArrayList values;
}
