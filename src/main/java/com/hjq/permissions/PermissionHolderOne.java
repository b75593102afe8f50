/*
 * Declares an empty final class; it has no fields or methods.
 */
package com.hjq.permissions;

public final class PermissionHolderOne {
}
