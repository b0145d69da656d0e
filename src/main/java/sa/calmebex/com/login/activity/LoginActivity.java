/*
 * Login screen that chains three steps. First it posts the phone number, the MD5 of the password
 * and a device MAC to the user API and receives tokens. It then loads an OAuth authorize page in
 * the WebView, fills in and submits the login form, and passes the returned authorization code to
 * the Alibaba OpenAccount SDK. Only after that succeeds are the tokens saved, the user profile
 * fetched and stored in GateWayAndDeviceHolder, and the main screen opened. On first launch a
 * non-cancelable terms dialog must be accepted.
 */
package sa.calmebex.com.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.OpenAccountService;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.widget.CommonDialog;
import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.rxhelper.DefaultObserver;
import sa.calmebex.com.net.https.common.rxhelper.RxResultCompat;
import sa.calmebex.com.net.https.common.rxhelper.RxSchedulerHepler;
import sa.calmebex.com.net.https.common.utils.MD5Utils;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.UserApiService;
import sa.calmebex.com.net.netty.bean.TokenUser;
import sa.calmebex.com.net.netty.bean.User;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.SharedPreferenceUtil;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewById
    EditText etName;
    @ViewById
    TextView tvRegister;
    @ViewById
    WebView wbAuthCode;
    @ViewById
    EditText etPassWord;
    @ViewById
    TextView btLogin;
    @ViewById
    CheckBox cbPw;

    private String phoneStr;
    private String pwStr;
    private Dialog dialog;
    /**
     * Base URL for the OAuth pages, read from a system property with a fixed default; the URL
     * prefix checks in getCode depend on it.
     */
    private String oauthBase = System.getProperty("sa.iot.oauthBase", "https://www.iot-cloud.example");

    @AfterViews
    void init() {
        // The progress dialog spans the whole chain and is dismissed on final success or in the
        // failure callbacks.
        dialog = DialogUtils.getDialog(this, "登陆中");
        // Prefills the credentials saved by the last successful login.
        etName.setText(SharedPreferenceUtil.getUsername(this));
        etPassWord.setText(SharedPreferenceUtil.getPwd(this));
        showTreatyDialog();
    }

    private void showTreatyDialog() {
        // Returns early once the terms are accepted, so the dialog keeps appearing until the user
        // agrees.
        if (SharedPreferenceUtil.getIsAgreeTreaty(this)) {
            return;
        }
        String treaty = getString(R.string.string_treaty_content);
        SpannableStringBuilder builder = new SpannableStringBuilder(treaty);
        // Each clickable span covers 6 characters, the length of the bracketed title it starts at,
        // and opens the matching page.
        int startIndex1 = treaty.indexOf("《用户协议》");
        int startIndex2 = treaty.indexOf("《隐私政策》");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                StateMentActivity_.intent(LoginActivity.this)
                        .urlStr("user.html")
                        .title("用户协议")
                        .start();
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, startIndex1, startIndex1 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                StateMentActivity_.intent(LoginActivity.this)
                        .urlStr("private.html")
                        .title("隐私政策")
                        .start();
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, startIndex2, startIndex2 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This local dialog shadows the progress dialog field, so the listener below dismisses the
        // terms dialog.
        CommonDialog dialog = new CommonDialog(this);
        // Not cancelable, so the only ways out are agreeing or the exit button, which finishes the
        // activity.
        dialog.setCancelable(false);
        dialog.setTitle("声明与条款")
                .setMessage(builder)
                .setNegtive("退出")
                .setPositive("同意并继续")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        SharedPreferenceUtil.saveIsAgreeTreaty(LoginActivity.this, true);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        finish();
                        dialog.dismiss();
                    }
                }).show();
        // Window attributes are changed after show, which pins the dialog to the bottom at full
        // width.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
    }

    @CheckedChange(R.id.cbPw)
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked the password text is shown; when unchecked it is masked again.
        int mInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        if (isChecked)
            mInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        etPassWord.setInputType(mInputType);
    }

    @Click
    void tvRegister() {
        /*跳转到注册界面*/
        RegisterActivity_.intent(this).start();
    }

    /**
     * Fires on edits to either field and refreshes the cached phone and password, which both the
     * login request and the web form script use.
     */
    @AfterTextChange({R.id.etName, R.id.etPassWord})
    void afterTextChanged(Editable s) {
        phoneStr = etName.getText().toString();
        pwStr = etPassWord.getText().toString();
        // Same enablement rule as the reset screen: both fields must be filled and the phone must
        // be 11 characters.
        boolean bt = TextUtils.isEmpty(phoneStr)
                || TextUtils.isEmpty(pwStr)
                || phoneStr.length() != 11;
        btLogin.setEnabled(!bt);
        btLogin.setTextColor(bt ? 0xff999999 : 0xff333333);
    }

    @Click
    void btLogin() {
        // Checks run in the order empty phone, phone length, empty password, so only the first
        // problem is shown.
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showCenter("手机号不能为空");
        } else if (phoneStr.length() != 11) {
            ToastUtils.showCenter("手机号不合法，请重新输入长度为11的手机号");
        } else if (TextUtils.isEmpty(pwStr)) {
            ToastUtils.showCenter("密码不能为空");
        } else {
            login(phoneStr, pwStr);
        }
    }

    private void login(String phoneStr, String pwStr) {
        dialog.show();
        // The password is sent as its MD5 hash together with the device MAC and the phone.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(MapUtils.setLoginMap(PhoneMacUtil.getNonOtherMac(this), phoneStr, MD5Utils.MD5(pwStr))));
        RetrofitClient.getInstance(this)
                .provideRetrofit()
                .create(UserApiService.class)
                .login(body)
                .compose(RxSchedulerHepler.io_main())
                .compose(RxResultCompat.handleResult()).subscribe(new DefaultObserver<TokenUser>(this, false) {

            @Override
            public void onSuccess(TokenUser response) {
                // The login tokens are not saved yet; they are carried into the OAuth step and
                // stored only after the SDK login succeeds.
                getCode(response);
            }

            @Override
            public void onFail(String message) {
                showErrorToast(message);
            }
        });
    }

    /**
     * Wrapper that runs on the UI thread because it is also called from SDK and network callbacks.
     */
    @UiThread
    void showErrorToast(String message) {
        dialog.dismiss();
        ToastUtils.showCenter(message);
    }

    private void getCode(TokenUser response) {
        WebSettings settings = wbAuthCode.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        // Authorize request whose redirect target is none; the redirect page carries the code that
        // onPageFinished checks for.
        String urlStr = oauthBase + "/oauth/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=none";
        wbAuthCode.loadUrl(urlStr);

        wbAuthCode.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dialog.dismiss();
                // A page load error only dismisses the progress dialog and leaves the screen open
                // for another attempt.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On the OAuth login form, fills in and submits the cached phone and password
                // through a script.
                if (url.startsWith(oauthBase + "/oauth/login")) {
                    evaluateJs(view);
                } else if (url.startsWith(oauthBase + "/oauth/none?code=")) {
                    // Takes the text after the first '='; for example .../oauth/none?code=abc123
                    // splits into [..., abc123], and abc123 is passed on.
                    String[] strings = url.split("=");
                    authorizeAli(strings[1], response);
                }
            }
        });
    }

    private void authorizeAli(String strings, TokenUser response) {
        LoginBusiness.login(null);
        OpenAccountSDK
                .getService(OpenAccountService.class)
                .authCodeLogin(this, strings, new LoginCallback() {
                    @Override
                    public void onFailure(int errCode, String msg) {
                        showErrorToast("登陆失败,请重试!");
                    }

                    @Override
                    public void onSuccess(OpenAccountSession session) {
                        // Tokens from the first step are saved only once the SDK session exists.
                        SharedPreferenceUtil.saveToken(LoginActivity.this, response.getAccess_token());
                        SharedPreferenceUtil.saveRefreshToken(LoginActivity.this, response.getRefresh_token());
                        getUser_2();
                    }
                });
    }

    private void getUser_2() {
        RetrofitClient.getInstance(this)
                .provideRetrofit()
                .create(UserApiService.class)
                .getUserInfo()
                .compose(RxSchedulerHepler.io_main())
                .compose(RxResultCompat.handleResult()).subscribe(new DefaultObserver<User>(this, false) {

            @Override
            public void onSuccess(User user) {
                // Credentials are saved and the user is stored for app-wide use, such as the push
                // alias, only after the profile loads.
                dialog.dismiss();
                SharedPreferenceUtil.savePwd(LoginActivity.this, pwStr);
                SharedPreferenceUtil.saveUsername(LoginActivity.this, phoneStr);
                GateWayAndDeviceHolder.getInstance().setUser(user);
                /*成功登陆到主界面*/
                Intent intent = new Intent(LoginActivity.this, MainActivity_.class);
                startActivity(intent);
                // Finishes so that back navigation does not return to the login screen.
                finish();
            }

            @Override
            public void onFail(String message) {
                showErrorToast("登陆失败,请重试!");
            }
        });
    }

    @UiThread
    void evaluateJs(WebView view) {
        // values are inserted as quoted, escaped JS string literals
        String js = "javascript:document.getElementById('username').value=%1$s;"
                + "document.getElementById('password').value=%2$s;"
                + "document.getElementById('loginBtn').click();";
        // Builds the script from the quoted phone and password; for example phone 12345678901
        // appears as "12345678901" in the script.
        String jjj = String.format(js, JSONObject.quote(phoneStr), JSONObject.quote(pwStr));
        // evaluateJavascript exists from KitKat on; older versions run the script by loading it as
        // a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wbAuthCode.evaluateJavascript(jjj, null);
        } else {
            wbAuthCode.loadUrl(jjj);
        }
    }

    @Click
    void tvForgetPw() {
        ForgetPwActivity_.intent(this).start();
    }
}
