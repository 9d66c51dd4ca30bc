package com.talvevex.myyw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvevex.myyw.ui.login.activity.BeginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;

/**
 * The README's start command: starts the app's server stand-in on loopback, points the app at it
 * (system property app.server), lets Robolectric create XChatApplication and launch the launcher
 * as Android would, and shows each screen the user passes: its visible texts, and a PNG in
 * target/screens. On the consent page it taps 同意 (agree), as a first-time user would, and follows
 * the screens the app opens after it: the splash page, the main screen, the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = XChatApplication.class)
public class StartApp {

    public static void main(String[] args) throws Exception {
        AppServer server = AppServer.start(0, Paths.get("stubs/appserver/seed.json"));
        System.setProperty("app.server", server.baseUrl());
        System.out.println("app server stand-in: " + server.baseUrl());
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
        show(begin, "1-begin");
        begin.findViewById(R.id.tv_ok).performClick();
        // Follows the screens the app opens on its own: the splash page, then the main screen,
        // which signs a stored account in again or leads to login.
        for (int step = 2; step < 6; step++) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // Requests without a screen of this app (the permission prompt) are passed by.
            Intent intent;
            do {
                intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (intent != null && intent.getComponent() == null);
            if (intent == null) {
                break;
            }
            Activity next = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            show(next, step + "-" + next.getClass().getSimpleName());
            String name = next.getClass().getSimpleName();
            if (!name.equals("SplashActivity") && !name.equals("MainActivity")) {
                break;
            }
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
