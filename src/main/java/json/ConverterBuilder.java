package json;

/**
 * Builds a configured DownloadRequestConverter: the date pattern for Date fields and a mode
 * value that callers pass through.
 */
public class ConverterBuilder {

    public String datePattern;
    public int mode;

    public DownloadRequestConverter build() {
        DownloadRequestConverter converter = new DownloadRequestConverter();
        converter.datePattern = datePattern;
        return converter;
    }
}
