package strings;

import app.browser.history.MultiActionTask;

/**
 * Builds a "ClassName{value, value}" description from a chain of value holders
 * (MultiActionTask kind 6: target = next holder, payload = value); target is the last holder.
 */
public final class SourceRequestTask {
    public final String className;
    public final MultiActionTask head = new MultiActionTask(6);
    public Object target = head;

    public SourceRequestTask(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(className).append('{');
        String separator = "";
        for (Object holder = head.target; holder != null; holder = ((MultiActionTask) holder).target) {
            builder.append(separator).append(((MultiActionTask) holder).payload);
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
