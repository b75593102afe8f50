package app.model2;

/**
 * Holds a final key and value with no equality override.
 */
public final class KeyValue {
	public final String key;
	public final String value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
