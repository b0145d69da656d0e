/*
 * Equality check where two nulls are equal.
 */
package sa.calmebex.com.utils;

/**
 * 对象比较，两者都为null时相等
 */
public class ObjectsUtil {

    public static boolean equals(Object a, Object b) {
        // A null first argument equals only null.
        return a == null ? b == null : a.equals(b);
    }
}
