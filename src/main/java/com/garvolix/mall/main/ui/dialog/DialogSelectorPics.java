/*
 * A bottom sheet with album, shoot and cancel choices. The first two close the dialog and then
 * call the subclass's hook. The layout is set in onCreate, so its views exist only once the dialog
 * is shown.
 */
package com.garvolix.mall.main.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.garvolix.mall.R;

public abstract class DialogSelectorPics extends BaseDialog {

    public DialogSelectorPics(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selector_pics);
        // Set after super.onCreate has already made the window full width, so the sheet sits along
        // the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.dialog_pics_album).setOnClickListener(v -> {
            dismiss();
            onClickAlbum();
        });
        findViewById(R.id.dialog_pics_shoot).setOnClickListener(v -> {
            dismiss();
            onClickShoot();
        });
        findViewById(R.id.dialog_pics_cancel).setOnClickListener(v -> dismiss());
    }

    public abstract void onClickAlbum();

    public abstract void onClickShoot();
}
