/*
 * Builds an asynchronous task for a fragment presenter. It picks one of several bridge actions
 * over a StorePair, based on the integer kind, and wraps that action in a TaskBuilder. Each action
 * takes its arguments from the inherited fields fragment, subscription and disposable, and the
 * kind decides how each field is cast. So the caller must fill those fields with matching types
 * before createObservable runs, or a cast or unboxing fails. The field kind is fixed at
 * construction; source is public and can be assigned later, and the one-argument constructor
 * leaves it null.
 */
package app.fetch;

import app.dispatch.Dispatchers;

import app.mvp.base.FragmentPresenter;

import app.bridge.BoolListRequest;
import app.bridge.DispatchAdapter;
import app.bridge.FlagCall;
import app.bridge.IndexedResultAction;
import app.bridge.ListQueryAction;
import app.bridge.ListenerAdapter;
import app.bridge.QueryCall;
import app.bridge.StorePair;
import app.bridge.StringQueryAction;

import bookmark.BookMarkController;

import app.thread.ThreadProvider;

import app.task.TaskBuilder;

public final class RequestTask extends FragmentPresenter {

    /**
     * Selects the action in createObservable: values 0 to 14 each have a case, and any other value
     * falls to the default.
     */
    public final int kind;
    /**
     * Passed to every action; it stays null with the one-argument constructor unless assigned
     * afterwards.
     */
    public StorePair source;

    public RequestTask(int i) {
        this.kind = i;
    }

    public RequestTask(StorePair source, int i) {
        this.kind = i;
        this.source = source;
    }

    @Override
    public final TaskBuilder createObservable() {
        TaskBuilder operation;

        // Every kind runs its action on the I/O dispatcher and delivers the result on the main thread.
        switch (this.kind) {
            // Kinds 0 and 12 both build a StringQueryAction from source and fragment as a String;
            // the only difference is the last argument, 0 versus 6.
            case 0:
                operation = TaskBuilder.create(new StringQueryAction(this.source, (String) this.fragment, 0)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            case 1:
                operation = TaskBuilder.create(new ListQueryAction(this.source, 0)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            case 2:
                // Here fragment must be a BookMarkController, and ListenerAdapter gets the fixed
                // first argument 3.
                operation = TaskBuilder.create(new ListenerAdapter(3, this.source, (BookMarkController) this.fragment)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            case 3:
                // Needs fragment as a String and both subscription and disposable as Booleans;
                // unboxing a null Boolean throws NullPointerException. Kind 9 builds the same
                // FlagCall with last argument 0 instead of 1.
                operation = TaskBuilder.create(new FlagCall(this.source, (String) this.fragment, ((Boolean) this.subscription).booleanValue(), ((Boolean) this.disposable).booleanValue(), 1)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            case 4:
                // Kinds 4, 5, 6, 7, 8 and 10 each build a BoolListRequest from fragment and
                // subscription, passing 4, 5, 0, 3, 2 and 1 as the last argument respectively;
                // disposable is not read for them.
                operation = TaskBuilder.create(new BoolListRequest(this.source, (String) this.fragment, ((Boolean) this.subscription).booleanValue(), 4)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            case 5:
                operation = TaskBuilder.create(new BoolListRequest(this.source, (String) this.fragment, ((Boolean) this.subscription).booleanValue(), 5)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            case 6:
                operation = TaskBuilder.create(new BoolListRequest(this.source, (String) this.fragment, ((Boolean) this.subscription).booleanValue(), 0)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            case 7:
                operation = TaskBuilder.create(new BoolListRequest(this.source, (String) this.fragment, ((Boolean) this.subscription).booleanValue(), 3)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            case 8:
                operation = TaskBuilder.create(new BoolListRequest(this.source, (String) this.fragment, ((Boolean) this.subscription).booleanValue(), 2)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            case 9:
                operation = TaskBuilder.create(new FlagCall(this.source, (String) this.fragment, ((Boolean) this.subscription).booleanValue(), ((Boolean) this.disposable).booleanValue(), 0)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            case 10:
                operation = TaskBuilder.create(new BoolListRequest(this.source, (String) this.fragment, ((Boolean) this.subscription).booleanValue(), 1)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            case 11:
                // The only kind that reads fragment as an Integer; its intValue goes to
                // IndexedResultAction along with a fixed 3.
                operation = TaskBuilder.create(new IndexedResultAction(this.source, ((Integer) this.fragment).intValue(), 3)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            case 12:
                operation = TaskBuilder.create(new StringQueryAction(this.source, (String) this.fragment, 6)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            case 13:
                // Reads fragment and subscription as Strings and disposable as an Integer.
                operation = TaskBuilder.create(new QueryCall(this.source, (String) this.fragment, (String) this.subscription, ((Integer) this.disposable).intValue())).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            case 14:
                // Uses the same String pair as kind 13 but no third value; DispatchAdapter gets a
                // fixed 0.
                operation = TaskBuilder.create(new DispatchAdapter(this.source, (String) this.fragment, (String) this.subscription, 0)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
            default:
                // Any unmatched kind, such as 15 or -1, runs a ListQueryAction with 4, whereas
                // kind 1 uses 0.
                operation = TaskBuilder.create(new ListQueryAction(this.source, 4)).subscribeOn(Dispatchers.io).observeOn(ThreadProvider.mainThread());
                break;
        }

        return operation;
    }

}
