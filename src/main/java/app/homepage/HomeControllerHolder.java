package app.homepage;

/**
 * Keeps a final reference to a PageEditFragment and nothing else.
 */
public final class HomeControllerHolder {

    public final PageEditFragment controller;

    public HomeControllerHolder(PageEditFragment pageEditFragment) {
        this.controller = pageEditFragment;
    }
}
