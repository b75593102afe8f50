/*
 * Extends LazyMarker with getArity, which returns an int from each implementer.
 */
package kotlin.jvm.internal;

import app.lazy.LazyMarker;

public abstract interface a000Oo0000Oo0_2 extends LazyMarker
{
	public abstract int getArity();
}
