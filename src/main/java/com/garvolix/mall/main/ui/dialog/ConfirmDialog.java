/*
 * The listener can be set or replaced any time before a click, because each button reads mListener
 * only when it is pressed.
 */
package com.garvolix.mall.main.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.utils.StringUtils;

/**
 * 确认弹窗：标题、内容、左右两个按钮（文字为空的不显示）。点按钮关闭弹窗并通知 listener。
 * 视图在构造时就已创建，调用方可以在 show() 之前调整文字大小和位置。
 */
public class ConfirmDialog extends BaseDialog {

    private final TextView mTvTitle;
    private final TextView mTvContent;
    private OnClickListener mListener;

    public ConfirmDialog(Context context, String title, String content, String left, String right) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        mTvTitle = setText(R.id.dialog_tv_title, title);
        mTvContent = setText(R.id.dialog_tv_content, content);
        // dismiss() runs before the callback, so anything the listener opens appears after this
        // dialog has started closing.
        setText(R.id.dialog_btn_left, left).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onClickLeft();
            }
        });
        setText(R.id.dialog_btn_right, right).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onClickRight();
            }
        });
    }

    /**
     * Sets both text and visibility. A string StringUtils.isEmpty accepts hides the view with GONE
     * so it takes no space; an empty left label, for example, leaves only the right button.
     */
    private TextView setText(int id, String text) {
        TextView tv = findViewById(id);
        tv.setText(text);
        tv.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return tv;
    }

    public TextView getDialogTvTitle() {
        return mTvTitle;
    }

    public TextView getDialogTvContent() {
        return mTvContent;
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onClickLeft();

        void onClickRight();
    }
}
