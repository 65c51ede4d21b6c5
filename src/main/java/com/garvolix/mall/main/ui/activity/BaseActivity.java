/*
 * Base activity for the app's pages. It stores itself as mContext in onCreate and offers
 * fullScreen for drawing under a transparent status bar.
 */
package com.garvolix.mall.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set only here, so subclasses may use it only after calling super.onCreate.
        mContext = this;
    }

    /**
     * Lays the content under a transparent status bar; light asks for dark status-bar icons.
     * Pages then pad their top with ScreenUtils.setStatusPadding.
     */
    public void fullScreen(Activity activity, boolean light) {
        Window window = activity.getWindow();
        // Translucent status must be cleared and the system bar background flag set, or
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
