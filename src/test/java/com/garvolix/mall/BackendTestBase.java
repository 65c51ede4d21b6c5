package com.garvolix.mall;

import com.garvolix.mall.main.model.VersionCheckModel;
import com.garvolix.mall.server.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh backend stand-in on a free port of 127.0.0.1, which the app reads through
 * the mall.api.port setting; Rx work runs in place so answers arrive before the next line.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

    protected MallServer server;

    @Before
    public void startBackend() throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = MallServer.start(0);
        System.setProperty("mall.api.port", String.valueOf(server.port()));
        // the version check is kept for the process: each test starts from the fresh backend's answer
        VersionCheckModel.check();
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty("mall.api.port");
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
