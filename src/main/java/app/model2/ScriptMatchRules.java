package app.model2;

import java.util.List;

/**
 * A stored script's name and namespace with its page patterns, as cached for injection.
 */
public final class ScriptMatchRules {
    public final String name;
    public final String namespace;
    public final List<String> excludes;
    public final List<String> includes;
    public final List<String> matches;

    public ScriptMatchRules(String name, String namespace, List<String> excludes, List<String> includes, List<String> matches) {
        this.name = name;
        this.namespace = namespace;
        this.excludes = excludes;
        this.includes = includes;
        this.matches = matches;
    }
}
