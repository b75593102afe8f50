/*
 * Holds one shared, stateless, serializable instance in a static field.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public final class a00000o00000o_2 implements Serializable {
	public static final a00000o00000o_2 a0000oO0000oO = new a00000o00000o_2();
}
