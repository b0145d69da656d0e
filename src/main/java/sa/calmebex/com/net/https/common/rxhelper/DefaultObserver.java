/*
 * Base RxJava Observer for network calls that shows an optional loading dialog, routes results to
 * the abstract onSuccess and onFail hooks, and turns exceptions into toast messages. The dialog is
 * created in onSubscribe when isShow is true and dismissed in onComplete or onError. onError first
 * classifies the throwable, with the first matching instanceof check deciding the reason, and then
 * calls onFail and onFinish. Subclasses implement onSuccess and onFail and may override onFinish
 * or onException.
 */
package sa.calmebex.com.net.https.common.rxhelper;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.adapter.rxjava2.HttpException;

import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.net.https.common.exception.BaseException;
import sa.calmebex.com.utils.ToastUtils;

public abstract class DefaultObserver<T> implements Observer<T> {
    /**
     * Message passed to onFail and toasted; only the BaseException branch of onError assigns it,
     * so other errors pass its current value, which is null unless it was set earlier.
     */
    private String errorStr;
    private Context mContext;
    private Dialog dialog;
    /**
     * Default text for the loading dialog when no msg is supplied.
     */
    private String msg = "等待中...";
    /**
     * Controls whether a loading dialog is shown; the one-argument constructor leaves it true.
     */
    private boolean isShow = true;

    public DefaultObserver(Context context) {
        mContext = context;
    }

    public DefaultObserver(Context context, boolean isShow){
        mContext = context;
        this.isShow = isShow;
    }
    public DefaultObserver(Context context, boolean isShow, String msg){
        mContext = context;
        this.isShow = isShow;
        this.msg = msg;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if(isShow){
            // Requires a Context that can host a dialog, because the dialog is shown immediately
            // on subscription.
            dialog = DialogUtils.getDialog(mContext,msg);
            dialog.show();
        }
    }
    @Override
    public void onNext(T t) {
        // onFinish runs after every item rather than once per stream, and the dialog stays up
        // until onComplete.
        onSuccess(t);
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        // Checks run in order and the first match wins; HttpException, raised for a non-2xx
        // response, is tested first.
        if (e instanceof HttpException) {
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            // SocketTimeoutException is a subclass of InterruptedIOException, so connect and read
            // timeouts land here.
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else if (e instanceof BaseException) {
            // Server-side errors carry their own display text, which is toasted below instead of a
            // fixed message.
            String ss = ((BaseException) e).getDisplayMessage();
            errorStr = ss;
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
        onFail(errorStr);
        // Skips the toast when errorStr is null or empty.
        if (!TextUtils.isEmpty(errorStr)) {
            ToastUtils.showCenter(errorStr);
        }
        if(isShow&&dialog != null){
            dialog.dismiss();
        }
        onFinish();
    }

    @Override
    public void onComplete() {
        if(isShow&&dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * 服务器返回数据错误
     */
    public abstract void onFail(String errorMessage);

    /**
     * 服务器返回数据
     */
    public abstract void onSuccess(T t);

    /**
     * 回调完成
     */
    public void onFinish() {
    }

    /**
     * 请求异常
     */
    public void onException(ExceptionReason reason) {
        // Override to change the per-reason toast; UNKNOWN_ERROR and any unlisted value share the
        // default message.
        switch (reason) {
            case CONNECT_ERROR:
                ToastUtils.showCenter("连接错误");
                break;

            case CONNECT_TIMEOUT:
                ToastUtils.showCenter("连接超时");
                break;

            case BAD_NETWORK:
                ToastUtils.showCenter("网络异常");
                break;

            case PARSE_ERROR:
                ToastUtils.showCenter("解析异常");
                break;

            case UNKNOWN_ERROR:
            default:
                ToastUtils.showCenter("未知错误");
                break;
        }
    }
    /**
     * Categories that onError maps throwables into before calling onException.
     */
    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
    }
}
