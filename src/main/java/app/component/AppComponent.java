package app.component;

/**
 * Type of the application-wide holder (AppContextHolder: application context and browser
 * service). It has no members of its own.
 */
public interface AppComponent {
}
