/*
 * Runs the app in Robolectric against a MallServer on the mall.api.port port, 8765 when that
 * property is unset, and records what a user would see on launch. The launcher activity is built
 * twice, then the main looper clock is advanced so the ad's timed work runs, and the intent it
 * started builds MainActivity. show prints and renders each screen, and collect gathers its
 * visible texts.
 */
package com.garvolix.mall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolix.mall.main.ui.activity.FullScreenAdActivity;
import com.garvolix.mall.main.ui.activity.MainActivity;
import com.garvolix.mall.server.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a user would (README: `mvn -q test -Dtest=StartApp`), not part of the test
 * run: the backend stand-in, then the launcher activity; the first start caches the startup ad, the
 * second shows it until it ends in MainActivity. Prints each screen's visible texts and writes
 * target/start-ad.png and target/start-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MallServer server = MallServer.start(Integer.parseInt(System.getProperty("mall.api.port", "8765")));
        try {
            // This first launch is only set up and then dropped; its activity is never inspected.
            Robolectric.buildActivity(FullScreenAdActivity.class).setup();
            FullScreenAdActivity ad = Robolectric.buildActivity(FullScreenAdActivity.class).setup().get();
            show("Splash ad", ad, "start-ad.png");
            // Ten simulated seconds of main-looper time let the ad's delayed work run;
            // MainActivity is then built from the intent the ad started, so its extras reach it.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(ad).getNextStartedActivity()).setup().get();
            shadowOf(getMainLooper()).idle();
            show("Main", main, "start-main.png");
        } finally {
            server.stop();
        }
    }

    /**
     * The content view is measured and laid out at exactly 1080 by 1920 pixels before drawing,
     * because an unlaid view has no size to draw. The PNG goes under target, which must already
     * exist for FileOutputStream to open it.
     */
    private static void show(String title, Activity activity, String png) throws Exception {
        View root = activity.findViewById(android.R.id.content);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + "):" + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth first. A view that isn't VISIBLE is skipped with all its children, and
     * empty texts are left out, so labels and button captions come out in layout order.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
