/*
 * Mutable serializable box for one value of type T.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public final class a0O0o00O0o0_2<T> implements Serializable {
	/**
	 * 存储的引用对象
	 */
	public T a0000oO0000oO;

	@Override
	public String toString() {
		// A null value prints as "null".
		return String.valueOf(this.a0000oO0000oO);
	}
}
