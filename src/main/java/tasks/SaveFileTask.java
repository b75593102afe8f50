package tasks;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.bumptech.glide.a000O0o000O0o;

import app.bookmark.ImagePickCallback;
import app.bookmark.export.BookmarkTask;
import app.bookmark.model.BookmarkNode;
import app.browser.history.BrowserDataHelper;
import app.core.AppContextHolder;
import app.browser.main3.ActionHandler;
import app.cachehelper.CacheDispatcher;
import app.mvp.base.FragmentPresenter;
import html.HtmlElement;

/**
 * Imports a Netscape bookmark HTML file that the user picked (CacheDispatcher kind 16 posts it on
 * the main thread). task.target holds the file path and task.notify tells that the file is a
 * temporary copy, deleted after the import. The file is read and stored in the background; the
 * picker's callback (the target of the kind 22 dispatcher) then gets the result on the main thread.
 */
public final class SaveFileTask implements Runnable, ActionHandler {
    private static final Pattern TOKEN = Pattern.compile("<(/?)([a-zA-Z0-9]+)([^>]*)>|([^<]+)");
    private static final Pattern ATTRIBUTE = Pattern.compile("([a-zA-Z_:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    public final CacheDispatcher dispatcher;
    public final BookmarkTask task;
    public boolean success;

    public SaveFileTask(CacheDispatcher dispatcher, BookmarkTask task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public void run() {
        FragmentPresenter.toObservable(this);
    }

    @Override
    public void stop() {
        // Background: parse the file, then store the folders (the importer inserts them) and links.
        try {
            String html = new String(Files.readAllBytes(new File((String) task.target).toPath()), StandardCharsets.UTF_8);
            HtmlElement list = parse(html).selectFirst("dl");
            if (list != null) {
                BrowserDataHelper helper = AppContextHolder.service.getDatabase().getBookMarkSiteDao();
                List<BookmarkNode> nodes = a000O0o000O0o.a0oOoOo0oOoOo(list, 0, helper);
                for (BookmarkNode node : nodes) {
                    if (node.type != 2) {
                        node.uid = (int) helper.insert(node);
                    }
                }
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
    }

    @Override
    public void start2() {
        // Main thread: drop the temporary copy, then report.
        if (task.notify) {
            new File((String) task.target).delete();
        }
        ImagePickCallback callback = (ImagePickCallback) dispatcher.target;
        if (success) {
            callback.deliver(Boolean.TRUE);
        } else {
            callback.onFailed();
        }
    }

    /**
     * Builds the element tree of a bookmark file. DT, DD and P are left open in this format: a DT
     * ends at the next DT of the same list or at the end of its DL, so a folder's DL is a child of
     * the folder's DT. Declarations and comments are read as text and so are skipped.
     */
    public static HtmlElement parse(String html) {
        HtmlElement root = new HtmlElement("html");
        ArrayDeque<HtmlElement> open = new ArrayDeque<>();
        open.push(root);
        Matcher m = TOKEN.matcher(html);
        while (m.find()) {
            if (m.group(4) != null) {
                String text = m.group(4).trim();
                if (!text.isEmpty()) {
                    open.peek().appendChild(unescape(text));
                }
                continue;
            }
            String name = m.group(2).toLowerCase(Locale.ROOT);
            if (name.equals("p") || name.equals("meta")) {
                continue;
            }
            if (m.group(1).isEmpty()) {
                // A new DT (or DD) ends the open DT/DD entry of the same list.
                if (name.equals("dt") || name.equals("dd")) {
                    while (open.peek().tag.name.equals("dt") || open.peek().tag.name.equals("dd")) {
                        open.pop();
                    }
                }
                HtmlElement element = new HtmlElement(name);
                Matcher a = ATTRIBUTE.matcher(m.group(3));
                while (a.find()) {
                    String value = a.group(3) != null ? a.group(3) : a.group(4) != null ? a.group(4) : a.group(5);
                    element.attributes.put(a.group(1).toLowerCase(Locale.ROOT), unescape(value));
                }
                open.peek().appendChild(element);
                // Void elements (such as a separator HR) have no content and no end tag.
                if (!name.matches("hr|br|img|input|link|area|base|col|embed|source|track|wbr")) {
                    open.push(element);
                }
            } else {
                // Close up to the matching open element; a stray end tag is ignored.
                for (HtmlElement e : open) {
                    if (e.tag.name.equals(name)) {
                        while (open.pop() != e) {
                        }
                        break;
                    }
                }
                if (open.isEmpty()) {
                    open.push(root);
                }
            }
        }
        return root;
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }
}
