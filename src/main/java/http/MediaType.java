package http;

import kotlin.text.Regex;

/**
 * A parsed Content-Type: type, subtype and parameters as alternating names and values.
 */
public final class MediaType {
    private static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
    private static final String QUOTED = "\"([^\"]*)\"";
    public static final Regex TYPE_SUBTYPE = new Regex(TOKEN + "/" + TOKEN);
    public static final Regex PARAMETER = new Regex(";\\s*(?:" + TOKEN + "=(?:" + TOKEN + "|" + QUOTED + "))?");

    public final String[] parameterNamesAndValues;
    public final String mediaType;
    public final String type;
    public final String subtype;

    public MediaType(String[] parameterNamesAndValues, String mediaType, String type, String subtype) {
        this.parameterNamesAndValues = parameterNamesAndValues;
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
    }

    public String parameter(String name) {
        for (int i = 0; i + 1 < parameterNamesAndValues.length; i += 2) {
            if (parameterNamesAndValues[i].equalsIgnoreCase(name)) {
                return parameterNamesAndValues[i + 1];
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mediaType;
    }

    /**
     * The charset named by the type's charset parameter, or null when it has none or it is unknown.
     */
    public static java.nio.charset.Charset charsetOf(MediaType type) {
        String name = type.parameter("charset");
        if (name == null) {
            return null;
        }
        try {
            return java.nio.charset.Charset.forName(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
