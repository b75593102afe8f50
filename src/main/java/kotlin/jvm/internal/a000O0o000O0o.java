/*
 * Empty abstract class with no fields, methods or behaviour of its own.
 */
package kotlin.jvm.internal;

public abstract class a000O0o000O0o {
}
