/*
 * Marker interface whose single method a00000o00000o returns a Class object.
 */
package kotlin.jvm.internal;

import app.reflect.Marker;

public abstract interface a0000o00000o0 extends Marker
{
	public abstract Class<?> a00000o00000o();
}
