package di;

import model.ModelBase;

/**
 * The application component that MyApp builds once and keeps in its extras; provider gives the
 * application context.
 */
public final class ApplicationComponent {
    public ModelBase provider;
}
