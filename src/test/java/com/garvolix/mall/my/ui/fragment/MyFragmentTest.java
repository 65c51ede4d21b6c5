/*
 * Tests the "my" tab of MainActivity against the stub backend: the signed-in and signed-out pages,
 * menu cells that app config hides, reloads triggered by LiveEventBus events, phone, WeChat and QQ
 * login, and avatar changes through pick or camera, crop and upload. open() builds a fresh
 * MainActivity on that tab each time, so backend or preference changes made before it take effect
 * on the next open. Screens that the app starts are only recorded by Robolectric, so the tests
 * build them from the recorded intents and hand their results back to main by hand.
 */
package com.garvolix.mall.my.ui.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolix.mall.BackendTestBase;
import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseApplication;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.ui.activity.ClipImageActivity;
import com.garvolix.mall.main.ui.activity.LoginActivity;
import com.garvolix.mall.main.ui.activity.MainActivity;
import com.garvolix.mall.main.ui.view.BadgeView;
import com.garvolix.mall.my.model.UserInfoModel;
import com.garvolix.mall.order.model.OrderChangeModel;
import com.garvolix.mall.wxapi.WXEntryActivity;
import com.google.gson.JsonParser;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFragmentTest extends BackendTestBase {

    /**
     * Mobile number of backend user 1, which every signed-in test uses.
     */
    private static final String ALICE = "13800000001";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced on every open(), so the helpers below always read the newest MainActivity.
     */
    private MainActivity main;

    private void open() {
        // The tab extra makes the my tab the visible one; idle() lets the fragment's requests come
        // back before any assertion.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_MY)).setup().get();
        idle();
    }

    private void signInAlice() {
        // blockingFirst waits until the backend has issued the code, so smsCode can read it. 100
        // is also the login type the phone login records.
        BaseRetrofit.getApiService().sendSmsCode(ALICE).blockingFirst();
        UserInfoModel.login(app, 100, "", ALICE, server.smsCode(ALICE), model -> { });
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap(int id) {
        view(id).performClick();
        idle();
    }

    /** The menu's visible texts in order, "(badge)" where a badge shows. */
    private List<String> menu() {
        return texts(view(R.id.my_layout_menu), new ArrayList<>());
    }

    private List<String> texts(View v, List<String> texts) {
        // TextViews are checked before ViewGroups, so a BadgeView (a TextView) is reported as
        // "(badge)" and never walked. Hidden views and their whole subtrees add nothing.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            texts.add(v instanceof BadgeView ? "(badge)" : ((TextView) v).getText().toString());
        } else if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private int lastLoginType() {
        // -1 stands for "no login type stored yet".
        return BaseApplication.getSpUtil().getInt("LAST_LOGIN_TYPE", -1);
    }

    @Test
    public void signedInPageShowsTheUsersCountsOrdersMenuAndBanner() {
        // User 1 has two status-1 orders, shown as 2 awaiting payment, and one status-3 order,
        // shown as 1 awaiting receipt. The status-2 order belongs to user 2, so the
        // awaiting-shipment count stays hidden.
        server.state().add("orders", JsonParser.parseString("[{\"userId\":1,\"status\":1},{\"userId\":1,\"status\":1},"
                + "{\"userId\":1,\"status\":3},{\"userId\":2,\"status\":2}]"));
        // Points are read from the user record, so 120 appears as the integral count.
        server.find("users", 1).addProperty("point", 120);
        signInAlice();
        open();

        assertTrue(shown(R.id.my_avatar_layout));
        assertFalse(shown(R.id.my_login_layout));
        assertEquals("Alice", text(R.id.my_tv_name));
        assertEquals(Arrays.asList("2", "1", "120", "1"), Arrays.asList(text(R.id.my_tv_collect),
                text(R.id.my_tv_footprint), text(R.id.my_tv_integral), text(R.id.my_tv_coupon)));
        assertEquals("2", text(R.id.my_tv_pending_payment_num));
        assertFalse(shown(R.id.my_tv_pending_ship_num));
        assertEquals("1", text(R.id.my_tv_pending_receipt_num));
        // Alice has unread feedback: the feedback cell carries the badge
        assertEquals(Arrays.asList("Lottery", "Invite", "Gift", "Service", "Feedback", "(badge)"), menu());

        // Tapping points shows a tip toast; in audit mode the same tap shows nothing.
        tap(R.id.my_layout_integral);
        assertEquals(main.getString(R.string.my_integral_tip), ShadowToast.getTextOfLatestToast());

        // the banner at location 6 opens its target, the cart tab
        ((ViewGroup) view(R.id.my_layout_banner)).getChildAt(0).performClick();
        assertEquals(MainActivity.TAB_CART, shadowOf(main).getNextStartedActivity().getIntExtra(MainActivity.EXTRA_TAB, -1));
    }

    @Test
    public void signedOutPageShowsDashesTheLastLoginWayAndHidesEntriesInAudit() {
        // a token that the backend doesn't know is dropped
        BaseApplication.getSpUtil().edit().putInt("LAST_LOGIN_TYPE", 101).putString("TOKEN", "dead").apply();
        open();
        // open() checked the stored token with the backend and cleared it.
        assertNull(UserInfoModel.getToken());
        assertTrue(shown(R.id.my_login_layout));
        assertFalse(shown(R.id.my_avatar_layout));
        assertEquals("--", text(R.id.my_tv_collect));
        assertEquals("--", text(R.id.my_tv_coupon));
        assertTrue(shown(R.id.my_tv_last_login_qq));
        assertFalse(shown(R.id.my_tv_last_login_phone));
        assertEquals(Arrays.asList("Lottery", "Invite", "Gift", "Service", "Feedback"), menu());

        // lottery hidden: only its cell goes
        server.state().getAsJsonObject("appConfig").addProperty("hideHomeLottery", 1);
        open();
        assertEquals(Arrays.asList("Invite", "Gift", "Service", "Feedback"), menu());

        // this version in review: lottery and invite go, their emptied row with them; points say nothing
        server.state().getAsJsonObject("appConfig").addProperty("auditVersion", "1.2.0");
        open();
        assertEquals(Arrays.asList("Service", "Feedback"), menu());
        // With lottery and invite gone, the menu container keeps a single row.
        assertEquals(1, ((ViewGroup) view(R.id.my_layout_menu)).getChildCount());
        // Earlier toasts are cleared so the null check only sees what the tap produces.
        ShadowToast.reset();
        tap(R.id.my_layout_integral);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectChangeReloadsAndOrderChangeLiftsTheThrottleOnShow() {
        signInAlice();
        // With no orders, the awaiting-shipment count starts hidden.
        server.state().add("orders", JsonParser.parseString("[]"));
        open();
        server.state().getAsJsonArray("favorites").add(JsonParser.parseString("{\"userId\":1,\"goodsId\":9}"));
        // The event alone makes the fragment reload, so the new favourite lifts the count from 2
        // to 3 without reopening the tab.
        LiveEventBus.get("COLLECT_CHANGE").post("");
        idle();
        assertEquals("3", text(R.id.my_tv_collect));
        assertEquals(Arrays.asList("Lottery", "Invite", "Gift", "Service", "Feedback", "(badge)"), menu());

        server.state().add("orders", JsonParser.parseString("[{\"userId\":1,\"status\":2}]"));
        main.selectTab(MainActivity.TAB_HOME);
        main.selectTab(MainActivity.TAB_MY);
        // shown again within 60 s: not reloaded
        assertFalse(shown(R.id.my_tv_pending_ship_num));
        // An order-list change clears the reload throttle, so the next show fetches the counts and
        // finds the new status-2 order.
        LiveEventBus.get("ORDER_LIST_CHANGE").post(new OrderChangeModel());
        idle();
        main.selectTab(MainActivity.TAB_HOME);
        main.selectTab(MainActivity.TAB_MY);
        assertEquals("1", text(R.id.my_tv_pending_ship_num));
    }

    @Test
    public void phoneLoginSignsInWithTheSmsCode() {
        open();
        // The tap only records the LoginActivity intent, so the screen is built from it by hand.
        tap(R.id.my_login_phone_layout);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        LoginActivity login = controller.get();
        // mCreate is a static flag that is true while a LoginActivity exists and false after its
        // destroy.
        assertTrue(LoginActivity.mCreate);
        ((TextView) login.findViewById(R.id.login_edt_mobile)).setText(ALICE);
        login.findViewById(R.id.login_btn_code).performClick();
        assertEquals("Verification code sent", ShadowToast.getTextOfLatestToast());
        // After a code is sent, the code button stays disabled.
        assertFalse(login.findViewById(R.id.login_btn_code).isEnabled());

        ((TextView) login.findViewById(R.id.login_edt_code)).setText("000000".equals(server.smsCode(ALICE)) ? "111111" : "000000");
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the login screen open.
        assertFalse(login.isFinishing());

        ((TextView) login.findViewById(R.id.login_edt_code)).setText(server.smsCode(ALICE));
        login.findViewById(R.id.login_btn_login).performClick();
        idle();
        assertTrue(login.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(LoginActivity.mCreate);
        // A successful phone login stores 100 as the last login type.
        assertEquals(100, lastLoginType());
        assertEquals("Alice", text(R.id.my_tv_name));
        // the token goes with later requests: the backend answers for Alice
        assertEquals("Alice", BaseRetrofit.getApiService().getUserInfo().blockingFirst().getData().getUserInfo().getName());
    }

    /** WeChat answers the app the way the SDK's own channel delivers it, into wxapi.WXEntryActivity. */
    private void wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        // The response is written into the bundle in the SDK's own format, as the WeChat app would
        // send it.
        resp.toBundle(args.bundle);
        args.content = "weixin://sendresp";
        // send() only starts an activity in this package. Robolectric records that start, so the
        // recorded intent is built into WXEntryActivity below.
        MMessageActV2.send(app, args);
        Intent reply = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
        idle();
    }

    @Test
    public void wechatLoginSendsTheAuthRequestAndSignsInOnlyWhenAllowed() {
        open();
        View loading = view(R.id.include_progress_loading);
        tap(R.id.my_login_wechat_layout);
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
        // When WeChat is missing, the request stops at the toast and the loading view never shows.
        assertEquals(View.GONE, loading.getVisibility());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm is enough for the installed check to pass.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        tap(R.id.my_login_wechat_layout);
        assertEquals(View.VISIBLE, loading.getVisibility());
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The auth request goes to the WeChat package with the snsapi_userinfo scope, and the
        // loading view stays up while it waits.
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        // A denied answer hides the loading view and leaves the signed-out page in place.
        wechatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(shown(R.id.my_login_layout));

        tap(R.id.my_login_wechat_layout);
        // An allowed answer with a code signs in as the backend's user 2 and stores 102 as the
        // last login type.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-7");
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("User 2", text(R.id.my_tv_name));
        assertEquals(102, lastLoginType());
    }

    @Test
    public void qqLoginResultReachesTheFragmentThroughMain() {
        open();
        tap(R.id.my_login_qq_layout);
        // The QQ SDK's result arrives at MainActivity, which has to pass it on to the fragment;
        // the stub backend maps this token to user 2.
        shadowOf(main).callOnActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "qq-token-3"));
        idle();
        assertEquals("User 2", text(R.id.my_tv_name));
        assertEquals(101, lastLoginType());
    }

    /** Picks the album or camera in the avatar dialog; returns the crop screen's answer delivered to main. */
    private void cropAndReturn() {
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        clipper.findViewById(R.id.clip_btn_confirm).performClick();
        assertTrue(clipper.isFinishing());
        // receiveResult matches the crop intent to main's pending request, so main's
        // onActivityResult gets the clipper's code and data.
        shadowOf(main).receiveResult(crop, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
        idle();
    }

    private void choose(int item) {
        tap(R.id.my_avatar_iv_edit);
        // The avatar edit button opens a dialog, and the chosen item is clicked in the latest
        // dialog shown.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        idle();
    }

    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        signInAlice();
        open();
        File picture = new File(app.getCacheDir(), "picked.png");
        // Any PNG in the cache directory will do as the picked picture.
        Files.copy(new File("stubs/server/resources/media/startup_ad.png").toPath(), picture.toPath());
        choose(R.id.dialog_pics_album);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album's answer is a file Uri, which the app then hands to the crop screen.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        cropAndReturn();

        assertEquals("Avatar updated", ShadowToast.getTextOfLatestToast());
        String avatar = server.find("users", 1).get("avatar").getAsString();
        // The backend names the stored avatar after user 1, so only the prefix is fixed.
        assertTrue(avatar.startsWith("media/avatar_1_"));
        // The crop screen writes its output under the cache's clip directory, and the first file
        // found there is compared with what the backend serves.
        File[] crops = new File(app.getCacheDir(), "clip").listFiles();
        // the backend keeps the cropped file and serves it as the avatar
        assertArrayEquals(Files.readAllBytes(crops[0].toPath()), new OkHttpClient().newCall(
                new Request.Builder().url(server.baseUrl() + avatar).build()).execute().body().bytes());
        assertFalse(shown(R.id.include_progress_loading));
    }

    @Test
    public void photoUploadWithAnExpiredSessionFailsAndShowsTheSignedOutPage() throws Exception {
        signInAlice();
        open();
        choose(R.id.dialog_pics_shoot);
        Intent shoot = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        // the camera writes its photo where the app asked
        try (OutputStream out = app.getContentResolver().openOutputStream(main.mShootImageUri)) {
            out.write(Files.readAllBytes(new File("stubs/server/resources/media/avatar.png").toPath()));
        }
        // The token is swapped for one the backend rejects only after the photo is taken, so the
        // upload is the request that fails.
        BaseApplication.getSpUtil().edit().putString("TOKEN", "expired").apply();
        shadowOf(main).receiveResult(shoot, Activity.RESULT_OK, null);
        idle();
        cropAndReturn();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("401"));
        // The failed upload leaves user 1's seeded avatar unchanged.
        assertEquals("media/avatar.png", server.find("users", 1).get("avatar").getAsString());
        assertTrue(shown(R.id.my_login_layout));
        // The rejected session also signs the page out, and the counts fall back to dashes.
        assertEquals("--", text(R.id.my_tv_collect));
    }
}
