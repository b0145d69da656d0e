/*
 * Lazily builds and caches two Retrofit setups behind a process-wide singleton. The weather setup
 * uses Contacts.BASE_URL with an OkHttp client that logs full bodies. The main setup uses
 * Contacts.SA_BASE_URL with a client that logs only request and response lines and adds
 * TokenInterceptor. Each provide method creates its object on the first call and returns the same
 * object afterwards, so all services share one Retrofit and one OkHttpClient per base URL.
 * TokenInterceptor calls provideRetrofit for its own refresh and login requests, so those reuse
 * the main client.
 */
package sa.calmebex.com.net.https.common.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import sa.calmebex.com.net.https.common.Contacts;
import sa.calmebex.com.net.https.data.ApiService;
import sa.calmebex.com.net.https.data.WeatherService;

public class RetrofitClient {
    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static RetrofitClient instance;

    private Retrofit mWeatherRetrofit;
    private Retrofit mRetrofit;

    private OkHttpClient mOkHttpClient;
    private OkHttpClient mVipOkHttpClient;


    private Context mContext;
    private WeatherService mWeatherService;
    private ApiService mApiService;

    private RetrofitClient(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity
        // passed in.
        this.mContext = context.getApplicationContext();
    }

    public static RetrofitClient getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitClient(context);
        }
        return instance;
    }

    /**
     * 创建okhttpClient
     */
    private OkHttpClient provideOkHttpClient() {
        if (null == mOkHttpClient) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BODY level logs the headers and full bodies of both requests and responses.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build();
        }
        return mOkHttpClient;
    }

    private OkHttpClient provideVipOkHttpClient() {
        if (null == mVipOkHttpClient) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // 请求和响应体中含有token和密码，不打印body
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            mVipOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .addInterceptor(new TokenInterceptor())
                    .build();
        }
        return mVipOkHttpClient;
    }


    /**
     * 创建retrofit
     */
    private Retrofit provideWeatherRetrofit() {
        if (null == mWeatherRetrofit) {
            mWeatherRetrofit = new Retrofit.Builder()
                    .baseUrl(Contacts.BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(provideOkHttpClient())
                    .build();
        }
        return mWeatherRetrofit;
    }

    public ApiService provideApiService() {

        if (null == mApiService) {
            // Every ApiService call goes through the main client and therefore through
            // TokenInterceptor.
            mApiService = provideRetrofit().create(ApiService.class);
        }
        return mApiService;

    }


    public Retrofit provideRetrofit() {
        if (null == mRetrofit) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(Contacts.SA_BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(provideVipOkHttpClient())
                    .build();
        }
        return mRetrofit;
    }


    public WeatherService provideWeatherService() {

        if (null == mWeatherService) {
            mWeatherService = provideWeatherRetrofit().create(WeatherService.class);
        }
        return mWeatherService;
    }


}
