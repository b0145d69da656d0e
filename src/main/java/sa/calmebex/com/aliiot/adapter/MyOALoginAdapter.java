/*
 * Finishes an Open Account login by exchanging an auth code. LoginSuccess passes the code and the
 * stored mCallback to authLogin, which asks OpenAccountService to log in with the current mContext
 * and wraps the callback in an OALoginCallback.
 */
package sa.calmebex.com.aliiot.adapter;

import android.content.Context;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.OpenAccountService;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;

import sa.calmebex.com.aliiot.MyLoginCallBack;

public class MyOALoginAdapter extends OALoginAdapter implements MyLoginCallBack {
    private Context mContext;
    private ILoginCallback mCallback;

    public MyOALoginAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setContext(Context context) {
        // Replaces the context that later calls to authCodeLogin will use.
        mContext = context;
    }

    @Override
    public void login(ILoginCallback callback) {

    }

    private void authLogin(String s, ILoginCallback callback) {
        OpenAccountService openAccountServce = OpenAccountSDK.getService(OpenAccountService.class);
        openAccountServce.authCodeLogin(mContext, s, new OALoginCallback(callback));
    }


    @Override
    public void LoginSuccess(String authCode) {
        authLogin(authCode, mCallback);
    }
}
