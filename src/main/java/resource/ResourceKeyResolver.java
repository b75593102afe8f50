package resource;

import android.content.Context;
import android.content.res.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Resolves a colour resource for the night (dark = true) or day (dark = false) theme, whatever
 * the theme the context itself is in.
 */
public final class ResourceKeyResolver {

    private ResourceKeyResolver() {
    }

    public static int resolveColor(Context context, int colorRes, boolean dark) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                | (dark ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        return context.createConfigurationContext(configuration).getResources().getColor(colorRes, null);
    }

    /**
     * Path of the cached copy of an ad-block list, named after its source (its url or name), in
     * the app's files directory.
     */
    public static String getFilePath(Context context, String key) {
        File dir = new File(context.getFilesDir(), "adblock");
        return new File(dir, Integer.toHexString(String.valueOf(key).hashCode())).getAbsolutePath();
    }

    /**
     * Writes an ad-block list's text to the file getFilePath names for its source.
     */
    public static void saveFile(Context context, String text, String key) {
        File file = new File(getFilePath(context, key));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether a user-script page pattern (@include / @match / @exclude) fits the url: "*" and
     * "<all_urls>" fit every page, "/.../" is a regular expression, otherwise "*" stands for any
     * run of characters (and a host "*.domain" takes the bare domain too).
     */
    public static boolean urlMatches(String pattern, String url) {
        if (pattern == null || url == null) {
            return false;
        }
        String p = pattern.trim();
        if (p.isEmpty()) {
            return false;
        }
        if (p.equals("*") || p.equals("<all_urls>")) {
            return true;
        }
        // a @match host "*.example.com" takes example.com itself as well as its subdomains
        int subdomains = p.indexOf("://*.");
        if (subdomains > 0 && urlMatches(p.substring(0, subdomains + 3) + p.substring(subdomains + 5), url)) {
            return true;
        }
        try {
            if (p.length() > 2 && p.startsWith("/") && p.endsWith("/")) {
                return java.util.regex.Pattern.compile(p.substring(1, p.length() - 1)).matcher(url).find();
            }
            StringBuilder regex = new StringBuilder();
            for (String part : p.split("\\*", -1)) {
                if (regex.length() > 0) {
                    regex.append(".*");
                }
                regex.append(java.util.regex.Pattern.quote(part));
            }
            return java.util.regex.Pattern.compile(regex.toString()).matcher(url).matches();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
