/*
 * Stand-in for the search-suggestion server that EmptyStore.fetchSuggestions asks (it cannot be
 * reached here): a small HTTP server on 127.0.0.1 that answers GET /su?wd=TEXT with the words of
 * a word list (stubs/suggestion/words.txt, one a line) that start with TEXT, in the JSONP form the
 * app's parser reads: window.baidu.sug({q:"TEXT",p:false,s:["word",...]});
 * Runs and tests start it and point the app at it with the system property "suggestion.url".
 */
package suggestion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SuggestionServer {
    public static final Path WORDS = Paths.get("stubs/suggestion/words.txt");
    private static final int MAX_WORDS = 10;

    private final HttpServer server;
    private final List<String> words;

    private SuggestionServer(HttpServer server, List<String> words) {
        this.server = server;
        this.words = words;
    }

    /** Starts the server on a free port of 127.0.0.1 and points the app at it. */
    public static SuggestionServer start(Path wordList) throws IOException {
        List<String> words = new ArrayList<>();
        for (String line : Files.readAllLines(wordList, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                words.add(line.trim());
            }
        }
        SuggestionServer stand = new SuggestionServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), words);
        stand.server.createContext("/su", stand::answer);
        stand.server.start();
        System.setProperty("suggestion.url", stand.url());
        return stand;
    }

    /** The address template the app fills in, as the code's own URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/su?wd={searchTerms}";
    }

    public void stop() {
        System.clearProperty("suggestion.url");
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String text = "";
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("wd=")) {
                    text = URLDecoder.decode(pair.substring(3), "UTF-8").trim();
                }
            }
        }
        StringBuilder body = new StringBuilder("window.baidu.sug({q:").append(quote(text)).append(",p:false,s:[");
        String prefix = text.toLowerCase(Locale.ROOT);
        int count = 0;
        for (String word : words) {
            if (!prefix.isEmpty() && count < MAX_WORDS && word.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                body.append(count++ == 0 ? "" : ",").append(quote(word));
            }
        }
        byte[] bytes = body.append("]});").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/javascript; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
