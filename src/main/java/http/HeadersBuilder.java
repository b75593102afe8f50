package http;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a list of request headers (names compared without case); kind 0 is the plain builder.
 */
public final class HeadersBuilder {
    public final int kind;
    public final List<String> namesAndValues = new ArrayList<>(20);

    public HeadersBuilder(int kind) {
        this.kind = kind;
    }

    public HeadersBuilder add(String name, String value) {
        namesAndValues.add(name);
        namesAndValues.add(value.trim());
        return this;
    }

    public HeadersBuilder removeAll(String name) {
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                namesAndValues.remove(i);
                namesAndValues.remove(i);
                i -= 2;
            }
        }
        return this;
    }
}
