/*
 * Streams a file download to disk and reports its progress as an RxJava Observable of
 * DownloadStatus. Each call to download builds a fresh OkHttp client and Retrofit ApiService,
 * fetches the response body through download2, and flatMaps it into a Flowable. That Flowable
 * copies the byte stream into filePath/fileName and emits the running byte count as it goes. The
 * result is turned back into an Observable, debounced, and composed with RxSchedulerHepler.io_main
 * for threading, while closeQuietly releases the streams and the response body.
 */
package sa.calmebex.com.net.https.common.http.download;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import sa.calmebex.com.net.https.common.rxhelper.RxSchedulerHepler;
import sa.calmebex.com.net.https.data.ApiService;

public class DownLoadUtil {
    /**
     * Closes a resource that may be null, swallowing checked exceptions from close while letting
     * RuntimeExceptions propagate to the caller.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Nothing is fetched or written until the returned Observable is subscribed; FileOutputStream
     * then creates or overwrites the file named fileName under filePath.
     */
    public static Observable<DownloadStatus> download(String url, final String filePath, final String fileName){
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        ApiService downloadApi = new Retrofit
                .Builder()
                .baseUrl(System.getProperty("sa.weather.baseUrl", "https://free-api.heweather.com"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(ApiService.class);

        Observable<DownloadStatus> listObservable = downloadApi.download2(url)
                .flatMap(new Function<ResponseBody, Publisher<DownloadStatus>>() {
                    @Override
                    public Publisher<DownloadStatus> apply(@NonNull final ResponseBody responseBody) throws Exception {
                        // LATEST backpressure keeps only the newest unread status when downstream
                        // lags, so intermediate progress items can be dropped but the most recent
                        // one survives.
                        return Flowable.create(new FlowableOnSubscribe<DownloadStatus>() {
                            @Override
                            public void subscribe(FlowableEmitter<DownloadStatus> e) throws Exception {
                                InputStream is = null;
                                // The copy buffer is 1024 bytes, so each read delivers at most
                                // that many bytes.
                                byte[] buf = new byte[1024];
                                int len = 0;
                                OutputStream fos = null;
                                File file = new File(filePath, fileName);
                                try {
                                    DownloadStatus downloadStatus = new DownloadStatus();
                                    is = responseBody.byteStream();
                                    fos = new FileOutputStream(file);
                                    // contentLength is -1 when the server sends no length, so
                                    // consumers cannot assume the total is positive.
                                    downloadStatus.setTotalSize(responseBody.contentLength());
                                    // Running byte total: reads of 1024, 1024 and 300 bytes report
                                    // download sizes of 1024, 2048 and 2348.
                                    int sum = 0;
                                    while ((len = is.read(buf)) != -1) {
                                        // Stops copying once the subscriber has cancelled, so no
                                        // further data is written or emitted.
                                        if (e.isCancelled()) {
                                            break;
                                        }
                                        fos.write(buf, 0, len);
                                        sum += len;
                                        downloadStatus.setDownloadSize(sum);
                                        // The same DownloadStatus object is emitted each time with
                                        // an updated size, so subscribers share one mutable
                                        // instance.
                                        e.onNext(downloadStatus);
                                    }
                                    fos.flush();
                                    e.onComplete();
                                } catch (Exception ex) {
                                    closeQuietly(fos);
                                    file.delete();
                                    if (!e.isCancelled()) {
                                        e.onError(ex);
                                    }
                                } finally {
                                    // Runs on every exit path, so the input stream, the output
                                    // stream and the network body are released even after an
                                    // error.
                                    try {
                                        closeQuietly(is);
                                        closeQuietly(fos);
                                        closeQuietly(responseBody);
                                    } catch (Exception ex) {

                                    }
                                }

                            }
                        }, BackpressureStrategy.LATEST);
                    }
                })
                .toObservable()
                .debounce(200, TimeUnit.MILLISECONDS)
                .compose(RxSchedulerHepler.io_main());

        return listObservable;
    }

}
