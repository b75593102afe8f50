package html;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An element of a parsed HTML document (as the Netscape bookmark import reads it): its tag, its
 * attributes (names in lower case) and its child nodes, which are HtmlElements or text Strings.
 */
public class HtmlElement {
    public final Tag tag;
    public final Map<String, String> attributes = new LinkedHashMap<>();
    public final List<Object> childNodes = new ArrayList<>();
    public List<HtmlElement> childElementsCache;

    public HtmlElement(String tagName) {
        this.tag = new Tag(tagName.toLowerCase(Locale.ROOT));
    }

    public HtmlElement appendChild(Object node) {
        childNodes.add(node);
        childElementsCache = null;
        return this;
    }

    /** The child elements, without the text nodes. */
    public List<HtmlElement> childElements() {
        List<HtmlElement> list = new ArrayList<>();
        for (Object node : childNodes) {
            if (node instanceof HtmlElement) {
                list.add((HtmlElement) node);
            }
        }
        return list;
    }

    /** The child elements, built once and kept until a child is added. */
    public List<HtmlElement> cachedChildElements() {
        if (childElementsCache == null) {
            childElementsCache = childElements();
        }
        return childElementsCache;
    }

    /** The attribute value, or "" when the element has no such attribute. */
    public String attr(String name) {
        String value = attributes.get(name.toLowerCase(Locale.ROOT));
        return value == null ? "" : value;
    }

    /** The text of this element and its descendants, with runs of white space made single spaces. */
    public String text() {
        StringBuilder sb = new StringBuilder();
        appendText(sb);
        return sb.toString().replaceAll("\\s+", " ").trim();
    }

    private void appendText(StringBuilder sb) {
        for (Object node : childNodes) {
            if (node instanceof HtmlElement) {
                ((HtmlElement) node).appendText(sb);
            } else if (node != null) {
                sb.append(node).append(' ');
            }
        }
    }

    /** The first descendant with the given tag name (depth first), or null. */
    public HtmlElement selectFirst(String tagName) {
        for (HtmlElement child : childElements()) {
            if (child.tag.name.equalsIgnoreCase(tagName)) {
                return child;
            }
            HtmlElement found = child.selectFirst(tagName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static final class Tag {
        public final String name;

        public Tag(String name) {
            this.name = name;
        }
    }
}
