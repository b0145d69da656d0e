/*
 * Registers a new account from a phone number, password and SMS verification code. Every text
 * change and every toggle of the agreement checkbox reruns checkButton. It caches the three inputs
 * in fields and enables the register button only when all three are non-empty, the phone has
 * exactly 11 characters and the agreement is checked. Requesting a code checks the cached phone,
 * starts a 60-step countdown that drives the button label through btVerify and btVerifyBack, and
 * posts the phone as JSON. Registering posts a device identifier, phone, password and code as JSON
 * and closes the screen on success.
 */
package sa.calmebex.com.login.activity;

import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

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
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.RxUtils;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {


    @ViewById
    EditText etName;
    @ViewById
    EditText etPassWord;
    @ViewById
    EditText etVerify;
    @ViewById
    TextView btGetVerify;
    @ViewById
    TextView btRegister;
    @ViewById
    TextView tvProtocol;
    @ViewById
    CheckBox cbPw;
    @ViewById
    CheckBox cbAgreeState;

    @ViewById
    TextView tvHomeName;
    /**
     * Seconds left on the code button; the countdown consumer writes it on each tick and btVerify
     * reads it to build the label.
     */
    private int counts;
    private String phoneStr;
    private String pwStr;
    private String verifyStr;
    /**
     * Kept so onDestroy can dispose the countdown; otherwise later ticks could still reach
     * btVerify or btVerifyBack after the screen is gone.
     */
    private Disposable countdownDisposable;

    @Override
    protected void onDestroy() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    @AfterViews
    void init() {
        initTitle();
        initBottomTitle();
    }

    private void initBottomTitle() {
        tvProtocol.setText(Html.fromHtml("<font color=\"#333333\"><b>我已阅读并同意</b></font><font color=\"#5E92F7\"><b>注册协议</b></font>"));
    }

    private void initTitle() {
        tvHomeName.setText("注册");
    }


    /**
     * cbRegister swaps the password field between visible and hidden password input types.
     * cbAgreeState reruns checkButton, because the agreement is part of the enable condition.
     */
    @CheckedChange({R.id.cbRegister, R.id.cbAgreeState})
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cbRegister:
                etPassWord.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.cbAgreeState:
                checkButton();
                break;
        }

    }


    /**
     * One handler serves all three fields; checkButton rereads every field, so it does not matter
     * which one changed.
     */
    @AfterTextChange({R.id.etName, R.id.etPassWord, R.id.etVerify})
    void afterTextChanged(Editable name) {
        checkButton();
    }

    private void checkButton() {
        phoneStr = etName.getText().toString();
        pwStr = etPassWord.getText().toString();
        verifyStr = etVerify.getText().toString();

        // Example: phone "13800000000" (11 characters), a non-empty password and code, and the box
        // checked give true. A 10-character phone, or an unchecked box, gives false. The length
        // test counts characters and does not check that they are digits.
        boolean isEnable = !TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(pwStr) && !TextUtils.isEmpty(verifyStr) && phoneStr.length() == 11 && cbAgreeState.isChecked();

        btRegister.setEnabled(isEnable);
        // Opaque ARGB colours: dark grey when enabled, light grey when disabled.
        btRegister.setTextColor(isEnable ? 0xFF333333 : 0xFF999999);
    }


    @Click
    void ivMsg() {
        onBackPressed();
    }

    @Click
    void tvProtocol() {
        // Passes only a page name; StateMentActivity prepends its base URL to it.
        StateMentActivity_.intent(this).urlStr("user.html").title("用户协议").start();
    }

    @Click
    void btGetVerify() {

        // phoneStr is the value cached by the last checkButton call, not a fresh read of etName.
        if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11) {
            ToastUtils.showCenter("手机号输入不合法");
            return;
        }

        btGetVerify.setTextColor(getResources().getColor(R.color.color_999));
        btGetVerify.setEnabled(false);
        // The countdown starts before the request is sent, so the button stays locked for the full
        // 60 ticks even if sending fails. Each emission overwrites counts, and only an emission of
        // 0 unlocks the button.
        counts = 60;
        countdownDisposable = RxUtils.countdown(counts).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                counts = integer;
                if (integer == 0) {
                    btVerifyBack();
                } else {
                    btVerify();
                }
            }
        });


        sendVerifyCode();
    }

    private void sendVerifyCode() {
        // The phone is read fresh from etName and trimmed here, then put into the map with the
        // value 100 by MapUtils.setVerifyMap.
        String json = new Gson().toJson(MapUtils.setVerifyMap(100, etName.getText().toString().trim()));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitClient.getInstance(this).provideRetrofit().create(UserApiService.class).verifyCode(requestBody)
                .compose(RxSchedulerHepler.io_main()).compose(RxResultCompat.handleResult()).subscribe(new DefaultObserver<String>(this) {
            // Shows the message the server returned; onFail below does nothing.
            @Override
            public void onSuccess(String msg) {
                ToastUtils.showCenter(msg);
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    @UiThread
    void btVerify() {
        btGetVerify.setText(counts + "s");
    }

    /**
     * Runs when the countdown emits 0: restores the colour, re-enables the button and resets its
     * label.
     */
    @UiThread
    void btVerifyBack() {
        btGetVerify.setTextColor(getResources().getColor(R.color.color_333));
        btGetVerify.setEnabled(true);
        btGetVerify.setText("发送验证码");
    }

    @Click
    void btRegister() {
        // Password, code and phone are trimmed before sending. The button can only be clicked once
        // checkButton's conditions hold.
        sendRegister(etPassWord.getText().toString().trim(), etVerify.getText().toString().trim(), etName.getText().toString().trim());

    }

    // 注册
    private void sendRegister(String pw, String code, String name) {
        // Besides the form values, the request carries an identifier from
        // PhoneMacUtil.getNonOtherMac.
        String json = new Gson().toJson(MapUtils.setRegisterMap(PhoneMacUtil.getNonOtherMac(this), name, pw, code));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitClient.getInstance(this).provideRetrofit().create(UserApiService.class).regist(requestBody)
                .compose(RxSchedulerHepler.io_main()).compose(RxResultCompat.handleResult()).subscribe(new DefaultObserver<String>(this) {
            @Override
            public void onSuccess(String msg) {
                ToastUtils.showCenter("注册成功");
                // The screen closes only on success; on failure it stays open with the form filled
                // in, so the user can retry.
                RegisterActivity.this.finish();
            }

            @Override
            public void onFail(String msg) {
            }
        });

    }

}
