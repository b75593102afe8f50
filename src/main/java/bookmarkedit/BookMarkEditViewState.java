package bookmarkedit;

/** Receiver of the bookmark-edit coroutine started by com.bumptech.glide.a000O0o000O0o.a0OO000OO00. */
public class BookMarkEditViewState {
}
