/*
 * Declares an empty final class; it holds no state or behaviour.
 */
package com.hjq.permissions;

public final class PermissionHolderTwo {
}
