package functions;

import model.ModelBase;

/**
 * A provider (get()) of one value; the same thing as model.ModelBase.
 */
public interface ValueProvider extends ModelBase {
}
