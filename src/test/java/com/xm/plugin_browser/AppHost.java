package com.xm.plugin_browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import app.browser.BrowserUiBroadcast;

/**
 * Runs the app as Android would under Robolectric: the manifest's launcher (or a given intent)
 * resolved through the package manager, then every activity that the app itself starts, each
 * created, resumed and, when it finishes, destroyed.
 */
public final class AppHost {
    public static final String PACKAGE = "com.mingzhisoft.browser";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Whether Android's permission requests are allowed as they come (the start command stands in for that screen). */
    public boolean answersPermissions;

    /** Sets Robolectric's clock (which starts near 1970) to today, as a phone's clock is. */
    public AppHost() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** The app's data dir (databases, files, stored settings); the Application may not exist yet. */
    public static Path dataDir() {
        return RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The window store and the bar registry are static and outlive a test in this JVM: empties them as a
     * new process starts, on a later start (the consent already given).
     */
    public static void startAsANewProcess() {
        MultiWindowManager.windows.clear();
        MultiWindowManager.currentWindowIndex = 0;
        BrowserUiBroadcast.activityHolders.clear();
        BrowserUiBroadcast.pageHolders.clear();
        MMKV.defaultMMKV().encode("SETTINGS_IS_FIRST_OPEN", false);
    }

    public Activity launch() {
        return launch(app().getPackageManager().getLaunchIntentForPackage(PACKAGE));
    }

    @SuppressWarnings("unchecked")
    public Activity launch(Intent intent) {
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("No activity of the manifest takes " + intent);
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) {
            top(stack).pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.setup();
        return controller.get();
    }

    /** Runs the main looper (and lets background threads work) for about the given time. */
    public void run(Duration duration) {
        long end = System.nanoTime() + duration.toNanos();
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.nanoTime() < end);
    }

    /** Starts the activities that the app asked for and ends the ones that finished. */
    public void follow() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (answersPermissions && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // Android's permission screen, as a user who allows answers it: granted, handed to the asker.
                String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(app()).grantPermissions(names);
                top().onRequestPermissionsResult(shadowOf(top()).getLastRequestedPermission().requestCode, names,
                        new int[names.length]);
                continue;
            }
            if (app().getPackageManager().resolveActivity(next, 0) == null) {
                // A system screen (chooser, picker, another app): nothing here shows it.
                System.out.println("Not shown here: " + next);
                continue;
            }
            launch(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                controller.pause().stop().destroy();
                if (i == stack.size() && !stack.isEmpty()) {
                    top(stack).restart().resume();
                }
            }
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : top(stack).get();
    }

    private static ActivityController<? extends Activity> top(List<ActivityController<? extends Activity>> stack) {
        return stack.get(stack.size() - 1);
    }

    /** The texts of the top activity's views that are shown. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the top activity's window into a PNG. */
    public void screenshot(File png) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Copies a folder's content over another (for keeping the app's data between runs). */
    public static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
