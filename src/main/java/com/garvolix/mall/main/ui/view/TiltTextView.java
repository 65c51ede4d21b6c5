/*
 * Fills the top-left triangle of its bounds with a colour resource and draws the label rotated
 * along the diagonal, scaled to the view's height.
 */
package com.garvolix.mall.main.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garvolix.mall.R;
import com.garvolix.mall.main.utils.ResourceUtils;

/**
 * 左上角的斜角标签：三角形底色上斜着写一行字
 */
public class TiltTextView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private String mText = "";

    public TiltTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(0, h);
        mPath.close();
        mPaint.setColor(ResourceUtils.hcColor(R.color.goods_tilt_bg));
        canvas.drawPath(mPath, mPaint);
        mPaint.setColor(Color.WHITE);
        // Text size follows the height: a view 80px high gets 20px text.
        mPaint.setTextSize(h / 4f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.save();
        // (w/3, h/3) is the centroid of the triangle, so the text is centred in it and turned to
        // run parallel to the hypotenuse. Save and restore keep the rotation from affecting later
        // drawing.
        canvas.rotate(-45, w / 3f, h / 3f);
        // Moving the baseline down by a third of the text size roughly centres the glyphs on that
        // point; 20px text moves it about 6.7px.
        canvas.drawText(mText, w / 3f, h / 3f + mPaint.getTextSize() / 3, mPaint);
        canvas.restore();
    }
}
