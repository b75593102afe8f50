/*
 * Holds two strings with value-based equality and hashing, and prints them as "left, right".
 */
package app.model2;

import java.util.Objects;

public class StringPair {
	public final String left;
	public final String right;

	public StringPair(final String left, final String right) {
		this.left = left;
		this.right = right;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		// Comparing classes means a subclass instance never equals a plain pair.
		if (o == null || getClass() != o.getClass()) return false;
		StringPair that = (StringPair) o;
		return Objects.equals(left, that.left) && Objects.equals(right, that.right);
	}

	@Override
	public final int hashCode() {
		// Null parts hash as 0, so a pair of two nulls hashes to (0 + 31) * 31 + 0 = 961.
		return (((left == null) ? 0 : left.hashCode()) + 31) * 31 + ((right == null) ? 0 : right.hashCode());
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();

		builder.append(left);

		// An empty or null right side is left out, so ("a", "") prints "a", while a null left side
		// prints "null".
		if (right != null && !right.isEmpty()) {
			builder.append(", ").append(right);
		}

		return builder.toString();
	}
}
