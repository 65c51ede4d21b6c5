/*
 * Logs a user in with a mobile number and an SMS code. sendCode asks the server for a code and, on
 * success, starts a 60 second countdown that disables the code button. login checks that both
 * fields are filled, calls UserInfoModel.login, then posts LOGIN_SUCCESS and closes. Both requests
 * show the shared progress view while running, and the Callback base hides it and shows a failure
 * toast on any error. The static mCreate flag is true between onCreate and onDestroy.
 */
package com.garvolix.mall.main.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseApplication;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.main.utils.ToastUtil;
import com.garvolix.mall.my.model.UserInfoModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    // while true the My page leaves WeChat callbacks alone
    public static boolean mCreate;

    private EditText mEdtMobile;
    private EditText mEdtCode;
    private TextView mBtnCode;
    private View mProgress;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the flag is static, every LoginActivity instance shares it, so one instance's
        // onDestroy clears it even if another is still open.
        mCreate = true;
        setContentView(R.layout.activity_login);
        mEdtMobile = findViewById(R.id.login_edt_mobile);
        mEdtCode = findViewById(R.id.login_edt_code);
        mBtnCode = findViewById(R.id.login_btn_code);
        mProgress = findViewById(R.id.include_progress_loading);
        findViewById(R.id.login_btn_back).setOnClickListener(v -> finish());
        mBtnCode.setOnClickListener(v -> sendCode());
        findViewById(R.id.login_btn_login).setOnClickListener(v -> login());
    }

    private void sendCode() {
        // The trimmed mobile text is sent as it stands, and a server rejection comes back through
        // Callback's failure path.
        mProgress.setVisibility(View.VISIBLE);
        BaseRetrofit.getApiService()
                .sendSmsCode(mEdtMobile.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(new Callback<BaseModel>() {
                    @Override
                    public void onGetDataSucceed(BaseModel model) {
                        mProgress.setVisibility(View.GONE);
                        ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.login_code_sent));
                        startCountDown();
                    }
                }));
    }

    /** Hides the loading and shows the failure. */
    private abstract class Callback<T extends BaseModel> implements BaseHttpCallBack<T> {
        @Override
        public void onHttpException(int code, String msg) {
            // HTTP errors take the same path as data failures, so the progress view is hidden in
            // both cases.
            onGetDataFailure(msg);
        }

        @Override
        public void onGetDataFailure(String msg) {
            mProgress.setVisibility(View.GONE);
            ToastUtil.showLoadFailure(mContext, msg);
        }
    }

    private void startCountDown() {
        mBtnCode.setEnabled(false);
        // mTimer keeps the running timer so onDestroy can cancel it. The button stays disabled
        // while a countdown runs, so no second timer is started over it.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The ceiling keeps the label from reaching 0 early, e.g. 59400 ms left shows 60
                // and 400 ms shows 1.
                mBtnCode.setText(getString(R.string.login_code_again, (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                // The button is re-enabled only when the countdown ends, which blocks repeated
                // code requests for the full 60 seconds.
                mBtnCode.setEnabled(true);
                mBtnCode.setText(R.string.login_get_code);
            }
        }.start();
    }

    private void login() {
        String mobile = mEdtMobile.getText().toString().trim();
        String code = mEdtCode.getText().toString().trim();
        if (StringUtils.isEmpty(mobile) || StringUtils.isEmpty(code)) {
            ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.login_input_tip));
            return;
        }
        mProgress.setVisibility(View.VISIBLE);
        // The 100 and the push token are passed to UserInfoModel.login as they stand. Failures
        // reach the Callback base, which hides the progress view and shows a toast.
        UserInfoModel.login(mContext, 100, BaseApplication.getPushToken(), mobile, code, new Callback<UserInfoModel>() {
            @Override
            public void onGetDataSucceed(UserInfoModel model) {
                mProgress.setVisibility(View.GONE);
                // LOGIN_SUCCESS carries an empty payload, so observers act on the event alone.
                LiveEventBus.get("LOGIN_SUCCESS").post("");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCreate = false;
        // Cancelling stops onTick from touching the button after the page is gone. mTimer is null
        // if no code was ever sent.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
