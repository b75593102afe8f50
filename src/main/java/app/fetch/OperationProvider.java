/*
 * Builds one background task whose kind is fixed when the object is constructed. createObservable
 * switches on classId and builds one action object from the shared StorePair plus the inherited
 * fragment, subscription and disposable fields, then wraps it with TaskBuilder.of. Every branch,
 * the default included, then calls subscribeOn(Dispatchers.io) and
 * observeOn(ThreadProvider.mainThread()) in that order. Callers must set state and whichever
 * inherited fields a case reads before createObservable runs, because those values are read and
 * cast only at that moment.
 */
package app.fetch;

import app.dispatch.Dispatchers;

import app.mvp.base.FragmentPresenter;

import app.bridge.IndexedResultAction;
import app.bridge.EventDispatchAction;
import app.bridge.StorePair;
import app.bridge.StringQueryAction;
import app.bridge.ListQueryAction;
import app.bridge.ListPayloadAction;
import app.bridge.DispatchAdapter;
import app.bridge.QueryCall;
import app.bridge.ListenerAdapter;
import app.bridge.TrackSelectorFactory;
import app.bridge.BoolListRequest;

import app.task.TaskBuilder;

import app.thread.ThreadProvider;

import bookmark.BookMarkIcon;

import androidx.media3.exoplayer.analytics.a000o0000o0_2;

import java.util.ArrayList;
import java.util.List;

import app.bookmark.model.BookmarkNode;

public final class OperationProvider extends FragmentPresenter {
    /**
     * Fixed per instance; values 0 to 28 have their own branch and every other value, negatives
     * included, falls to the default branch.
     */
    public final int classId;
    /**
     * Passed unchanged to every action; it is public and not final, so it can be set after
     * construction.
     */
    public StorePair state;

