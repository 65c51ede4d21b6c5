/*
 * Shows a startup splash ad built in code from BannerManager's startup model: an image for type 1
 * or a full-screen video for type 2, with a skip button that counts down once per second. The
 * countdown, the skip button, a playback error and a tap on the ad all end in jumpBtnClick, which
 * stops the timer and finishes; only a tap records the ad as the click target. finish then opens
 * MainActivity, any target carried by the launching intent, and last the tapped ad's target. For
 * video, the playback position is kept across pause and resume, and music volume is muted when the
 * screen turns off and restored on unlock or destroy.
 */
package com.garvolix.mall.main.ui.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.banner.BannerManager;
import com.garvolix.mall.main.model.AdAlertViewModel;
import com.garvolix.mall.main.ui.view.FullScreenView;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.ScreenListener;
import com.garvolix.mall.main.utils.StringUtils;

import java.util.Set;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 启动 闪屏广告界面
 */

public class FullScreenAdActivity extends BaseActivity  {

    /**
     * Skip button; its text shows the seconds left, formatted with the ad_jump_time string.
     */
    protected TextView mAdJumpBtn;

    /**
     * Seconds left before the ad closes by itself; starts at the model's show time and is
     * decremented by mRunnable.
     */
    private long mShowTime;
    /**
     * Created with the activity, so the countdown callbacks run on the main thread.
     */
    final Handler mHandler = new Handler();
    Runnable mRunnable;
    // 启动拉起的时候，点击的对象
    private AdAlertViewModel.DataBean mIsClickJumpModel;

    /**
     * Created in initBannerLayout for every ad type but added to the layout only for type 2.
     */
    FullScreenView ad_video;
    BannerManager advert_manage ;
    protected RelativeLayout mBannerLayout;
    AdAlertViewModel.DataBean model;
    long mNowTime;
    long mStopTime;
    /**
     * Video offset in milliseconds, saved in onPause and advanced in onResume by the time spent
     * away.
     */
    private int mCurrentPosition;
    private ScreenListener mScreenListener;
    private AudioManager mAudioManager;
    /**
     * Music volume read before video playback, and restored on unlock and in onDestroy.
     */
    int mCurrentVoice;
    /**
     * True until the first onPause, so the first onResume plays from the start.
     */
    boolean isFirst = true;
    private String TAG = "FullScreenAd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBannerLayout = new RelativeLayout(this);
        setContentView(mBannerLayout);
        initBannerLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNowTime = System.currentTimeMillis();

        // On later resumes the seek target is the paused offset plus the time away: paused at 3000
        // ms and back after 2000 ms gives 5000 ms. On the first resume mStopTime is still 0, so
        // isFirst seeks to 0 instead.
        int playTime = (int) (mNowTime - mStopTime);
        mCurrentPosition += playTime;
        if (ad_video != null) {
            if (isFirst) {
                ad_video.seekTo(0);
            } else {
                ad_video.seekTo(mCurrentPosition);
            }
            ad_video.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirst = false;
        if (ad_video != null) {
            mCurrentPosition = ad_video.getCurrentPosition();
            mStopTime = System.currentTimeMillis();
            ad_video.pause();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick keeps the countdown from calling jumpBtnClick after destroy.
        mHandler.removeCallbacks(mRunnable);
        releasePlayer();
        // The listener and audio manager are set together only for video ads, so this block runs
        // only when a volume was saved.
        if (mScreenListener != null) {
            mScreenListener.unregisterListener();
            // the screen may have gone off (volume 0) and the ad closed before the unlock
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVoice, 0);
        }
    }

    private void releasePlayer() {
        if (ad_video != null) {
            ad_video = null;
        }
    }


    protected void initBannerLayout() {

        // 删除所有子元素
        mBannerLayout.removeAllViews();
        mBannerLayout.setVisibility(View.VISIBLE);

        advert_manage = BannerManager.getInstance(mContext);

        model = advert_manage.getStartupBannerModel();
        // With no startup model there is nothing to show; finish still runs initJump, so
        // MainActivity opens anyway.
        if(model==null){
            finish();
            return;
        }
        Log.e(TAG,"闪屏广告，type = "+model.getType());

        RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        paramsRight.topMargin = AutoSizeUtils.dp2px(mContext, 40);
        paramsRight.rightMargin = AutoSizeUtils.dp2px(mContext, 10);
        paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        mAdJumpBtn = new TextView(this);
        mAdJumpBtn.setPadding(AutoSizeUtils.dp2px(mContext, 16), AutoSizeUtils.dp2px(mContext, 8), AutoSizeUtils.dp2px(mContext, 16), AutoSizeUtils.dp2px(mContext, 8));
        mAdJumpBtn.setLayoutParams(paramsRight);
        mAdJumpBtn.setBackgroundResource(R.drawable.shape_toast_bg);
        mAdJumpBtn.setTextColor(Color.WHITE);
        mAdJumpBtn.setText(String.format(ResourceUtils.hcString(R.string.ad_jump_time), model.getShowTime()));
        // The 18 dp size is converted to pixels and then applied in pixel units, so it is not
        // scaled a second time.
        mAdJumpBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(mContext, 18));
        mAdJumpBtn.setOnClickListener(v -> jumpBtnClick(null));




