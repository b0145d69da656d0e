/*
 * OkHttp interceptor that adds a fixed User-Agent header to every request. For POST requests it
 * also replaces the body with a form holding one field named data, whose value is the old body
 * read as UTF-8 text. The context is stored and passed to init, which has an empty body.
 */
package sa.calmebex.com.net.https.common.http;

import android.content.Context;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 描述： 将post请求的原始参数包装为表单字段 data
 */
public class HttpParamInterceptor implements Interceptor {


    private Context mContext;


    public HttpParamInterceptor(Context context) {
        mContext = context;
        init(context);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //请求
        Request request = chain.request();
        // The same builder is reused for the POST rebuild below, so the rewritten request keeps
        // the added header.
        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.addHeader("User-Agent", "pinxiango");
        request = requestBuilder.build();

        String method = request.method();
        //如果是post请求
        if ("POST".equals(method)) {
            //参数
            RequestBody requestBody = request.body();
            FormBody.Builder newRequestBody = new FormBody.Builder();
            Buffer buffer = new Buffer();
            // writeTo copies the original body into a memory buffer. A JSON body {"a":1} becomes
            // the single form field data={"a":1}, which FormBody URL-encodes.
            requestBody.writeTo(buffer);
            String oldParamsJson = buffer.readUtf8();
            newRequestBody.add("data", oldParamsJson);
            //重写调用post方法
            request = requestBuilder.post(newRequestBody.build()).build();
        }
        return chain.proceed(request);
    }

    public void init(Context context) {

    }

}
