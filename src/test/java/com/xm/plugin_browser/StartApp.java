package com.xm.plugin_browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import suggestion.SuggestionServer;
import server.VendorServer;
import renderer.RendererServer;

/**
 * The start command (README), not a test: boots the app from its manifest, or delivers a VIEW
 * intent for -Dstart.url, runs it for a few seconds (then taps the views named by -Dstart.click and types -Dstart.type into the first text
 * field), saves target/start/screenshot.png and prints the top activity and its visible texts. The suggestion stand-in
 * (stubs/suggestion) serves the search screen's suggestions, the vendor-server stand-in (stubs/server) the update
 * check and the splash-ad config, the renderer stand-in (stubs/renderer) a TV to cast to. The app's data is kept in target/appdata between runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Path saved = Paths.get("target/appdata");
        AppHost.copyTree(saved, AppHost.dataDir());
        AppHost host = new AppHost();
        host.answersPermissions = true;
        SuggestionServer suggestions = SuggestionServer.start(SuggestionServer.WORDS);
        String url = System.getProperty("start.url", "");
        // The vendor's server (update check, splash-ad config) is the stand-in on this machine.
        VendorServer vendor = null;
        if (System.getProperty("vendor.server") == null) {
            vendor = new VendorServer(new File("stubs/server/data"), 0);
            System.setProperty("vendor.server", vendor.address());
        }
        // A TV on this machine that the player's cast dialog finds.
        RendererServer renderer = RendererServer.start("Living Room TV");
        try {
            if (url.isEmpty()) {
                host.launch();
            } else {
                host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            host.run(Duration.ofSeconds(Long.getLong("start.seconds", 4)));
            boolean tapped = false;
            for (String name : System.getProperty("start.click", "").split(",")) {
                if (!name.isEmpty()) {
                    // A tap on the top activity's view with that resource id, e.g. tf (agree), as soon as it
                    // is there, as a user taps (a tip's button goes again after a few seconds).
                    shown(host, name).performClick();
                    tapped = true;
                }
            }
            if (tapped) {
                host.run(Duration.ofSeconds(Long.getLong("start.seconds", 4)));
            }
            String typed = System.getProperty("start.type", "");
            if (!typed.isEmpty()) {
                firstField(host.top().getWindow().getDecorView()).setText(typed);
                host.run(Duration.ofSeconds(Long.getLong("start.seconds", 4)));
            }
            Activity top = host.top();
            if (top == null) {
                System.out.println("No activity is open: the app has ended (e.g. by its exit row).");
                return;
            }
            StringBuilder summary = new StringBuilder("Top activity: " + top.getClass().getName() + "\nVisible texts:\n");
            for (String text : host.visibleTexts()) {
                summary.append("  ").append(text).append('\n');
            }
            if (ShadowToast.shownToastCount() > 0) {
                summary.append("Last toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            File dir = new File("target/start");
            host.screenshot(new File(dir, "screenshot.png"));
            summary.append("Screenshot: target/start/screenshot.png\n");
            Files.write(new File(dir, "summary.txt").toPath(), summary.toString().getBytes(StandardCharsets.UTF_8));
            System.out.print(summary);
        } finally {
            suggestions.stop();
            renderer.stop();
            if (vendor != null) {
                vendor.stop();
            }
            AppHost.copyTree(AppHost.dataDir(), saved);
        }
    }

    /** The top activity's view with that resource id, once it is there; the looper runs meanwhile, at most as long as after a start. */
    private static View shown(AppHost host, String name) {
        long end = System.nanoTime() + Duration.ofSeconds(Long.getLong("start.seconds", 4)).toNanos();
        View view;
        do {
            host.run(Duration.ofMillis(100));
            view = host.top().findViewById(host.top().getResources().getIdentifier(name, "id", AppHost.PACKAGE));
        } while (view == null && System.nanoTime() < end);
        return view;
    }

    private static EditText firstField(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText field = firstField(((ViewGroup) view).getChildAt(i));
            if (field != null) {
                return field;
            }
        }
        return null;
    }
}
