package app.reader.text;

/**
 * Declares no methods, so implementing it imposes nothing.
 */
public interface ReaderCallback {
}
