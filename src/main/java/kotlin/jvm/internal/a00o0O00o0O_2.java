/*
 * Mutable-property adapter over a0O0OO0O0OO_2 that hands all five constructor arguments unchanged
 * to the parent.
 */
package kotlin.jvm.internal;

import app.reflect.NamedFunction;
import app.reflect.FunctionAccessor;
import app.reflect.MutableProperty;
import app.reflect.Getter;
import app.reflect.GetterFunction;
import reflect.Objector;

public abstract class a00o0O00o0O_2 extends a0O0OO0O0OO_2 implements MutableProperty {
	public a00o0O00o0O_2(Object owner, Class portofolio, String fieldName, String minusOwner, int capacity) {
		super(owner, portofolio, fieldName, minusOwner, capacity);
	}

	@Override
	public Objector computeReflected()
	{
		// Gives this same object as its reflected form.
		return this;
	}

	@Override
	public Object getDelegate(Object arrayItem) {
		// Forwards to getReflected cast to MutableProperty; any other type makes the cast throw
		// ClassCastException.
		return ((MutableProperty) getReflected()).getDelegate(arrayItem);
	}


	@Override
	public Object invoke(Object obj) {
		// Calling with one argument reads through get, so invoke(x) and get(x) give the same
		// result.
		return get(obj);
	}

	@Override
	public GetterFunction getGetter() {
		((MutableProperty) getReflected()).getGetter();
		return null;
	}

	public Getter getGetter_2() {
		getGetter();
		return null;
	}

	@Override
	public FunctionAccessor getSetter() {
		((MutableProperty) getReflected()).getSetter();
		return null;
	}

	public NamedFunction getSetter_2() {
		getSetter();
		return null;
	}
}
