/*
 * Sets up the window in two steps: the no-title feature in the constructor, then the background
 * and size in onCreate. A subclass that overrides onCreate needs to call super first to keep them.
 */
package com.garvolix.mall.main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 弹窗基类：无标题、透明背景、宽度铺满
 */
public class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        // Window features must be requested before any content is set. That is why this runs in
        // the constructor, ahead of any setContentView in a subclass constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width matches the parent and height wraps the content. The transparent background
            // lets the layout's own shape show through.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
