package app.loader;

/**
 * A loader for one kind of model (Glide-style), as built by a requests.RequestTag from the loader
 * registry. Nothing in the app calls a loader's members yet, so none are declared here.
 */
public interface ModelLoader {
}
