/*
 * Forwards each HttpLoggingInterceptor line to both the Logger library and LogUtil at error level.
 */
package sa.calmebex.com.net.https.common.utils;

import com.orhanobut.logger.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    private StringBuilder mMessage = new StringBuilder();

    @Override
    public void log(String message) {
        Logger.e("HttpLoggingInterceptor",message);
        LogUtil.e(message,null);
    }
}
