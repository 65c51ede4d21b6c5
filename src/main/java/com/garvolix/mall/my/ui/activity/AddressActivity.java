/*
 * Lists the user's shipping addresses and, in choose mode, returns one to the caller. onCreate
 * sets up the page and reads the mode from the intent. It then builds an anonymous BasePresenter
 * whose refresh requests the address list, and calls refresh at once. updateData receives an
 * AddressModel and rebuilds one TextView row per address in mLayout.
 */
package com.garvolix.mall.my.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.presenter.BasePresenter;
import com.garvolix.mall.main.ui.activity.BaseActivity;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.ScreenUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.my.model.AddressModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 收货地址。ADDRESS_ACTION 为 CHANGE_ADDRESS 时点选一个地址：发 CHANGE_ADDRESS 并返回
 */
public class AddressActivity extends BaseActivity implements BaseView {

    private boolean mChoose;
    private LinearLayout mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, true);
        setContentView(R.layout.activity_order_page);
        ScreenUtils.setStatusPadding(findViewById(R.id.page_main), this);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.address_title);
        // True only for the exact string; a missing extra gives null, and equals then returns
        // false.
        mChoose = "CHANGE_ADDRESS".equals(getIntent().getStringExtra("ADDRESS_ACTION"));
        mLayout = findViewById(R.id.page_layout);
        // The presenter is not kept in a field; it is created and refreshed in one expression.
        new BasePresenter(this, findViewById(R.id.include_state_layout), findViewById(R.id.page_scroll)) {
            @Override
            public void refresh() {
                request(BaseRetrofit.getApiService().getAddressList(), false);
            }
        }.refresh();
    }

    @Override
    public void updateData(BaseModel model) {
        // Old rows are cleared first, so a repeated updateData replaces the list instead of
        // appending to it; an empty data list leaves the page blank.
        mLayout.removeAllViews();
        // The cast assumes every model delivered here is an AddressModel.
        for (AddressModel.DataBean address : ((AddressModel) model).getData()) {
            TextView row = new TextView(mContext);
            // 12 dp is converted to pixels and used on all four sides.
            int padding = AutoSizeUtils.dp2px(mContext, 12);
            row.setPadding(padding, padding, padding, padding);
            row.setBackgroundColor(0xffffffff);
            row.setTextColor(ResourceUtils.hcColor(R.color.base_title_tv));
            // Row text is the name, two spaces, the masked phone, then the default tag in brackets
            // when getDefaultX() is 1; after a newline come province, city, district and town
            // joined with no separator, a space, and the street address.
            row.setText(address.getContactName() + "  " + StringUtils.shieldPhoneNum(address.getContactPhone())
                    + (address.getDefaultX() == 1 ? "  [" + ResourceUtils.hcString(R.string.address_default) + "]" : "")
                    + "\n" + address.getProvince() + address.getCity() + address.getDistrict() + address.getTown()
                    + " " + address.getAddress());
            // Rows are clickable only in choose mode: the tapped address is posted on
            // CHANGE_ADDRESS and the page closes.
            if (mChoose) {
                row.setOnClickListener(v -> {
                    LiveEventBus.get("CHANGE_ADDRESS").post(address);
                    finish();
                });
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // An 8 dp top margin separates consecutive rows.
            params.topMargin = AutoSizeUtils.dp2px(mContext, 8);
            mLayout.addView(row, params);
        }
    }
}
