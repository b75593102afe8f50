/*
 * Mutable serializable box for one boolean, false until set.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public final class a0oOoOo0oOoOo_2 implements Serializable {

	/**
	 * 内部元素
	 */
	public boolean a0000oO0000oO;

	@Override
	public String toString() {
		// Prints as "true" or "false".
		return String.valueOf(this.a0000oO0000oO);
	}
}
