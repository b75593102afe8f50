/*
 * Final NullPointerException subtype that adds no fields, constructors or behavior.
 */
package app.lazy;

public final class NullValueException extends NullPointerException {
}
