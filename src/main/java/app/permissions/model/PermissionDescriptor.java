package app.permissions.model;

/**
 * Represents a permission descriptor
 */
public final class PermissionDescriptor {

   /**
    * name starts null and requestCode starts at 0 until assigned.
    */
   public String name;
   public int requestCode;
}
