/*
 * Interface whose single method getFunctionDelegate returns a LazyMarker to callers.
 */
package kotlin.jvm.internal;

import app.lazy.LazyMarker;

public abstract interface a000OOo000OOo_2
{
	public abstract LazyMarker getFunctionDelegate();
}
