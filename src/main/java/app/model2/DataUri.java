/*
 * Holds a data URI's URL, MIME type and payload, and builds a base64 data URI string from a URL
 * and text payload, taking the MIME type from the URL's file extension.
 */
package app.model2;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class DataUri {

	public final String url;
	public final String mimeType;
	public final String payload;

	public DataUri(final String url, final String mimeType, final String payload) {
		this.url = url;
		this.mimeType = mimeType;
		this.payload = payload;
	}

	public static String encodeDataUri(String url, String payload) {
		// Get the file extension
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);

		// Determine the MIME type
		String mimeType = (extension != null && !TextUtils.isEmpty(extension))
			? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
			: "application/octet-stream";
		// The extension map returns null for extensions it does not know, so those also fall back
		// to the generic binary type.
		if (mimeType == null) {
			mimeType = "application/octet-stream";
		}

		// Build the data URI
		StringBuilder dataUri = new StringBuilder();
		dataUri.append("data:")
		 .append(mimeType)
		 .append(";base64,");

		// Encode the payload as Base64
		if (payload == null || payload.isEmpty()) {
			// The payload is checked only after the prefix is built, so null or empty input throws
			// instead of returning a bare prefix.
			throw new IllegalArgumentException("Input cannot be null or empty");
		}
		// The payload is encoded from its UTF-8 bytes, so "hi" becomes "aGk=".
		byte[] encodedPayload = Base64.getEncoder().encode(payload.getBytes(StandardCharsets.UTF_8));
		dataUri.append(new String(encodedPayload));

		return dataUri.toString();
	}
}
