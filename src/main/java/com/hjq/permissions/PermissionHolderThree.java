/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.hjq.permissions;

public final class PermissionHolderThree {
}
