package htmlselect;

import html.HtmlElement;

import java.util.ArrayList;
import java.util.Collection;

/** A list of elements, in document order. */
public class ElementList extends ArrayList<HtmlElement> {
    public ElementList(Collection<HtmlElement> elements) {
        super(elements);
    }
}
