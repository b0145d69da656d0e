/*
 * Feeds parsed envelopes through RxResultCompat.handleResult: a success has to yield its data, and
 * a failure has to throw a BaseException carrying the server's message.
 */
package sa.calmebex.com.net.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import org.junit.Test;

import sa.calmebex.com.net.https.common.exception.BaseException;
import sa.calmebex.com.net.https.common.rxhelper.RxResultCompat;
import sa.calmebex.com.net.https.data.bean.BaseResult;

/**
 * RxResultCompat unwraps the backend's envelope.
 */
public class ResultCompatTest {

    /**
     * The anonymous TypeToken subclass keeps the generic argument, so Gson parses data as a
     * String.
     */
    private static BaseResult<String> parse(String json) {
        return new Gson().fromJson(json, new TypeToken<BaseResult<String>>() {
        }.getType());
    }

    @Test
    public void passesDataOnSuccessAndRaisesTheServersMessageOnFailure() {
        // Status 200 yields data, not message.
        assertEquals("注册成功", Observable.just(parse("{\"status\":200,\"message\":\"success\",\"data\":\"注册成功\"}"))
                .compose(RxResultCompat.<String>handleResult()).blockingFirst());
        try {
            // Status 400 with no data: the message field comes out as the exception's display
            // message.
            Observable.just(parse("{\"status\":400,\"message\":\"验证码错误\"}"))
                    .compose(RxResultCompat.<String>handleResult()).blockingFirst();
            fail("a failed result passed");
        } catch (BaseException e) {
            assertEquals("验证码错误", e.getDisplayMessage());
        }
    }
}
