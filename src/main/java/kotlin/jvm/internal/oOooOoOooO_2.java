/*
 * Read-only property adapter over a0O0OO0O0OO_2 that passes its five constructor arguments
 * straight to the parent.
 */
package kotlin.jvm.internal;

import app.reflect.Getter;
import app.reflect.GetterFunction;
import reflect.Objector;
import app.reflect.Property;

public abstract class oOooOoOooO_2 extends a0O0OO0O0OO_2 implements Property
{
	public oOooOoOooO_2(Object initializer, Class fieldClass, String fieldName, String minus, int capacity) {
		super(initializer, fieldClass, fieldName, minus, capacity);
	}

	@Override
	public Objector computeReflected()
	{
		// Gives this same object as its reflected form.
		return this;
	}

	@Override
	public Object getDelegate(Object arrayItem) {
		// Forwards to getReflected cast to Property; any other type makes the cast throw
		// ClassCastException.
		return ((Property) getReflected()).getDelegate(arrayItem);
	}

	@Override
	public GetterFunction getGetter() {
		((Property) getReflected()).getGetter();
		return null;
	}

	public Getter getGetter_2() {
		getGetter();
		return null;
	}


	@Override
	public Object invoke(Object obj) {
		// Calling with one argument reads through get, so invoke(x) and get(x) give the same
		// result.
		return get(obj);
	}
}
