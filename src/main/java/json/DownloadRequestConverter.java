package json;

/**
 * The app's JSON converter: model classes from JSON text and back. convert and encode give the
 * JSON text of a stored download request.
 */
public class DownloadRequestConverter extends JsonMapper {

    /**
     * Shared converter for reading stored download requests.
     */
    public static final JsonMapper mapper = new DownloadRequestConverter();

    public DownloadRequestConverter() {
    }

    public String convert(Object value) {
        return value == null ? null : toJson(value);
    }

    public String encode(Object value) {
        return convert(value);
    }
}
