/*
 * Shows a small dialog with a close icon and a delete entry. Close dismisses the dialog. Delete
 * calls the listener passed to setListener, if there is one, and leaves the dialog open.
 */
package com.garvolix.mall.order.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvolix.mall.R;
import com.garvolix.mall.main.ui.dialog.BaseDialog;

public class MoreBtnDialog extends BaseDialog {
    @BindView(R.id.dialog_iv_close)
    ImageView dialogIvClose;
    @BindView(R.id.dialog_more_tip)
    TextView dialogMoreTip;
    @BindView(R.id.dialog_more_tv_del)
    TextView dialogMoreTvDel;
    /**
     * Null until setListener is called, and a delete tap does nothing while it is null.
     */
    private OnClickListener listener;

    public MoreBtnDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_btn);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.dialog_iv_close, R.id.dialog_more_tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_iv_close:
                dismiss();
                break;
            case R.id.dialog_more_tv_del:
                // The dialog stays open after the callback, so any dismissal is up to the
                // listener.
                if (listener != null) {
                    listener.onClick();
                }
                break;
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
