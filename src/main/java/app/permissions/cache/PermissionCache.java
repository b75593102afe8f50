/*
 * Hands out shared permission objects for the camera, read external storage and write external
 * storage permissions. Each accessor looks up its Android permission name in one static LRU cache
 * and returns any hit. On a miss it builds the object, stores it and returns it, so later calls
 * reuse it while it stays cached.
 */
package app.permissions.cache;

import app.model.Permission;

import permissions.ReadExternalStoragePermission;
import permissions.CameraPermission;
import permissions.WriteExternalStoragePermission;

import androidx.collection.LruCache;

/**
 * Caches permission objects by permission name.
 */
public abstract class PermissionCache {

   /**
    * Without an overridden sizeOf, androidx LruCache counts each entry as size 1, so this holds at
    * most 151 permissions before evicting the least recently used.
    */
   public static final LruCache permissionCache = new LruCache(151);

   public static Permission findPermission(String permissionName) {
      return (Permission) permissionCache.get(permissionName);
   }

   public static Permission cameraPermission() {
      final String permissionName = "android.permission.CAMERA";
      Permission permission = findPermission(permissionName);

      if (permission != null) {
         return permission;
      }
      CameraPermission cameraPermission = new CameraPermission(permissionName, null, 23);
      // Stored under getPermissionName(), which must equal permissionName or every lookup misses and a new
      // object is built.
      permissionCache.put(cameraPermission.getPermissionName(), cameraPermission);

      return cameraPermission;
   }

   public static Permission readExternalStoragePermission() {
      final String permissionName = "android.permission.READ_EXTERNAL_STORAGE";
      Permission permission = findPermission(permissionName);

      if (permission != null) {
         return permission;
      }
      permission = new ReadExternalStoragePermission();
      // Keyed by the literal name, so the lookup above finds it on the next call.
      permissionCache.put(permissionName, permission);

      return permission;
   }

   public static Permission writeExternalStoragePermission() {

      final String permissionName = "android.permission.WRITE_EXTERNAL_STORAGE";
      Permission permission = findPermission(permissionName);

      if (permission != null) {
         return permission;
      }
      permission = new WriteExternalStoragePermission();
      permissionCache.put(permissionName, permission);

      return permission;
   }
}
