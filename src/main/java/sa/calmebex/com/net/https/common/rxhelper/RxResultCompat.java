/*
 * Turns a stream of BaseResult wrappers into a stream of their payloads, for use with compose.
 * flatMap maps each wrapper to an error, an empty source or a single item.
 */
package sa.calmebex.com.net.https.common.rxhelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import sa.calmebex.com.net.https.common.exception.BaseException;
import sa.calmebex.com.net.https.data.bean.BaseResult;

/**
 * 拆开 BaseResult：成功时把 data 往下传，失败时以后台的状态码和信息抛出 BaseException。
 * 成功但 data 为空时只结束不回调数据（RxJava2 不能发送 null）。
 */
public class RxResultCompat {

    public static <T> ObservableTransformer<BaseResult<T>, T> handleResult() {
        return new ObservableTransformer<BaseResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<BaseResult<T>> upstream) {
                return upstream.flatMap(new Function<BaseResult<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(BaseResult<T> result) {
                        // Any status other than BaseResult.SUCCESS reaches subscribers through
                        // onError as a BaseException whose code is the status as text. For
                        // example, status 6000 gives errorCode "6000".
                        if (!result.isSuccess()) {
                            return Observable.error(new BaseException(String.valueOf(result.getStatus()), result.getMessage()));
                        }
                        return result.getData() == null ? Observable.<T>empty() : Observable.just(result.getData());
                    }
                });
            }
        };
    }
}
