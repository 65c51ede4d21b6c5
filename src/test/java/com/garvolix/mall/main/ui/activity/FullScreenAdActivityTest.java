/*
 * Robolectric tests for the startup ad screen, run against the stub backend whose state each test
 * can change. The first launch finds nothing cached, goes straight to the main screen and stores
 * the backend's ad (picture or video file). Later launches show that ad with a counting skip
 * button. Every test reads the recorded start intents through opened() to check which screens the
 * activity asked for, and in what order.
 */
package com.garvolix.mall.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.mall.BackendTestBase;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.ui.view.FullScreenView;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FullScreenAdActivityTest extends BackendTestBase {

    /**
     * getShortClassName drops the app package prefix, so MainActivity is reported with a leading
     * dot, and every expected list in opened() is written that way.
     */
    private static final String MAIN = ".main.ui.activity.MainActivity";

    /**
     * setup() runs create, start, resume and visible, so any finish() or start intent issued
     * during launch is already recorded when this returns.
     */
    private ActivityController<FullScreenAdActivity> launch(Intent intent) {
        return Robolectric.buildActivity(FullScreenAdActivity.class, intent).setup();
    }

    private ActivityController<FullScreenAdActivity> launch() {
        return launch(null);
    }

    /** A first start, which caches the backend's ad; the screens it opened are forgotten. */
    private void cacheAd() {
        launch();
        // Robolectric records started activities in one application-wide queue. Without this, the
        // first launch's MainActivity intent would show up in the next activity's opened() list.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The screens the activity opened, in the order it opened them ("Class" or "Class tab=N"). */
    private List<String> opened(FullScreenAdActivity activity) {
        // getNextStartedActivity pops the newest intent first, so adding each one at the front
        // turns the pops back into launch order.
        LinkedList<String> opened = new LinkedList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // The tab suffix is added only when the extra is present, so the -1 default never
            // shows; a cart-tab start reads ".main.ui.activity.MainActivity tab=2".
            opened.addFirst(i.getComponent().getShortClassName()
                    + (i.hasExtra(MainActivity.EXTRA_TAB) ? " tab=" + i.getIntExtra(MainActivity.EXTRA_TAB, -1) : ""));
        }
        return opened;
    }

    private TextView skipButton(FullScreenAdActivity activity) {
        RelativeLayout layout = activity.mBannerLayout;
        // The skip button is taken to be the banner layout's last child, while child 0 is the ad
        // view itself, an ImageView or a FullScreenView.
        return (TextView) layout.getChildAt(layout.getChildCount() - 1);
    }

    private void setAd(int type, int clickType) {
        // This edits the backend's live state object, so the next request for the startup ad sees
        // the new values; the video tests pass 2 and expect a FullScreenView.
        JsonObject ad = server.state().getAsJsonObject("startupAd");
        ad.addProperty("type", type);
        ad.addProperty("clickType", clickType);
    }

    @Test
    public void firstStartCachesTheAdWhichTheNextStartCountsDownToMain() {
        FullScreenAdActivity first = launch().get();
        // nothing cached yet: straight to the main screen
        assertTrue(first.isFinishing());
        assertEquals(Arrays.asList(MAIN), opened(first));

        FullScreenAdActivity second = launch().get();
        ImageView image = (ImageView) second.mBannerLayout.getChildAt(0);
        assertEquals(View.VISIBLE, image.getVisibility());
        // the cached picture (90 x 160) fills the ad
        assertEquals(90, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The countdown starts at 3. After 1 s of looper time it reads 2, and after 2 s more (3 s
        // in all) the activity finishes on its own.
        assertEquals("Skip 3", skipButton(second).getText().toString());

        // The main looper is paused, so delayed countdown posts only run when idleFor moves its
        // clock forward.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Skip 2", skipButton(second).getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(second.isFinishing());
        // the countdown opens no ad target
        assertEquals(Arrays.asList(MAIN), opened(second));
    }

    @Test
    public void skipGoesToMainWithoutTheTargetAndAdTapOpensTheTargetAfterMain() {
        cacheAd();
        FullScreenAdActivity skipped = launch().get();
        // a quick second tap acts no more
        skipButton(skipped).performClick();
        skipButton(skipped).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(Arrays.asList(MAIN), opened(skipped));

        FullScreenAdActivity tapped = launch().get();
        tapped.mBannerLayout.getChildAt(0).performClick();
        assertTrue(tapped.isFinishing());
        // the seeded ad's clickType 45 is the cart tab, opened after the main screen
        assertEquals(Arrays.asList(MAIN, MAIN + " tab=2"), opened(tapped));
    }

    @Test
    public void videoAdPlaysTheDownloadedVideo() throws Exception {
        // The type is set before the caching start so that the stored ad, and the file it
        // downloads, are the video variant.
        setAd(2, ActivityJumpUtils.TYPE_CART);
        cacheAd();
        FullScreenAdActivity activity = launch().get();
        FullScreenView video = (FullScreenView) activity.mBannerLayout.getChildAt(0);
        assertEquals(View.VISIBLE, video.getVisibility());
        File file = new File(activity.getFilesDir(), "startup_ad.mp4");
        assertEquals(file.getAbsolutePath(), shadowOf(video).getVideoPath());
        // Comparing every byte with the stub server's resource shows the whole video was
        // downloaded, not just a file created.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/resources/media/startup_ad.mp4").toPath()),
                Files.readAllBytes(file.toPath()));

        // finger down and up on the video act once: main, then the ad's target
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(Arrays.asList(MAIN, MAIN + " tab=2"), opened(activity));
    }

    @Test
    public void videoErrorThenSkipOpensMainOnceAndClosingRestoresTheVolumeTheLockMuted() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The music stream starts at 5 so the test can later tell a restored volume from the muted
        // one.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        setAd(2, ActivityJumpUtils.TYPE_CART);
        cacheAd();
        ActivityController<FullScreenAdActivity> controller = launch(null);
        FullScreenAdActivity activity = controller.get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // idle() delivers the screen-off broadcast, after which the activity has muted the music
        // stream to 0.
        idle();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // This drives the video view's error listener directly, as the player would on a failed
        // playback.
        shadowOf((FullScreenView) activity.mBannerLayout.getChildAt(0)).getOnErrorListener().onError(null, 1, 0);
        skipButton(activity).performClick();
        // The clock moves past the whole 3-second countdown, so a countdown still running after
        // the skip would add a second MAIN entry.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList(MAIN), opened(activity));
        controller.pause().stop().destroy();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void removedAdIsDroppedFromTheCache() {
        cacheAd();
        // Storing JSON null under startupAd makes the backend report that there is no ad.
        server.state().add("startupAd", JsonNull.INSTANCE);
        // this start still shows the cached ad while it learns that there is none
        FullScreenAdActivity stillCached = launch().get();
        assertEquals("Skip 3", skipButton(stillCached).getText().toString());
        // By the third start the cache has been emptied, so this one finishes at once, as if
        // nothing had been cached.
        FullScreenAdActivity none = launch().get();
        assertTrue(none.isFinishing());
    }

    @Test
    public void pushExtrasOpenTheirTargetAfterMain() {
        // Push extras arrive as strings, clickType included. No ad is cached yet, so the target
        // opens right after main, without any tap.
        Intent push = new Intent().putExtra("clickType", "45").putExtra("clickValue", "");
        FullScreenAdActivity activity = launch(push).get();
        assertEquals(Arrays.asList(MAIN, MAIN + " tab=2"), opened(activity));
        // a deep link carries them in its query and has no extras
        activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("garvolix://mall?clickType=45&clickValue="))).get();
        // The first launch in this test cached the ad, so this start shows it, and a skip is
        // needed before main and the deep link's target open.
        skipButton(activity).performClick();
        assertEquals(Arrays.asList(MAIN, MAIN + " tab=2"), opened(activity));
    }
}