        ImageView iv_advert = new ImageView(this);
        iv_advert.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv_advert.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        iv_advert.setVisibility(View.GONE);
        // Tapping the image passes the model, so finish opens the ad's target.
        if (model.getType() == 1) {
            iv_advert.setVisibility(View.VISIBLE);
            iv_advert.setImageBitmap(advert_manage.getStartupBannerImage());
            iv_advert.setBackgroundColor(Color.WHITE);
            iv_advert.setOnClickListener(v -> jumpBtnClick(model));
            mBannerLayout.addView(iv_advert);
        }

        ad_video = new FullScreenView(this);
        ad_video.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        ad_video.setVisibility(View.GONE);
        // Only type 2 plays video and registers the screen listener; any other type leaves the
        // video view hidden and out of the layout.
        if (model.getType() == 2) {
            ad_video.setVisibility(View.VISIBLE);
            playVideo();
            mBannerLayout.addView(ad_video);

            mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            mCurrentVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mScreenListener = new ScreenListener(this);
            mScreenListener.begin(new ScreenListener.ScreenStateListener() {

                @Override
                public void onScreenOn() {


                }

                @Override
                public void onScreenOff() {

                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
                @Override
                public void onUserPresent() {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVoice, 0);
                }

            });
        }

        // Added last, so RelativeLayout draws the button above the image or video.
        mBannerLayout.addView(mAdJumpBtn);

        mShowTime = model.getShowTime();
        // With a show time of 3, the button starts at 3 and shows 2 and 1 on the next two ticks;
        // the third tick reaches 0 and closes the ad. Each tick posts itself again one second
        // later.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mShowTime--;
                if (mShowTime <= 0) {
                    jumpBtnClick(null);
                } else {
                    mAdJumpBtn.setText(String.format(ResourceUtils.hcString(R.string.ad_jump_time), mShowTime));
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        mHandler.postDelayed(mRunnable, 1000);

    }

    private void playVideo() {
        ad_video.setVideoPath(advert_manage.getStartupVideoUri());
        ad_video.start();
        ad_video.requestFocus();

        ad_video.setOnCompletionListener(mp -> {
        });
        // On a playback error the ad closes after two seconds without opening a target; returning
        // true marks the error as handled by this listener.
        ad_video.setOnErrorListener((mp, what, extra) -> {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpBtnClick(null);

                }
            }, 2000);
            return true;
        });


        // Any touch on the video counts as a tap on the ad; returning false lets the event
        // continue, and repeat touch events stop at the isFinishing check in jumpBtnClick.
        ad_video.setOnTouchListener((v, event) -> {
            jumpBtnClick(model);
            return false;
        });

    }


    protected void jumpBtnClick(AdAlertViewModel.DataBean model) {
        // The timer, the skip button, the error handler and touches can all call this; once
        // finishing has begun, later calls are ignored, so the jumps run once.
        if (isFinishing()) {
            return;
        }
        mHandler.removeCallbacks(mRunnable);
        if (model == null) {
            FullScreenAdActivity.this.finish();
        } else {
            mIsClickJumpModel = model;
            FullScreenAdActivity.this.finish();
        }
    }

    @Override
    public void finish() {
        // Runs on every exit path, including the early exit for a missing model: MainActivity
        // first, then any intent target, then the tapped ad's target, and only then the activity
        // closes.
        initJump();
        if (mIsClickJumpModel != null) {
            ActivityJumpUtils.jump(mContext, mIsClickJumpModel.getClickType(),
                    mIsClickJumpModel.getClickValue(), false);
        }
        super.finish();
    }

    private void initJump() {
        Intent intent=new Intent(this, MainActivity.class);
        startActivity(intent); //直接优先跳转主页面
        //        检查消息
        if (getIntent().getExtras() != null) {
            try {
                Bundle bundle = getIntent().getExtras();
                Set<String> keys = bundle.keySet();
                // clickType may arrive as a String or an Integer, while clickValue is read only as
                // a String; a type of 0 or less opens nothing.
                int paramsType = 0;
                String paramsVale = "";
                for (String key : keys) {
                    Object value = getIntent().getExtras().get(key);
                    if (key.equals("clickType")) {
                        if (value instanceof String) {
                            // A non-numeric string throws here; the catch below logs it and skips
                            // the extras jump, and MainActivity has already been started.
                            paramsType = Integer.parseInt((String)value);
                        } else if (value instanceof Integer) {
                            paramsType = (int) value;
                        }
                    }
                    if (key.equals("clickValue") && value instanceof String) {
                        paramsVale = (String) value;
                    }
                }
                Log.i("mytest", "click noti , clickType = " + paramsType + " ， value = " + paramsVale);
                if (paramsType > 0) {
                    ActivityJumpUtils.jump(this, paramsType, paramsVale, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A launching URI is read the same way from its query parameters; when both the extras and
        // the URI carry a positive type, both jumps are made.
        if (getIntent().getData() != null) {
            try {
                Uri uri = getIntent().getData();
                String clickType = uri.getQueryParameter("clickType");
                String clickValue = uri.getQueryParameter("clickValue");
                if (!StringUtils.isEmpty(clickType) && Integer.parseInt(clickType) > 0) {
                    ActivityJumpUtils.jump(this, Integer.parseInt(clickType), clickValue, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    @Override
    protected void attachBaseContext(Context base) {
        // Only AUDIO_SERVICE is redirected, and every other service name goes to the base context
        // unchanged; the getSystemService call in initBannerLayout passes through this wrapper.
        ContextWrapper contextWrapper = new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                // 拦截音频服务的获取，改用 ApplicationContext 的音频服务
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(contextWrapper);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key presses are consumed, so the back key does not close the ad.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
