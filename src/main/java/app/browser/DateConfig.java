/*
 * Builds one shared converter at class load with date pattern yyyy-MM-dd HH:mm:ss, after first
 * checking the pattern with SimpleDateFormat.
 */
package app.browser;

import json.ConverterBuilder;
import json.DownloadRequestConverter;

import java.text.SimpleDateFormat;

public abstract class DateConfig {

    /**
     * 日期格式 2001-01-01 10:11:12
     */
    public static final DownloadRequestConverter dateConfig;

    static {
        ConverterBuilder configBuilder = new ConverterBuilder();
        // 校验日期格式是否合法
        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } catch (IllegalArgumentException e) {
            // Thrown from a static initializer, this reaches callers as
            // ExceptionInInitializerError on first use of DateConfig.
            throw new IllegalArgumentException("The date pattern 'yyyy-MM-dd HH:mm:ss' is not valid", e);
        }
        configBuilder.datePattern = "yyyy-MM-dd HH:mm:ss";
        dateConfig = configBuilder.build();
    }
}
