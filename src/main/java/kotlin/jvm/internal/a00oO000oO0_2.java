/*
 * Wraps a Class for a0000o00000o0, with equality and hashing based only on that class.
 */
package kotlin.jvm.internal;

public final class a00oO000oO0_2 implements a0000o00000o0 {
	public final Class a0000oO0000oO;


	public a00oO000oO0_2(Class jClass) {
		// The class is passed with its parameter name to a00o0000o00_2 before being stored.
		a00o0000o00_2.a0000oO0000oO(jClass, "jClass");
		this.a0000oO0000oO = jClass;
	}

	@Override
	public Class a00000o00000o() {
		return a0000oO0000oO;
	}

	@Override
	public boolean equals(Object other) {
		// Two wrappers are equal when a00o0000o00_2.a00000o00000o accepts their classes.
		return other instanceof a00oO000oO0_2
				&& a00o0000o00_2.a00000o00000o(a0000oO0000oO, ((a00oO000oO0_2) other).a0000oO0000oO);
	}

	@Override
	public int hashCode() {
		// Hashes only the class, matching equals.
		return a0000oO0000oO.hashCode();
	}

	@Override
	public String toString() {
		return a0000oO0000oO.toString() + " (Kotlin reflection is not available)";
	}
}
