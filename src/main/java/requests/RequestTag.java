package requests;

import app.loader.ModelLoader;
import app.loader.WebsiteEditHolder;

/**
 * Builds the loader for one kind of model from the loader registry.
 */
public interface RequestTag {
    ModelLoader createLoader(WebsiteEditHolder factory);
}
