/*
 * Turns a possibly quoted, escaped JSON string into a ParseResultReaderModel. parse rejects blank
 * input. cleanJsonString then strips one pair of wrapping quotes and unescapes common sequences.
 * Finally the converter, built once in the static block, maps the text onto this class and its
 * nested detail, catalog-item and text models.
 */
package com.xm.plugin_browser.parse_mode.parse_result;

import json.ConverterBuilder;
import json.DownloadRequestConverter;

import java.util.List;

public class ParseResultReaderModel {

    public static final int READER_DETAIL_MODEL = 1;
    public static final int READER_TEXT_MODEL = 2;
    public static final int READER_CATALOG_MODEL = 3;
    public static final int READER_DETAIL_AND_TEXT_MODEL = 4;
    /**
     * Plain int; nothing here ties it to the constants above or checks that the matching model
     * field is set.
     */
    public int type;
    public ReaderDetailModel detailModel;
    public ReaderTextModel textModel;


    /**
     * Built once when the class loads and shared by every parse call.
     */
    static DownloadRequestConverter gson;

    static {
        ConverterBuilder builder = new ConverterBuilder();
        builder.mode = 1;
        gson = builder.build();
    }

    // Removes wrapping quotes and unescapes a JSON string literal.
    private static String cleanJsonString(String json) {
        if (json == null) {
            return "";
        }
        String cleaned = json.trim();
        // The length check keeps a lone quote character from being stripped to nothing. Example:
        // the quoted input "a\"b" loses its outer pair here to a\"b, and the next line turns it
        // into a"b.
        if (cleaned.startsWith("\"") && cleaned.endsWith("\"") && cleaned.length() > 1) {
            cleaned = cleaned.substring(1, cleaned.length() - 1);
        }
        cleaned = cleaned.replace("\\\"", "\"");
        cleaned = cleaned.replace("\\\\", "\\");
        cleaned = cleaned.replace("\\n", "\n");
        cleaned = cleaned.replace("\\r", "\r");
        cleaned = cleaned.replace("\\t", "\t");
        return cleaned;
    }

    public static ParseResultReaderModel parse(String jsonStr) {
        // Null or whitespace-only input yields null rather than an empty model, so callers must
        // check the result.
        if (jsonStr == null || jsonStr.trim().isEmpty()) {
            return null;
        }
        String cleanedJson = cleanJsonString(jsonStr);
        return gson.fromJson(ParseResultReaderModel.class, cleanedJson);
    }


    public static class ReaderDetailModel {
        public String bookName;
        public String cover;
        public String author;
        public String description;
        public List<ReaderCatalogItemModel> catalogAllList;
        public List<ReaderCatalogItemModel> currentPageList;
        public String state;
        public String category;
        public String recentUpdate;
        public String time;
        public String nextPageUrl;
        public boolean isNextPage;

        public boolean isSegment;
        public int segmentCount;
        public List<ReaderCatalogItemModel> segmentList;
    }

    public static class ReaderCatalogItemModel {
        public String title;
        public String url;
    }

    public static class ReaderTextModel {
        public String currentTitle;

        public String currentUrl;
        public String prevUrl;
        public String nextUrl;
        public String detailUrl;

        public String content;
    }
}
