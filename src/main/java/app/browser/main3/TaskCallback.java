package app.browser.main3;

import app.markup.MarkupNode;

/**
 * Visits markup nodes while their text is collected: appendSpace on leaving a node,
 * appendSpaceBetween on entering one.
 */
public interface TaskCallback {
    void appendSpace(MarkupNode node, int depth);

    void appendSpaceBetween(MarkupNode node, int depth);
}
