/*
 * Mutable holder for a request's name, which starts empty rather than null, a BookmarkTask field
 * named timeout, and five untyped lists.
 */
package app.http.request;

import app.bookmark.export.BookmarkTask;

import java.util.ArrayList;

public final class RequestState {

   public BookmarkTask timeout;

   public String name = "";
   public final ArrayList headers = new ArrayList<>();
   public final ArrayList params = new ArrayList<>();
   public final ArrayList cookies = new ArrayList<>();
   public final ArrayList parts = new ArrayList<>();
   public final ArrayList files = new ArrayList<>();
}
