package com.chad.library.adapter4;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's tree list on top of BaseQuickAdapter: a node's children follow it in the flat item
 * list while the node is expanded. Subclasses say which items are nodes by returning their
 * children from a00oO000oO0.
 */
public abstract class BaseNodeAdapter extends BaseQuickAdapter<Object, RecyclerView.ViewHolder> {

    /** Differ used for list edits when set; when null the item list is edited in place. */
    public AsyncListDiffer<Object> a0000o0000o;

    /** The nodes that are expanded now. */
    public final ArrayList<Object> a0000oO0000oO = new ArrayList<>();

    public BaseNodeAdapter() {
        super(new ArrayList<>());
    }

    /** The children of a node, or null when the item is a leaf. */
    public abstract List a00oO000oO0(Object node);

    /** The items as shown. */
    public List<Object> a000OOo000OOo() {
        return getItems();
    }

    /** The item list for editing in place. */
    public List<Object> a000Oo0000Oo0() {
        return getItems();
    }

    /** Whether the node is expanded. */
    public boolean a000oO000oO(Object node) {
        for (Object expanded : a0000oO0000oO) {
            if (expanded == node) {
                return true;
            }
        }
        return false;
    }

    /** Marks the node as collapsed. */
    public void a00oOO00oOO(Object node) {
        for (int i = a0000oO0000oO.size() - 1; i >= 0; i--) {
            if (a0000oO0000oO.get(i) == node) {
                a0000oO0000oO.remove(i);
            }
        }
    }

    /** Marks the given nodes and their expanded descendants as collapsed. */
    public void a000oOo000oOo(List nodes) {
        for (Object node : nodes) {
            if (a000oO000oO(node)) {
                List children = a00oO000oO0(node);
                a00oOO00oOO(node);
                if (children != null) {
                    a000oOo000oOo(children);
                }
            }
        }
    }

    /** The last row shown under an expanded node: its last child, followed down while expanded. */
    public Object a000o000o(Object node) {
        List children = a00oO000oO0(node);
        if (children == null || children.isEmpty()) {
            return node;
        }
        Object last = children.get(children.size() - 1);
        return a000oO000oO(last) ? a000o000o(last) : last;
    }

    /** Shows the list; the item list is copied so that expanding and collapsing can edit it. */
    public void submitList(List list, Runnable commitCallback) {
        super.submitList(list == null ? new ArrayList<>() : new ArrayList<Object>(list));
        if (commitCallback != null) {
            commitCallback.run();
        }
    }
}
