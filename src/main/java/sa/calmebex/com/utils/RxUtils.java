/*
 * Builds a countdown as an Observable of seconds left.
 */
package sa.calmebex.com.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Rx工具
 */
public class RxUtils {

    /**
     * 倒计时，每秒发出剩余秒数，从time到0，在计算线程上发出
     */
    public static Observable<Integer> countdown(final int time) {
        // No initial delay, so the first value comes at once; take ends it after time plus 1
        // ticks, for 3 giving 3, 2, 1, 0.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(time + 1)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) {
                        // Tick n of 3 maps to 3 minus n.
                        return time - aLong.intValue();
                    }
                });
    }
}
