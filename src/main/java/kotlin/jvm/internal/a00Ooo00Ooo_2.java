/*
 * Passes arity, receiver, owner, name, sign and flags up to a000Oo000Oo_2.
 */
package kotlin.jvm.internal;

public abstract class a00Ooo00Ooo_2 extends a000Oo000Oo_2
{
	//region Constructors
	public a00Ooo00Ooo_2(int arity, Class owner, String name, String sign, int flags) {
		// Without an explicit receiver, a0000Oo0000Oo_2.NO_RECEIVER is passed instead.
		super(arity, a0000Oo0000Oo_2.NO_RECEIVER, owner, name, sign, flags);
	}

	public a00Ooo00Ooo_2(int arity, Object receiver, Class owner, String name, String sign, int flags) {
		super(arity, receiver, owner, name, sign, flags);
	}
	//endregion
}
