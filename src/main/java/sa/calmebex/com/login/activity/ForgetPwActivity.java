/*
 * Password-reset screen where the user enters an 11-character phone number, a verification code
 * and a new password. Each text change caches the three inputs and enables the submit button only
 * when all of them are filled. Requesting a code starts a 60-step countdown that locks the code
 * button and then posts the request. Submitting sends the phone, code and password and closes the
 * screen on success. The countdown subscription is disposed in onDestroy.
 */
package sa.calmebex.com.login.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.rxhelper.DefaultObserver;
import sa.calmebex.com.net.https.common.rxhelper.RxResultCompat;
import sa.calmebex.com.net.https.common.rxhelper.RxSchedulerHepler;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.UserApiService;
import sa.calmebex.com.utils.RxUtils;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_forget)
public class ForgetPwActivity extends BaseActivity {
    @ViewById
    CheckBox cbPw;
    @ViewById
    TextView btRegister;
    @ViewById
    EditText etVerify;
    @ViewById
    EditText etPassWord;
    @ViewById
    EditText etName;
    @ViewById
    TextView btGetVerify;
    @ViewById
    TextView tvHomeName;
    /**
     * Cached copies of the three inputs, refreshed on every text change and read by the click
     * handlers; they stay null until the first edit.
     */
    private String phoneStr;
    private String pwStr;
    private String verifyStr;

    /**
     * Remaining countdown value shown on the code button.
     */
    private int counts;
    private Disposable countdownDisposable;

    @AfterViews
    void init() {
        initTitle();
    }

    private void initTitle() {
        tvHomeName.setText("忘记密码");
    }

    @CheckedChange
    void cbRegister(CompoundButton buttonView, boolean isChecked) {
        // When checked the password shows as plain text; when unchecked it is masked.
        int mInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        if (isChecked)
            mInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        etPassWord.setInputType(mInputType);
    }

    @Click
    void ivMsg() {
        onBackPressed();
    }

    @AfterTextChange({R.id.etName, R.id.etPassWord, R.id.etVerify})
    void afterTextChanged(Editable s) {
        phoneStr = etName.getText().toString();
        pwStr = etPassWord.getText().toString();
        verifyStr = etVerify.getText().toString();
        // The button stays disabled unless every field is non-empty and the phone is exactly 11
        // characters; for example a 10-digit phone keeps it grey (0xff999999).
        boolean bt = TextUtils.isEmpty(phoneStr)
                || TextUtils.isEmpty(pwStr)
                || TextUtils.isEmpty(verifyStr)
                || phoneStr.length() != 11;
        btRegister.setEnabled(!bt);
        btRegister.setTextColor(bt ? 0xff999999 : 0xff333333);
    }

    @Click
    void btGetVerify() {
        // TextUtils.isEmpty also accepts null, so tapping before any typing shows the
        // invalid-phone toast.
        if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() == 11) {
            btGetVerify.setTextColor(getResources().getColor(R.color.color_999));
            btGetVerify.setEnabled(false);
            counts = 60;
            // Each emitted value becomes the button label, for example "45s"; when it reaches 0
            // the button is restored and can be tapped again.
            countdownDisposable = RxUtils.countdown(60).subscribe(integer -> {
                counts = integer;
                if (integer == 0) {
                    btVerifyBack();
                } else {
                    btVerify();
                }
            });
            // The request goes out after the countdown has started, so the button stays locked
            // even if the request fails.
            sendVerifyCode();
        } else {
            ToastUtils.showCenter("手机号输入不合法");
        }
    }

    private void sendVerifyCode() {
        // The trimmed phone goes into the verify map with code 103 and is serialized as a JSON
        // body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(MapUtils.setVerifyMap(103, etName.getText().toString().trim())));
        RetrofitClient.getInstance(this)
                .provideRetrofit()
                .create(UserApiService.class)
                .verifyCode(body)
                .compose(RxSchedulerHepler.io_main())
                .compose(RxResultCompat.handleResult()).subscribe(new DefaultObserver<String>(this) {

            @Override
            public void onSuccess(String s) {
                ToastUtils.showCenter(s);
            }

            @Override
            public void onFail(String message) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the button after the screen is gone.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Runs on the UI thread because the countdown callback may arrive on another thread.
     */
    @UiThread
    void btVerify() {
        btGetVerify.setText(counts + "s");
    }

    @UiThread
    void btVerifyBack() {
        btGetVerify.setTextColor(getResources().getColor(R.color.color_333));
        btGetVerify.setEnabled(true);
        btGetVerify.setText("获取验证码");
    }

    @Click
    void btRegister() {
        // Uses the cached values, which are non-empty with an 11-character phone whenever the
        // button is enabled.
        sendRegister(pwStr, verifyStr, phoneStr);
    }

    private void sendRegister(String pwStr, String verifyStr, String phoneStr) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(MapUtils.forgetMap(phoneStr, verifyStr, pwStr)));
        RetrofitClient.getInstance(this)
                .provideRetrofit()
                .create(UserApiService.class)
                .forgetPw(body)
                .compose(RxSchedulerHepler.io_main())
                .compose(RxResultCompat.handleResult()).subscribe(new DefaultObserver<String>(this) {

            @Override
            public void onSuccess(String response) {
                ToastUtils.showCenter("更换成功");
                // Closes the screen only after the server confirms the change.
                finish();
            }

            @Override
            public void onFail(String message) {
            }
        });
    }
}
