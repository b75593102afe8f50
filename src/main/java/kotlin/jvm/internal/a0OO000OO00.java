/*
 * Chooses one factory object, shared through a static field, when the class loads.
 */
package kotlin.jvm.internal;

public abstract class a0OO000OO00
{
	public static final a0OO0o0OO0o a00000o00000o;

	/**
	 * Each call builds a new a0000o0000o_2 around the given class.
	 */
	public static a0000o0000o_2 a00000o00000o(Class referencing) {
		return new a0000o0000o_2(referencing);
	}

	static {
		a0OO0o0OO0o reflectionFactory = null;
		try {
			// Creates the named class by reflection when it is on the classpath.
			reflectionFactory = (a0OO0o0OO0o) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
		} catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
		}

		// Falls back to a plain a0OO0o0OO0o if loading, casting or creating fails.
		if (reflectionFactory == null)
			reflectionFactory = new a0OO0o0OO0o();
		a00000o00000o = reflectionFactory;
	}
}
