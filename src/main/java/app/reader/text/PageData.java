/*
 * One laid-out page: its display lines, each line's index into the page's paragraph entries, and
 * each entry's text and chapter line number; pageIndex stays -2 until addPage sets it.
 */
package app.reader.text;

import java.util.ArrayList;

public final class PageData {

    public int pageIndex = -2;

    public String title = "";

    public ArrayList<String> lines = new ArrayList<>();

    public ArrayList<Integer> lineParagraphIds = new ArrayList<>();

    public ArrayList<String> paragraphs = new ArrayList<>();

    public ArrayList<Integer> paragraphStarts = new ArrayList<>();
}