    @Override // app.mvp.base.FragmentPresenter
    public final TaskBuilder createObservable() {
        // The inherited fields serve as untyped argument slots, and each case casts them to the
        // type its action expects. A value of another type throws ClassCastException at the cast.
        // A null in a slot unboxed with intValue or booleanValue throws NullPointerException,
        // while a null cast to String, List, ArrayList, BookmarkNode or BookMarkIcon is passed on
        // as is.
        switch (this.classId) {
            // Cases 0, 3, 8, 12, 16 and 27 all build StringQueryAction from the fragment string
            // and differ only in the trailing int, here 1.
            case 0: {
                Object payload = this.fragment;
                return TaskBuilder.of(new StringQueryAction(this.state, (String) payload, 1)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            // Cases 1, 4, 9 and 25 unbox fragment as an int; for example, fragment 5 under this
            // case gives new IndexedResultAction(state, 5, 1).
            case 1: {
                Object payload = this.fragment;
                return TaskBuilder.of(new IndexedResultAction(this.state, ((Integer) payload).intValue(), 1)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            // Cases 2, 5, 10, 18, 20, 24 and the default read no inherited field and build
            // ListQueryAction from state and a constant alone.
            case 2:
                return TaskBuilder.of(new ListQueryAction(this.state, 7)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            case 3: {
                Object payload = this.fragment;
                return TaskBuilder.of(new StringQueryAction(this.state, (String) payload, 7)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 4: {
                Object payload = this.fragment;
                return TaskBuilder.of(new IndexedResultAction(this.state, ((Integer) payload).intValue(), 4)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 5:
                return TaskBuilder.of(new ListQueryAction(this.state, 1)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            // The Boolean taken from subscription is not unboxed, so a null flag reaches
            // DispatchAdapter unchanged.
            case 6: {
                Object payload = this.fragment;
                Object extra = this.subscription;
                return TaskBuilder.of(new DispatchAdapter(this.state, (String) payload, (Boolean) extra, 1)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            // This case reads all three slots, and disposable must hold a non-null Integer because
            // it is unboxed.
            case 7: {
                Object payload = this.fragment;
                Object extra = this.subscription;
                return TaskBuilder.of(new EventDispatchAction(this.state, (String) payload, (String) extra, ((Integer) this.disposable).intValue())).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 8: {
                Object payload = this.fragment;
                return TaskBuilder.of(new StringQueryAction(this.state, (String) payload, 3)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 9: {
                Object payload = this.fragment;
                return TaskBuilder.of(new IndexedResultAction(this.state, ((Integer) payload).intValue(), 2)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 10:
                return TaskBuilder.of(new ListQueryAction(this.state, 5)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            // Cases 11, 15 and 22 share ListenerAdapter, passing 0, 1 or 2 first, with a
            // BookmarkNode, an ArrayList or a BookMarkIcon respectively.
            case 11: {
                Object payload = this.fragment;
                return TaskBuilder.of(new ListenerAdapter(0, this.state, (BookmarkNode) payload)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 12: {
                Object payload = this.fragment;
                return TaskBuilder.of(new StringQueryAction(this.state, (String) payload, 2)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            // Both slots are required: fragment is unboxed as a boolean and subscription is cast
            // to a raw ArrayList.
            case 13: {
                Object payload = this.fragment;
                Object extra = this.subscription;
                return TaskBuilder.of(new BoolListRequest(this.state, ((Boolean) payload).booleanValue(), (ArrayList) extra)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 14: {
                Object payload = this.fragment;
                Object extra = this.subscription;
                return TaskBuilder.of(new a000o0000o0_2(this.state, ((Integer) payload).intValue(), ((Boolean) extra).booleanValue(), 3)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 15: {
                Object payload = this.fragment;
                return TaskBuilder.of(new ListenerAdapter(1, this.state, (ArrayList) payload)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 16: {
                Object payload = this.fragment;
                return TaskBuilder.of(new StringQueryAction(this.state, (String) payload, 4)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            // This uses a different EventDispatchAction constructor from case 7: subscription
            // supplies the leading int, a constant 0 follows state, and fragment supplies the
            // list.
            case 17: {
                Object payload = this.fragment;
                Object extra = this.subscription;
                return TaskBuilder.of(new EventDispatchAction(((Integer) extra).intValue(), this.state, 0, (List) payload)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 18:
                return TaskBuilder.of(new ListQueryAction(this.state, 3)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            // Cases 19, 21 and 26 pass fragment as a List to ListPayloadAction, with trailing
            // values 1, 2 and 0.
            case 19: {
                Object payload = this.fragment;
                return TaskBuilder.of(new ListPayloadAction(this.state, (List) payload, 1)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 20:
                return TaskBuilder.of(new ListQueryAction(this.state, 6)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            case 21: {
                Object payload = this.fragment;
                return TaskBuilder.of(new ListPayloadAction(this.state, (List) payload, 2)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 22: {
                Object payload = this.fragment;
                return TaskBuilder.of(new ListenerAdapter(2, this.state, (BookMarkIcon) payload)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            // fragment is unboxed as the int, while subscription and disposable are only cast to
            // String and may be null.
            case 23: {
                Object payload = this.fragment;
                Object extra = this.subscription;
                return TaskBuilder.of(new QueryCall(this.state, ((Integer) payload).intValue(), (String) extra, (String) this.disposable)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 24:
                return TaskBuilder.of(new ListQueryAction(this.state, 8)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            case 25: {
                Object payload = this.fragment;
                return TaskBuilder.of(new IndexedResultAction(this.state, ((Integer) payload).intValue(), 0)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 26: {
                Object payload = this.fragment;
                return TaskBuilder.of(new ListPayloadAction(this.state, (List) payload, 0)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            case 27: {
                Object payload = this.fragment;
                return TaskBuilder.of(new StringQueryAction(this.state, (String) payload, 5)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            // Like case 7 it reads all three slots, but disposable is cast to Boolean without
            // unboxing, so null is accepted there.
            case 28: {
                Object payload = this.fragment;
                Object extra = this.subscription;
                return TaskBuilder.of(new TrackSelectorFactory(this.state, (String) payload, (String) extra, (Boolean) this.disposable)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
            }
            default:
                return TaskBuilder.of(new ListQueryAction(this.state, 2)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
        }
    }

    /**
     * This leaves state null, so it must be assigned through the public field before
     * createObservable, or every action receives null.
     */
    public OperationProvider(int i) {
        this.classId = i;
    }

    /**
     * Binds the shared StorePair and the branch selector in one step.
     */
    public OperationProvider(StorePair storePair, int i) {
        super();
        this.classId = i;
        this.state = storePair;
    }
}
